/*
 * Registry from class key to Bean, which holds the target object and its method-key map. run
 * parses a JSON message, picks the bean by "c" and the method by "m", and invokes it either with
 * no arguments or with a HandlerParam carrying the whole JSON object and the connection's user id.
 * The result's toString is returned, or null.
 */
package com.telroza.xiaoerke.modules.channelhandler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.modules.entity.HandlerParam;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 存储处理类
 */
public class HandlerBeans {
    /**
     * ConcurrentHashMap, so loadHander's puts and reads from event loop threads can interleave.
     */
    private Map<String,Bean> handlerBeans = new ConcurrentHashMap<String,Bean>();

    public Map<String, Bean> getHandlerBeans() {
        return handlerBeans;
    }

    public void setHandlerBeans(Map<String, Bean> handlerBeans) {
        this.handlerBeans = handlerBeans;
    }

    public String run(String msgText,String uuid) throws InvocationTargetException, IllegalAccessException {
        JSONObject json = JSON.parseObject(msgText);
        String key = json.getString("c");
        String method = json.getString("m");
        HandlerParam handlerParam = new HandlerParam();
        handlerParam.setMsg(json);
        handlerParam.setUuid(uuid);
        // A missing "c" or an unknown key throws NullPointerException here: ConcurrentHashMap
        // rejects null keys and returns null for unknown ones. TextHandler catches it.
        Method bean = handlerBeans.get(key).getMethod(method);
        Class []classes = bean.getParameterTypes();
        Object result = null;
        // Methods with two or more parameters are not invoked and yield null. A single parameter
        // must accept HandlerParam, or invoke throws IllegalArgumentException.
        if(classes.length==0){
            result = bean.invoke(handlerBeans.get(key).getTager());
        }else if(classes.length==1){
            result = bean.invoke(handlerBeans.get(key).getTager(),handlerParam);
        }
        String r = null;
        // A null return value produces null, and TextHandler then sends no reply.
        if(result!=null){
            r = result.toString();
        }
        return r;
    }
}
