/*
 * Spring application event whose source is a HyDoctorManageChatlog entry, read back by listeners
 * through getSource.
 */
package com.telroza.xiaoerke.modules.haoyun.event;

import com.telroza.xiaoerke.modules.haoyun.entity.HyDoctorManageChatlog;

import org.springframework.context.ApplicationEvent;

public class ManageChatMsgEvent extends ApplicationEvent{

    public ManageChatMsgEvent(HyDoctorManageChatlog source) {
        super(source);
    }
}
