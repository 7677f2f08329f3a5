/*
 * Declares a push contract: storing a mobile number as a Redis record and checking whether it
 * exists, plus sending WeChat messages to an openid or to the user found by userId or mobile.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

public interface HyWechatPushService {

    /**
     * 保存指定手机号存入redis记录
     */
    public void savePushRedisFiveMinutWithin(String mobile);

    /**
     * 查询redis中是否有指定手机号的记录
     */
    public boolean isFiveMinutBack(String mobile);

    /**
     * Sends to one openId only; unlike the template push below, it takes no template id, token or
     * colors.
     */
    public void pushWechat(String openId, String type, String appData, String url, String remark);

    /**
     * 公众号模板消息推送：接收人为 openid，或 userId / 手机号（登录名）对应的用户
     */
    public void pushSmallProgramToWechat(String userId, String openid, String mobile, String url,
            String first, String firstColor, String keyword1, String keyword1Color,
            String keyword2, String keyword2Color, String keyword3, String keyword3Color,
            String remark, String remarkColor, String templateId, String token);
}
