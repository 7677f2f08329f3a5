/*
 * Spring application event carrying a newly created HyDoctorManageOrder as its source, read back
 * via getSource.
 */
package com.telroza.xiaoerke.modules.haoyun.event;

import com.telroza.xiaoerke.modules.haoyun.entity.HyDoctorManageOrder;

import org.springframework.context.ApplicationEvent;

public class CreateManageOrderEvent extends ApplicationEvent {
    public CreateManageOrderEvent(HyDoctorManageOrder source) {
        super(source);
    }
}
