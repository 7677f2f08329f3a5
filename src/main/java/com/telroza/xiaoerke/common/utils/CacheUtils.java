/*
 * Process-wide cache shared by all threads with no expiry; the concurrent map rejects null keys
 * and values, so put(k, null) throws.
 */
package com.telroza.xiaoerke.common.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 进程内缓存
 */
public class CacheUtils {

    private static final Map<String, Object> CACHE = new ConcurrentHashMap<String, Object>();

    public static Object get(String key) {
        return CACHE.get(key);
    }

    public static void put(String key, Object value) {
        CACHE.put(key, value);
    }

    public static void remove(String key) {
        CACHE.remove(key);
    }
}
