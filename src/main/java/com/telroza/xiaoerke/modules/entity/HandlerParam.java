package com.telroza.xiaoerke.modules.entity;

import com.alibaba.fastjson.JSONObject;

/**
 * 处理方法的参数：发送者id和消息
 */
public class HandlerParam {
    private String uuid;
    private JSONObject msg;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public JSONObject getMsg() {
        return msg;
    }

    public void setMsg(JSONObject msg) {
        this.msg = msg;
    }
}
