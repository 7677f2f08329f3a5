/*
 * Handles an InviteActivityEvent whose source is an InviteActivityRecord. When the record's code
 * is the invite-doctor code, it updates the invited doctor's graphic consultation settings through
 * updateDoctorInfoBySysUserId, keyed by the invitee's system user id. The price comes from the
 * "graphicPrice" entry of the Mongo dictionary and falls back to 30.0 if it cannot be parsed.
 * Records with any other code are ignored.
 */
package com.telroza.xiaoerke.modules.haoyun.event.listener;

import com.telroza.xiaoerke.common.bean.MongoDictionary;
import com.telroza.xiaoerke.common.service.MongoDictionaryService;
import com.telroza.xiaoerke.modules.haoyun.entity.InviteActivityRecord;
import com.telroza.xiaoerke.modules.haoyun.event.InviteActivityEvent;
import com.telroza.xiaoerke.modules.sys.entity.DoctorVo;
import com.telroza.xiaoerke.modules.sys.service.DoctorInfoService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.stereotype.Component;

/**
 * 邀请活动，为被邀请的医生设置图文问诊价格
 */
@Component
@EnableAsync
public class inviteActivityOpenGraphicListener implements ApplicationListener<InviteActivityEvent> {

    @Autowired
    private MongoDictionaryService mongoDictionaryService;

    @Autowired
    private DoctorInfoService doctorInfoService;

    @Override
    @Async
    public void onApplicationEvent(InviteActivityEvent inviteActivityEvent) {
        InviteActivityRecord inviteActivityRecord = (InviteActivityRecord) inviteActivityEvent.getSource();
        // The constant is the receiver of equals, so a null code on the record simply does not
        // match.
        if(InviteActivityRecord.INVITE_DOCTOR.equals(inviteActivityRecord.getCode())){//邀请医生活动
            DoctorVo doctorVo = new DoctorVo();
            // Only the system user id and the two graphic fields are set on this DoctorVo, and it
            // is used as the update target.
            doctorVo.setSysUserId(inviteActivityRecord.getBeenInviteId());
            MongoDictionary mongoDictionary = mongoDictionaryService.queryDictionary("graphicPrice");
            Double price = 30.0;//默认价格30元
            String strprice = mongoDictionary.getStr1();
            try {
                // If str1 is "45", the price becomes 45.0. If str1 is null or "abc",
                // Double.valueOf throws, the catch swallows it, and the price stays 30.0.
                price = Double.valueOf(strprice);
            } catch (Exception e) {
                // 配置价格无效时使用默认价格
            }
            doctorVo.setGraphicPrice(price);
            // IsConsultGraphic is written as 0 on every invite, whatever value the doctor had
            // before.
            doctorVo.setIsConsultGraphic(0);
            doctorInfoService.updateDoctorInfoBySysUserId(doctorVo);
        }
    }
}
