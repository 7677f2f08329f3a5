/*
 * Sends WeChat template messages. Each templateModel overload fills a data object with up to six
 * fields (first, keyword1 to keyword4, remark) through the put helpers. send then wraps that
 * object with the receiver openid, the template id and the jump url, and POSTs it to the
 * configured API with the access token as a query parameter. The raw response text is returned
 * without parsing.
 */
package com.telroza.xiaoerke.modules.sys.utils;

import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.common.config.Global;
import com.telroza.xiaoerke.common.utils.HttpRequestUtil;
import com.telroza.xiaoerke.modules.sys.beans.WechatMsg;

/**
 * 微信模板消息发送（接口地址为设置 wechat.api_url）
 */
public class WechatMessageUtil {

    /**
     * 以各项的文字和颜色发送模板消息，返回微信的应答
     */
    public static String templateModel(WechatMsg.Item first, WechatMsg.Item keyword1, WechatMsg.Item keyword2,
                                       WechatMsg.Item keyword3, WechatMsg.Item keyword4, WechatMsg.Item remark,
                                       String url, String token, String openid, String templateId) {
        JSONObject data = new JSONObject();
        put(data, "first", first);
        put(data, "keyword1", keyword1);
        put(data, "keyword2", keyword2);
        put(data, "keyword3", keyword3);
        put(data, "keyword4", keyword4);
        put(data, "remark", remark);
        return send(data, url, token, openid, templateId);
    }

    /**
     * 以各项的文字发送模板消息，返回微信的应答
     */
    public static String templateModel(String first, String keyword1, String keyword2, String keyword3, String keyword4,
                                       String remark, String token, String url, String openid, String templateId) {
        // This overload takes token before url, the reverse of the Item overload. Both pass the
        // two values to send in the same order, so swapped arguments at a call site would send the
        // token as the link.
        JSONObject data = new JSONObject();
        put(data, "first", first, null);
        put(data, "keyword1", keyword1, null);
        put(data, "keyword2", keyword2, null);
        put(data, "keyword3", keyword3, null);
        put(data, "keyword4", keyword4, null);
        put(data, "remark", remark, null);
        return send(data, url, token, openid, templateId);
    }

    /**
     * A null item is skipped entirely; otherwise its text and color go through the string put.
     */
    private static void put(JSONObject data, String key, WechatMsg.Item item) {
        if (item != null) {
            put(data, key, item.getText(), item.getColor());
        }
    }

    private static void put(JSONObject data, String key, String value, String color) {
        // Null or empty values are left out of data, so the field is absent from the message
        // rather than blank.
        if (value == null || value.length() == 0) {
            return;
        }
        JSONObject item = new JSONObject();
        item.put("value", value);
        // Color is optional; without it the item carries only value.
        if (color != null && color.length() > 0) {
            item.put("color", color);
        }
        data.put(key, item);
    }

    private static String send(JSONObject data, String url, String token, String openid, String templateId) {
        JSONObject msg = new JSONObject();
        msg.put("touser", openid);
        msg.put("template_id", templateId);
        msg.put("url", url);
        msg.put("data", data);
        return HttpRequestUtil.httpsRequest(Global.getConfig("wechat.api_url") + "/cgi-bin/message/template/send?access_token=" + token,
                "POST", msg.toJSONString());
    }
}
