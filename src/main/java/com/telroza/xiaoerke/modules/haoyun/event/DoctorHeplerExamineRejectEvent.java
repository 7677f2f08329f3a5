/*
 * Spring event whose source is a DoctorZHY; DoctorHeplerRejectListener casts it back to send a
 * WeChat rejection notice.
 */
package com.telroza.xiaoerke.modules.haoyun.event;

import com.telroza.xiaoerke.modules.haoyun.entity.DoctorZHY;

import org.springframework.context.ApplicationEvent;

/**
 * @describe: 审核拒绝事件
 */
public class DoctorHeplerExamineRejectEvent extends ApplicationEvent{

    public DoctorHeplerExamineRejectEvent(DoctorZHY doctorZHY) {
        super(doctorZHY);
    }
}
