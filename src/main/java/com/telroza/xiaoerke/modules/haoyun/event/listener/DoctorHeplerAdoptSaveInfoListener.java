/*
 * On a DoctorHeplerExamineAdoptEvent, updates the district of the doctor's hospital relation to
 * the event's region name, asynchronously. The update is skipped when the event, its doctor id or
 * its region name is null.
 */
package com.telroza.xiaoerke.modules.haoyun.event.listener;

import com.telroza.xiaoerke.modules.haoyun.event.DoctorHeplerExamineAdoptEvent;
import com.telroza.xiaoerke.modules.haoyun.service.DoctorHospitalRelationService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.stereotype.Component;

@Component
@EnableAsync
public class DoctorHeplerAdoptSaveInfoListener implements ApplicationListener<DoctorHeplerExamineAdoptEvent>{
    @Autowired
    DoctorHospitalRelationService doctorHospitalRelationService;

    @Async
    @Override
    public void onApplicationEvent(DoctorHeplerExamineAdoptEvent doctorHeplerExamineAdoptEvent) {

        if(null == doctorHeplerExamineAdoptEvent){
            return;
        }

        // A missing doctor id or region name ends processing with no update, so null is never
        // passed to updateDistrict.
        if(null == doctorHeplerExamineAdoptEvent.getDoctorId()){
            return;
        }

        if(null == doctorHeplerExamineAdoptEvent.getRegionName()){
            return;
        }

        doctorHospitalRelationService.updateDistrict(doctorHeplerExamineAdoptEvent.getDoctorId(),doctorHeplerExamineAdoptEvent.getRegionName());
    }

}
