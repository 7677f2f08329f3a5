/*
 * Spring event with a DoctorZHY source; DoctorRegisterSuccessListener uses it to notify the
 * doctor's inviter.
 */
package com.telroza.xiaoerke.modules.haoyun.event;

import com.telroza.xiaoerke.modules.haoyun.entity.DoctorZHY;

import org.springframework.context.ApplicationEvent;

public class DoctorRegister extends ApplicationEvent{

    public DoctorRegister(DoctorZHY doctorZHY) {
        super(doctorZHY);
    }
}
