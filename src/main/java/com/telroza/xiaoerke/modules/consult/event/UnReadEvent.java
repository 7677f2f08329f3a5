/*
 * Spring application event whose source is a Message, handed back to listeners by getSource.
 */
package com.telroza.xiaoerke.modules.consult.event;

import com.telroza.xiaoerke.modules.consult.entity.Message;

import org.springframework.context.ApplicationEvent;

public class UnReadEvent extends ApplicationEvent {
    public UnReadEvent(Message message) {
        super(message);
    }
}
