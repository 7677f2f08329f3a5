/*
 * Builds a WeChat Pay MD5 signature and request XML from a sorted parameter map; both walk the
 * entries in the map's key order.
 */
package com.telroza.xiaoerke.common.utils;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.SortedMap;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * 微信支付签名与请求报文
 */
public class JsApiTicketUtil {

    /**
     * 微信支付 MD5 签名：按键升序取非空参数（sign、key 除外）拼成 k=v&amp;...&amp;key=密钥，
     * 以 characterEncoding 编码后 MD5，转大写
     */
    public static String createPublicTestSign(String characterEncoding, SortedMap<Object, Object> parameters, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Object, Object> entry : parameters.entrySet()) {
            Object v = entry.getValue();
            String k = String.valueOf(entry.getKey());
            // Only a null value or the exact String "" is skipped, and the sign and key entries
            // never enter the signed text.
            if (v != null && !"".equals(v) && !"sign".equals(k) && !"key".equals(k)) {
                sb.append(k).append('=').append(v).append('&');
            }
        }
        // Example: {appid=a, body=b, sign=x} with key K signs the text appid=a&body=b&key=K.
        sb.append("key=").append(key);
        try {
            // An unknown encoding name surfaces as IllegalArgumentException.
            return DigestUtils.md5Hex(sb.toString().getBytes(characterEncoding)).toUpperCase();
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * 参数转为微信支付请求 XML，attach、body、sign 用 CDATA
     */
    public static String getRequestXml(SortedMap<Object, Object> parameters) {
        StringBuilder sb = new StringBuilder("<xml>");
        for (Map.Entry<Object, Object> entry : parameters.entrySet()) {
            String k = String.valueOf(entry.getKey());
            Object v = entry.getValue();
            if ("attach".equalsIgnoreCase(k) || "body".equalsIgnoreCase(k) || "sign".equalsIgnoreCase(k)) {
                // Values are appended as they are, without escaping, and a null value is written
                // as the text null.
                sb.append('<').append(k).append("><![CDATA[").append(v).append("]]></").append(k).append('>');
            } else {
                sb.append('<').append(k).append('>').append(v).append("</").append(k).append('>');
            }
        }
        // Example: {a=1, body=x} gives <xml><a>1</a><body><![CDATA[x]]></body></xml>.
        return sb.append("</xml>").toString();
    }
}
