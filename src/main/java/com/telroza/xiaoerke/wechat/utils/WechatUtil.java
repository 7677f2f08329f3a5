/*
 * Builds scene strings for WeChat QR codes and requests permanent or temporary codes from the
 * WeChat API, turning the returned ticket into an image address. Both public request methods build
 * a JSON body by hand and pass it to createQrcode. createQrcode posts the body, parses the reply
 * through parse, and returns null when the reply is missing, unparsable or has no ticket.
 */
package com.telroza.xiaoerke.wechat.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.common.config.Global;
import com.telroza.xiaoerke.common.utils.HttpRequestUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 微信二维码接口。
 * 场景值格式："C(永久)或L(临时)_{二维码id}_{code}"，由 WechatHandlerController 扫码时解析。
 * 接口地址取自设置 wechat.api_url（如 https://api.weixin.qq.com）与 wechat.mp_url（如 https://mp.weixin.qq.com）。
 */
public class WechatUtil {

    /**
     * The prefix C marks a permanent code: id 12 with code abc gives C_12_abc.
     */
    public static String getForeverQrcodeSceneStr(String code, String id) {
        return "C_" + id + "_" + code;
    }

    public static String getTempQrcodeSceneStr(String code, String id) {
        return "L_" + id + "_" + code;
    }

    /**
     * @return 永久二维码图片地址，失败为 null
     */
    public static String getForeverQrcodeUrl(String accessToken, String sceneStr) {
        // sceneStr goes through JSON.toJSONString, so it lands quoted and escaped as a JSON string
        // literal inside the hand-built body.
        return createQrcode(accessToken, "{\"action_name\":\"QR_LIMIT_STR_SCENE\",\"action_info\":{\"scene\":{\"scene_str\":"
                + JSON.toJSONString(sceneStr) + "}}}");
    }

    /**
     * @return 临时二维码图片地址，失败为 null
     */
    public static String getTempQrcodeUrl(String accessToken, String sceneStr, long expireSeconds) {
        return createQrcode(accessToken, "{\"expire_seconds\":" + expireSeconds
                + ",\"action_name\":\"QR_STR_SCENE\",\"action_info\":{\"scene\":{\"scene_str\":"
                + JSON.toJSONString(sceneStr) + "}}}");
    }

    private static String createQrcode(String accessToken, String body) {
        JSONObject result = parse(HttpRequestUtil.httpsRequest(Global.getConfig("wechat.api_url")
                + "/cgi-bin/qrcode/create?access_token=" + accessToken, "POST", body));
        // A reply that parses but carries no ticket, such as an error object, fails the same way
        // as an unreadable reply.
        if (result == null || result.getString("ticket") == null) {
            return null;
        }
        try {
            return Global.getConfig("wechat.mp_url") + "/cgi-bin/showqrcode?ticket="
                    + URLEncoder.encode(result.getString("ticket"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    private static JSONObject parse(String json) {
        try {
            return json == null ? null : JSON.parseObject(json);
        } catch (Exception e) {
            return null;
        }
    }
}
