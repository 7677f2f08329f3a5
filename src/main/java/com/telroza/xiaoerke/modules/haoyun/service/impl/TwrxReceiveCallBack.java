/*
 * Subscribes to the "twzx" event group through the injected receive service and prints each
 * incoming JSON message to standard output.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.junhao.messagereceive.ReceiveCallBack4Object;
import com.junhao.messagereceive.ReceiveServie;

import org.springframework.beans.factory.annotation.Autowired;

public class TwrxReceiveCallBack extends ReceiveCallBack4Object<JSONObject> {
    @Autowired
    ReceiveServie receiveServie;

    /**
     * The steps run in this order: the receive service is handed to the base class, the group is
     * registered, and init is called last.
     */
    public void initNetService() {
        setReceiveServie(receiveServie);
        String groupName="twzx";

        listenEventName(groupName);

        init();
    }
    public void dostory() {
        System.out.println("执行销毁方法！！");
    }
    /**
     * Tells the base class to decode message payloads into fastjson JSONObject.
     */
    public Class<JSONObject> getObjectClass() {
        return JSONObject.class;
    }
    @Override
    public void callback(String eventNames, JSONObject param) {
        System.out.println("客户端接收消息");
        System.out.println(eventNames+":"+param);
    }
}
