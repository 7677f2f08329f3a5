/*
 * Fetches the official account's access_token and, with that token, the jsapi_ticket, both from
 * the WeChat API host named by setting wechat.api_url. Each public method builds a GET URL and
 * passes it to getField, which reads one field from the JSON reply. A reply lacking that field
 * becomes an IOException carrying the raw body, so neither method returns null.
 */
package com.telroza.xiaoerke.common.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.common.config.Global;

import java.io.IOException;

/**
 * 微信公众号 access_token 与 jsapi_ticket；接口地址为设置 wechat.api_url
 */
public class WechatUtil {

    /**
     * 取公众号 access_token，微信返回错误时抛 IOException
     */
    public static String getToken(String appid, String secret) throws IOException {
        return getField(Global.getConfig("wechat.api_url") + "/cgi-bin/token?grant_type=client_credential&appid="
                + appid + "&secret=" + secret, "access_token");
    }

    /**
     * 取 jsapi_ticket，微信返回错误时抛 IOException
     */
    public static String getJsapiTicket(String accessToken) throws IOException {
        return getField(Global.getConfig("wechat.api_url") + "/cgi-bin/ticket/getticket?type=jsapi&access_token="
                + accessToken, "ticket");
    }

    private static String getField(String url, String field) throws IOException {
        String body = HttpRequestUtil.get(url);
        JSONObject json = JSON.parseObject(body);
        // An empty body parses to null, and an error object such as one with only errcode and
        // errmsg lacks the field, so both cases leave value null.
        String value = json == null ? null : json.getString(field);
        if (value == null) {
            throw new IOException("微信接口返回错误：" + body);
        }
        return value;
    }
}
