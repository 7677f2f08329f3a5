package com.telroza.xiaoerke.wechat.entity;

/**
 * 微信公众号；code 对应 Spring 中名为 "wechatQRCode_"+code 的 BaseWechatBean
 */
public class WechatSubscription extends WechatEntity {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
