package com.telroza.xiaoerke.modules.haoyun.event.listener;

import com.telroza.xiaoerke.common.config.Global;
import com.telroza.xiaoerke.modules.consult.entity.Message;
import com.telroza.xiaoerke.modules.consult.event.UnReadEvent;
import com.telroza.xiaoerke.modules.haoyun.service.HyWechatPushService;
import com.telroza.xiaoerke.modules.push.service.PushNetService;
import com.telroza.xiaoerke.modules.sys.utils.TokenKeyUtil;
import com.telroza.xiaoerke.modules.wechat.push.AngelWechatPushService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.stereotype.Component;

@Component
@EnableAsync
public class UnReadEventMessageListener implements ApplicationListener<UnReadEvent>{

    @Autowired
    PushNetService pushNetService;

    @Autowired
    HyWechatPushService hyWechatPushService;

    @Autowired
    AngelWechatPushService angelWechatPushService;

    @Async
    //使用@Async注解让该线程能够在子线程中执行，不会阻塞请求主线程
    @Override
    public void onApplicationEvent(UnReadEvent unReadEvent) {
        Message msg = (Message)unReadEvent.getSource();
        // Sender type picks the route: user messages go to the doctor and doctor messages to the
        // user. Any other type is ignored.
        if("user".equals(msg.getSendusertype())){
            pushUserToDocter(msg);
        } else if("doctor".equals(msg.getSendusertype())){
            pushDocterToUser(msg);
        }
    }

    /**
     * 说明：
     * 由用户发往医生的消息
     * 1. app消息推送
     * 2. 微信消息推送
     */
    private void pushUserToDocter(Message msg) {
        // App push failures are caught, so the WeChat push below still runs.
        try {
            Map<String, Object> dictionary = new HashMap<>();
            dictionary.put("openurl", msg.getOpenurl());
            // The platform is fixed to ios. The preview shows the sender name, a full-width colon,
            // then the message text.
            pushNetService.push(msg.getUserId(), "ios", null, null, null, dictionary, msg.getPushcount(), "graphicconsult", msg.getSendname() + "：" + msg.getEscapeMsgImg());
        } catch (Exception e) {
            e.printStackTrace();
        }

        String templateId = Global.getConfig("doctor_wechat_template_id");
        // Uses the doctor template and doctor token key, with fixed first and remark texts.
        angelWechatPushService.pushByUserId(msg.getUserId(), templateId, msg.getOpenurl(), "第一个字符串", msg.getSendname(), ((SimpleDateFormat) formatter.clone()).format(new Date()), msg.getEscapeMsgImg(), "备注", TokenKeyUtil.doctor_key);
    }

    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Doctor replies go only through the WeChat service, with no app push.
     */
    private void pushDocterToUser(Message msg) {
        //推送微信消息
        hyWechatPushService.pushWechat(msg.getUserId(),msg.getSendname(), ((SimpleDateFormat) formatter.clone()).format(new Date()),msg.getEscapeMsgImg(),msg.getOpenurl());
    }
}
