/*
 * When a doctor registers, pushes a WeChat template message to the system user who invited that
 * doctor. The message links to the doctor's detail page, names the doctor and gives today's date.
 * Its texts come from the 'zhy_doctor_register' Mongo dictionary entry. The push uses the helper
 * template id and the helper token key and runs asynchronously.
 */
package com.telroza.xiaoerke.modules.haoyun.event.listener;

import com.telroza.xiaoerke.common.bean.MongoDictionary;
import com.telroza.xiaoerke.common.config.Global;
import com.telroza.xiaoerke.common.service.MongoDictionaryService;
import com.telroza.xiaoerke.modules.haoyun.entity.DoctorZHY;
import com.telroza.xiaoerke.modules.haoyun.event.DoctorRegister;
import com.telroza.xiaoerke.modules.sys.utils.TokenKeyUtil;
import com.telroza.xiaoerke.modules.wechat.push.AngelWechatPushService;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.stereotype.Service;

/**
 * @describe: 医生注册成功事件
 */
@Service
@EnableAsync
public class DoctorRegisterSuccessListener implements ApplicationListener<DoctorRegister>{

    @Autowired
    AngelWechatPushService angelWechatPushService;

    @Autowired
    MongoDictionaryService mongoDictionaryService;

    @Async
    @Override
    public void onApplicationEvent(DoctorRegister event) {
        DoctorZHY doctorZHY = (DoctorZHY) event.getSource();
        // Only a null source is skipped; a null inviter id is passed on to pushByUserId as it is.
        if(doctorZHY != null){
            String templateId = Global.getConfig("doctor_hepler_wechat_template_id");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            MongoDictionary inviter = mongoDictionaryService.queryDictionary("zhy_doctor_register");
            // The link is the configured URL plus "?doctorId=" and the id, joined by plain
            // concatenation; for example, config value U and id 42 give U?doctorId=42.
            angelWechatPushService.pushByUserId(doctorZHY.getInviterSysUserId(),templateId, Global.getConfig("bx_doctor_detail_url")+"?doctorId="+doctorZHY.getId(),inviter.getStr1(), doctorZHY.getName(),simpleDateFormat.format(new Date()),inviter.getStr2(),inviter.getStr3(), TokenKeyUtil.doctor_helper_key);
        }
    }
}
