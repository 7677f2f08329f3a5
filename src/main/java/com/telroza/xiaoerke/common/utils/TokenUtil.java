/*
 * Reads the cached user-side access token from Redis through the SessionRedisCache bean.
 */
package com.telroza.xiaoerke.common.utils;

import com.telroza.xiaoerke.modules.consult.service.SessionRedisCache;

import java.util.Map;

/**
 * 用户端公众号的 access_token
 */
public class TokenUtil {

    /**
     * 取 Redis 中缓存的用户端公众号 access_token，未缓存时返回 null
     */
    public static String getToken() {
        Map param = SpringContextHolder.getBean(SessionRedisCache.class).getWeChatParamFromRedis("user");
        // Returns null when nothing is stored under user; the token entry itself may also be
        // absent.
        return param == null ? null : (String) param.get("token");
    }
}
