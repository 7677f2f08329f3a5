/*
 * Holds a WeChat user's openid, unionid, nickname, avatar, subscription flag and the time the data
 * was fetched.
 */
package com.telroza.xiaoerke.modules.sys.entity;

/**
 * 微信用户信息
 */
public class WechatUserInfo {

    private String openid;
    private String unionid;
    private String nickname;
    private String headimgurl;
    /**
     * Boxed, so it is null when no value was given; compare with equals or check for null before
     * unboxing.
     */
    private Integer subscribe;  // 是否关注公众号 1:已关注
    /**
     * A Long, so it is null when unset. Because the field starts with get, its accessors are
     * getGetInfoTime and setGetInfoTime.
     */
    private Long getInfoTime;  // 获取信息的时间（毫秒）

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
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

    public Integer getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(Integer subscribe) {
        this.subscribe = subscribe;
    }

    public Long getGetInfoTime() {
        return getInfoTime;
    }

    public void setGetInfoTime(Long getInfoTime) {
        this.getInfoTime = getInfoTime;
    }
}
