/*
 * Declares mini-program template pushes to one openid, with four keyword texts, a token key and a
 * formId. The second method also carries a broadcast key and a parameter.
 */
package com.telroza.xiaoerke.modules.wechat.push;

/**
 * 小程序模版消息推送
 */
public interface AngelSpPushService {

    void pushByOpenId(String open_id, String model_id, String url, String keyword1_text, String keyword2_text, String keyword3_text, String keyword4_text, String token, String formId);

    void pushByOpenIdAndDisturb(String open_id, String model_id, String url, String keyword1_text, String keyword2_text, String keyword3_text, String keyword4_text, String token, String formId, String broadcast_key, String broadcast_param);
}
