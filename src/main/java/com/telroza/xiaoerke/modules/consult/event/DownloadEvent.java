/*
 * Spring application event whose source is the JSONObject passed to the constructor, readable back
 * through getSource.
 */
package com.telroza.xiaoerke.modules.consult.event;

import com.alibaba.fastjson.JSONObject;

import org.springframework.context.ApplicationEvent;

public class DownloadEvent extends ApplicationEvent {
    public DownloadEvent(JSONObject statement) {
        super(statement);
    }
}
