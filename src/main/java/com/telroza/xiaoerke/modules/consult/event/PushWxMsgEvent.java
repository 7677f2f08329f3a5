package com.telroza.xiaoerke.modules.consult.event;

import com.telroza.xiaoerke.modules.consult.entity.PushWxMsg;

import org.springframework.context.ApplicationEvent;

public class PushWxMsgEvent extends ApplicationEvent {
    public PushWxMsgEvent(PushWxMsg pushWxMsg) {
        super(pushWxMsg);
    }
}
