/*
 * Computes an MD5 signature over a parameter map and a private key. This class has no interceptor
 * hooks, only this static method.
 */
package com.telroza.xiaoerke.common.web;

import com.telroza.xiaoerke.common.utils.MD5UtilNew;

import java.util.Map;
import java.util.TreeMap;

/**
 * 接口签名校验
 */
public class ApiValidateInterceptor {

    /**
     * 签名：参数按键升序拼成 k1=v1&amp;k2=v2...（null 值按空串），末尾接私钥 pk，取 MD5（32 位小写）
     */
    public static String validateToken(Map<String, String> params, String pk) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap copy sorts keys in natural String order. For example, {b=2, a=1} with pk "K"
        // signs "a=1&b=2K", with no separator before pk.
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        return MD5UtilNew.getMD5String(sb.append(pk).toString());
    }
}
