/*
 * Pairs a handler object, tager, with a map from string keys to its methods, so the Method for a
 * key can be looked up and run on tager.
 */
package com.telroza.xiaoerke.modules.channelhandler;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 处理类：带@Path注解的对象及其带注解的方法
 */
public class Bean {
    private Object tager;
    /**
     * A ConcurrentHashMap allows lookups while other threads add entries, and it rejects null keys
     * and values.
     */
    private Map<String,Method> methods = new ConcurrentHashMap<String,Method>();

    public Object getTager() {
        return tager;
    }

    public void setTager(Object tager) {
        this.tager = tager;
    }

    public Map<String, Method> getMethods() {
        // The live map is returned, so callers register methods by putting into it directly.
        return methods;
    }

    public Method getMethod(String key) {
        return methods.get(key);
    }
}
