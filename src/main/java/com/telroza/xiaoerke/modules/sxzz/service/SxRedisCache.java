/*
 * Declares put and get pairs for a WeChat access token and a WeChat ticket, each held as one
 * string.
 */
package com.telroza.xiaoerke.modules.sxzz.service;

/**
 * 首席专家接口redis接口
 */
public interface SxRedisCache {

    void putWeChatToken(String access_token);

    String getWechatToken();

    void putWechatTicket(String ticket);

    String getWechatTicket();
}
