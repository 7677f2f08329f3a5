package com.junhao.messagereceive;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import redis.clients.jedis.JedisPubSub;

/**
 * Stands in for the message receiving client's callback base (no registry serves it): after
 * init() every event published under a listened name is parsed from JSON into getObjectClass()
 * and handed to callback.
 */
public abstract class ReceiveCallBack4Object<T> {

    private ReceiveServie receiveServie;

    private final List<String> eventNames = new ArrayList<String>();

    public void setReceiveServie(ReceiveServie receiveServie) {
        this.receiveServie = receiveServie;
    }

    public void listenEventName(String eventName) {
        eventNames.add(eventName);
    }

    public void init() {
        receiveServie.subscribe(new JedisPubSub() {
            @Override
            public void onMessage(String channel, String message) {
                callback(channel, JSON.parseObject(message, getObjectClass()));
            }
        }, eventNames.toArray(new String[0]));
    }

    public abstract Class<T> getObjectClass();

    public abstract void callback(String eventNames, T param);
}
