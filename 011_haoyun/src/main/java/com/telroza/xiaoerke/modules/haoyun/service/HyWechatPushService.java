package com.telroza.xiaoerke.modules.haoyun.service;

/**
 * isFiveMinutBack looks up the redis record savePushRedisFiveMinutWithin stores, keyed by mobile.
 */
public interface HyWechatPushService {

    /**
     * 保存指定手机号存入redis记录
     */
    public void savePushRedisFiveMinutWithin(String mobile);

    /**
     * 查询redis中是否有指定手机号的记录
     */
    public boolean isFiveMinutBack(String mobile);

    public void pushWechat(String openId, String type, String appData, String url, String remark);
}
