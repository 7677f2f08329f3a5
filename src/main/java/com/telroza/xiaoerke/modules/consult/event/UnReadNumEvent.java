/*
 * Spring application event that carries any caller-supplied object as its source.
 */
package com.telroza.xiaoerke.modules.consult.event;

import org.springframework.context.ApplicationEvent;

public class UnReadNumEvent extends ApplicationEvent {
    public UnReadNumEvent(Object source) {
        super(source);
    }
}
