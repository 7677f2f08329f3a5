/*
 * Holds a set of system settings as plain strings, read and written only through getters and
 * setters: WeChat app credentials, a model id, a mobile number, and a comma-separated list of
 * blocked mobile numbers.
 */
package com.telroza.xiaoerke.modules.sxzz.entity;

public class SXSysPropertyVo {
    private String wechatAppid;
    private String wechatSecert;
    /**
     * The SMS queue listener splits this on commas and compares each entry exactly, without
     * trimming, so a space after a comma leaves that entry unmatched.
     */
    private String blacklistMobile;
    private String modelId;
    private String mobile;

    public String getWechatSecert() {
        return wechatSecert;
    }

    public void setWechatSecert(String wechatSecert) {
        this.wechatSecert = wechatSecert;
    }

    public String getWechatAppid() {
        return wechatAppid;
    }

    public void setWechatAppid(String wechatAppid) {
        this.wechatAppid = wechatAppid;
    }

    public String getBlacklistMobile() {
        return blacklistMobile;
    }

    public void setBlacklistMobile(String blacklistMobile) {
        this.blacklistMobile = blacklistMobile;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

}
