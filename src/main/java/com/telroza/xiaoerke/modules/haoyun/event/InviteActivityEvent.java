/*
 * Spring event whose source is an InviteActivityRecord, which listeners get back through
 * getSource() once it is published.
 */
package com.telroza.xiaoerke.modules.haoyun.event;

import com.telroza.xiaoerke.modules.haoyun.entity.InviteActivityRecord;

import org.springframework.context.ApplicationEvent;

public class InviteActivityEvent extends ApplicationEvent{
    public InviteActivityEvent(InviteActivityRecord source) {
        super(source);
    }
}
