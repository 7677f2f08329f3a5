/*
 * Forwards each paid doctor-managed order to the inherited PublicPush.pushMsgToManager on an async
 * thread, using its own injected dictionary and push services. It listens to the same
 * DoctorManageOrderPayEvent as DoctorManageOrderPaySuccessListener, so both run independently for
 * one payment.
 */
package com.telroza.xiaoerke.modules.haoyun.event.listener;

import com.telroza.xiaoerke.common.service.MongoDictionaryService;
import com.telroza.xiaoerke.modules.haoyun.entity.HyDoctorManageOrder;
import com.telroza.xiaoerke.modules.haoyun.event.DoctorManageOrderPayEvent;
import com.telroza.xiaoerke.modules.wechat.push.AngelWechatPushService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.stereotype.Component;

@Component
@EnableAsync
public class DoctorManageOrderPaySuccessSendYYListener
        extends PublicPush
        implements ApplicationListener<DoctorManageOrderPayEvent> {

    @Autowired
    MongoDictionaryService mongoDictionaryService;
    @Autowired
    AngelWechatPushService angelWechatPushService;

    @Override
    @Async
    public void onApplicationEvent(DoctorManageOrderPayEvent doctorManageOrderPayEvent) {
        // The source is cast and passed on without a null check, unlike in the settlement
        // listener.
        pushMsgToManager((HyDoctorManageOrder) doctorManageOrderPayEvent.getSource(),mongoDictionaryService,angelWechatPushService);
    }
}
