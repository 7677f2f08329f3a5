/*
 * Spring application event carrying a HyDoctorManageOrder as its source, with no extra state
 * beyond the order.
 */
package com.telroza.xiaoerke.modules.haoyun.event;

import com.telroza.xiaoerke.modules.haoyun.entity.HyDoctorManageOrder;

import org.springframework.context.ApplicationEvent;

public class PayedManageOrderEvent extends ApplicationEvent {
    public PayedManageOrderEvent(HyDoctorManageOrder source) {
        super(source);
    }
}
