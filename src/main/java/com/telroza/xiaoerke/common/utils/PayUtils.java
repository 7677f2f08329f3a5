/*
 * Signs payment requests and callbacks the same way; both entry points call sign, which uses the
 * configured pay_sign_key.
 */
package com.telroza.xiaoerke.common.utils;

import com.telroza.xiaoerke.common.config.Global;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * 支付请求与支付回调的签名：按键升序取非空参数（sign 除外）拼成 k=v&amp;...&amp;key=密钥，
 * UTF-8 MD5 转大写；密钥为设置 pay_sign_key
 */
public class PayUtils {

    public static String PayRequestSign(Map<String, String> params) {
        return sign(params);
    }

    public static String PayCallbackSign(Map<?, ?> params) {
        return sign(params);
    }

    private static String sign(Map<?, ?> params) {
        StringBuilder sb = new StringBuilder();
        // Copying into a TreeMap sorts the keys by natural order, so keys must be mutually
        // comparable and non-null. Unlike in JsApiTicketUtil, a parameter named key is not
        // skipped.
        for (Map.Entry<?, ?> entry : new TreeMap<Object, Object>(params).entrySet()) {
            Object v = entry.getValue();
            if (v != null && !"".equals(v) && !"sign".equals(entry.getKey())) {
                sb.append(entry.getKey()).append('=').append(v).append('&');
            }
        }
        // Example: {b=2, a=1, sign=z} with key K signs a=1&b=2&key=K.
        sb.append("key=").append(Global.getConfig("pay_sign_key"));
        return DigestUtils.md5Hex(sb.toString().getBytes(StandardCharsets.UTF_8)).toUpperCase();
    }
}
