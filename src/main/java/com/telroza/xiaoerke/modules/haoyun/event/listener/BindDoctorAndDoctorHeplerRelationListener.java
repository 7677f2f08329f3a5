/*
 * Handles a DoctorHeplerExamineAdoptEvent by reading its user id, been-user id, spare, code and
 * creator values. It hands them to InviteActivityRecordService.bindDoctorAndDoctorHeplerRelation,
 * which records the relation between the doctor and the helper.
 */
package com.telroza.xiaoerke.modules.haoyun.event.listener;

import com.telroza.xiaoerke.modules.haoyun.event.DoctorHeplerExamineAdoptEvent;
import com.telroza.xiaoerke.modules.haoyun.service.InviteActivityRecordService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

/**
 * @describe: 开通账号成功事件监听
 */
@Component
public class BindDoctorAndDoctorHeplerRelationListener implements ApplicationListener<DoctorHeplerExamineAdoptEvent>{

    @Autowired
    InviteActivityRecordService inviteActivityRecordService;

    /**
     * Runs asynchronously, so the publisher does not wait for the binding, and any exception stays
     * off the publishing thread.
     */
    @Async
    @Override
    public void onApplicationEvent(DoctorHeplerExamineAdoptEvent doctorHeplerExamineAdoptEvent) {
        String userId=doctorHeplerExamineAdoptEvent.getUserId();
        String beenUserId=doctorHeplerExamineAdoptEvent.getBeenUserId();
        String spare = doctorHeplerExamineAdoptEvent.getSpare();
        String code=doctorHeplerExamineAdoptEvent.getCode();
        String createBy=doctorHeplerExamineAdoptEvent.getCreateBy();
        // createBy is passed before code even though it is read after it; keep this argument order
        // if either side changes.
        inviteActivityRecordService.bindDoctorAndDoctorHeplerRelation(userId,beenUserId,spare,createBy,code);

    }
}
