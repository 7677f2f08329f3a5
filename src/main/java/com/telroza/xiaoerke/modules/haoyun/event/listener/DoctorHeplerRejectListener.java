/*
 * Tells a doctor by WeChat that their review was rejected. The DoctorZHY from the event supplies
 * the openid and name. The template id and rejection link come from Global config, the surrounding
 * texts come from the 'zhy_doctor_reject' Mongo dictionary entry, and today's date is added as
 * yyyy-MM-dd. The listener runs asynchronously.
 */
package com.telroza.xiaoerke.modules.haoyun.event.listener;

import com.telroza.xiaoerke.common.bean.MongoDictionary;
import com.telroza.xiaoerke.common.config.Global;
import com.telroza.xiaoerke.common.service.MongoDictionaryService;
import com.telroza.xiaoerke.modules.haoyun.entity.DoctorZHY;
import com.telroza.xiaoerke.modules.haoyun.event.DoctorHeplerExamineRejectEvent;
import com.telroza.xiaoerke.modules.sys.utils.TokenKeyUtil;
import com.telroza.xiaoerke.modules.wechat.push.AngelWechatPushService;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

/**
 * 审核拒绝事件监听
 */
@Component
public class DoctorHeplerRejectListener implements ApplicationListener<DoctorHeplerExamineRejectEvent>{
    @Autowired
    MongoDictionaryService mongoDictionaryService;

    @Autowired
    AngelWechatPushService angelWechatPushService;

    @Async
    @Override
    public void onApplicationEvent(DoctorHeplerExamineRejectEvent doctorHeplerExamineEvent) {
        DoctorZHY user = (DoctorZHY) doctorHeplerExamineEvent.getSource();
        // A doctor with no openid cannot be addressed, so no push is attempted and nothing else
        // happens.
        if(user != null && user.getOpenid() != null) {
            String templateId = Global.getConfig("doctor_wechat_template_id");
            // A formatter is created per call because SimpleDateFormat is not thread-safe and this
            // method runs on async threads.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            MongoDictionary inviter = mongoDictionaryService.queryDictionary("zhy_doctor_reject");
            // The message arguments go in the order str1, doctor name, date, str2, str3, and the
            // push uses the doctor token key.
            angelWechatPushService.pushByOpenId(user.getOpenid(), templateId, Global.getConfig("bx_doctor_authen_reject_url"), inviter.getStr1(), user.getName(), simpleDateFormat.format(new Date()), inviter.getStr2(), inviter.getStr3(), TokenKeyUtil.doctor_key);
        }
    }

}
