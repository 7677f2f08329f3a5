/*
 * Holds the access token, openid, nickname and avatar URL from a WeChat web authorization, with
 * plain accessors.
 */
package com.telroza.xiaoerke.modules.sys.entity;

/**
 * 微信网页授权返回的信息
 */
public class WechatBean {

    /**
     * The underscore name makes the property access_token, with accessors getAccess_token and
     * setAccess_token. Renaming it changes that property name for any reflective binder.
     */
    private String access_token;
    private String openid;
    private String nickname;
    private String headimgurl;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
}
