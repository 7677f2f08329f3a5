/*
 * Sends a WeChat template message to the approved user when a DoctorHeplerExamineAdoptEvent
 * arrives. The event source is cast to User, and that user's doctor openid addresses the push. The
 * template id and link URL come from Global config, and the surrounding texts come from the
 * 'zhy_doctor_adopt' Mongo dictionary entry. The push uses the doctor token key and runs
 * asynchronously.
 */
package com.telroza.xiaoerke.modules.haoyun.event.listener;

import com.telroza.xiaoerke.common.bean.MongoDictionary;
import com.telroza.xiaoerke.common.config.Global;
import com.telroza.xiaoerke.common.service.MongoDictionaryService;
import com.telroza.xiaoerke.modules.haoyun.event.DoctorHeplerExamineAdoptEvent;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.utils.TokenKeyUtil;
import com.telroza.xiaoerke.modules.wechat.push.AngelWechatPushService;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

/**
 * 开通账号成功事件监听
 */
@Component
public class DoctorHeplerAdoptListener implements ApplicationListener<DoctorHeplerExamineAdoptEvent>{
    @Autowired
    MongoDictionaryService mongoDictionaryService;

    @Autowired
    AngelWechatPushService angelWechatPushService;

    @Async
    @Override
    public void onApplicationEvent(DoctorHeplerExamineAdoptEvent doctorHeplerExamineAdoptEvent) {
        if(doctorHeplerExamineAdoptEvent.getSource() == null) return;
        // The cast throws ClassCastException if the source is not a User.
        User user = (User) doctorHeplerExamineAdoptEvent.getSource();
        // A user without a doctor openid cannot be reached by this push, so nothing is sent.
        if(user == null || user.getDoctorOpenid() == null) return;
        String templateId = Global.getConfig("doctor_wechat_template_id");
        // A new formatter is built on each call, so the non-thread-safe SimpleDateFormat is never
        // shared across async threads.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        MongoDictionary inviter = mongoDictionaryService.queryDictionary("zhy_doctor_adopt");
        // Entry fields str1, str2 and str3 sit around the user's name and today's date, in the
        // order str1, name, date, str2, str3.
        angelWechatPushService.pushByOpenId(user.getDoctorOpenid(), templateId,Global.getConfig("bx_doctor_authen_adopt_url"), inviter.getStr1(),user.getName(),simpleDateFormat.format(new Date()),inviter.getStr2(),inviter.getStr3(), TokenKeyUtil.doctor_key);
    }

}
