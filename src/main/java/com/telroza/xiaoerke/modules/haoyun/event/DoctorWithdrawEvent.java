/*
 * Spring application event whose only payload is the HyWithdrawCash record passed as its source.
 */
package com.telroza.xiaoerke.modules.haoyun.event;

import com.telroza.xiaoerke.modules.haoyun.entity.HyWithdrawCash;

import org.springframework.context.ApplicationEvent;

public class DoctorWithdrawEvent extends ApplicationEvent {
    public DoctorWithdrawEvent(HyWithdrawCash temp) {
        super(temp);

    }
}
