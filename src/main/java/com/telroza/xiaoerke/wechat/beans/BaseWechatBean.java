/*
 * Holds one official account's credentials. It fetches the access token when first needed and
 * reuses it until a local expiry time.
 */
package com.telroza.xiaoerke.wechat.beans;

import com.telroza.xiaoerke.common.utils.WechatUtil;

import java.io.IOException;

/**
 * 一个公众号的 appid/secret，按需向微信换取 access_token 并缓存 7000 秒（微信为 7200 秒）。
 * 在 Spring 中以 "wechatQRCode_"+公众号code 命名声明。
 */
public class BaseWechatBean {

    private String appid;

    private String secret;

    private String accessToken;

    /**
     * Epoch millis after which the cached token is fetched again; 0 until the first fetch.
     */
    private long expireTime;

    /**
     * @return access_token，微信返回错误时为 null
     */
    public synchronized String getAccessToken() {
        if (accessToken == null || System.currentTimeMillis() >= expireTime) {
            try {
                accessToken = WechatUtil.getToken(appid, secret);
            } catch (IOException e) {
                // On failure the old token and expiry stay as they are, so the next call tries
                // again.
                return null;
            }
            expireTime = System.currentTimeMillis() + 7000 * 1000L;
        }
        return accessToken;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }
}
