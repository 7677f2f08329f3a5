/*
 * Declares template-message pushes that differ only in how the receiver is named: by user id,
 * phone or openid. Only the user-id form can add a mini-program jump, and only pushByPhone takes
 * no token.
 */
package com.telroza.xiaoerke.modules.wechat.push;

/**
 * 公众号模版消息推送（first、keyword1~3、remark），接收人按用户id、手机号或openid确定；
 * token 为公众号 access_token 在推送服务中的 key（TokenKeyUtil）
 */
public interface AngelWechatPushService {

    void pushByUserId(String userId, String templateId, String url, String first_text, String keyword1_text, String keyword2_text, String keyword3_text, String remark_text, String token);

    /**
     * 同时跳转小程序 miniprogram_appid 的 miniprogram_path 页面
     */
    void pushByUserId(String userId, String templateId, String url, String miniprogram_appid, String miniprogram_path, String first_text, String keyword1_text, String keyword2_text, String keyword3_text, String remark_text, String token);

    /**
     * 使用默认公众号
     */
    void pushByPhone(String mobile, String templateId, String url, String first_text, String keyword1_text, String keyword2_text, String keyword3_text, String remark_text);

    void pushByOpenId(String openid, String templateId, String url, String first_text, String keyword1_text, String keyword2_text, String keyword3_text, String remark_text, String token);
}
