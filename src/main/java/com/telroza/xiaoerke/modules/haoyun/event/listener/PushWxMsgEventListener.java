/*
 * Handles PushWxMsgEvent asynchronously by turning the PushWxMsg source into a WeChat template
 * push. The message type picks the template id, mini-program settings and token: 10 for a doctor,
 * 0 for a user. A blank second keyword is replaced with the current time. The message links into
 * the mini-program only when a path is given and the isDebug setting is absent or "0". Otherwise
 * the overload without mini-program fields is used, and a link can only go to the plain open URL.
 */
package com.telroza.xiaoerke.modules.haoyun.event.listener;

import com.telroza.xiaoerke.common.bean.MongoDictionary;
import com.telroza.xiaoerke.common.config.Global;
import com.telroza.xiaoerke.common.service.MongoDictionaryService;
import com.telroza.xiaoerke.common.utils.Base64Utils;
import com.telroza.xiaoerke.modules.consult.entity.PushWxMsg;
import com.telroza.xiaoerke.modules.consult.event.PushWxMsgEvent;
import com.telroza.xiaoerke.modules.sys.utils.TokenKeyUtil;
import com.telroza.xiaoerke.modules.wechat.push.AngelWechatPushService;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.stereotype.Component;

/**
 * 微信消息推送
 *
 */
@Component
@EnableAsync
public class PushWxMsgEventListener implements ApplicationListener<PushWxMsgEvent> {

    @Autowired
    AngelWechatPushService angelWechatPushService;

    @Autowired
    MongoDictionaryService mongoDictionaryService;

    @Override
    @Async
    public void onApplicationEvent(PushWxMsgEvent pushWxMsgEvent) {
        System.out.println("接受到推送消息事件=======================");
        PushWxMsg pushWxMsg = (PushWxMsg) pushWxMsgEvent.getSource();
        // These stay empty strings for any type other than 10 or 0, and the push still goes out
        // with them.
        String templateId = "";
        String miniprogram_appid = "";
        String token = "";
        String miniprogram_index="";
        if (10 == pushWxMsg.getType()) { //说明是推送给医生
            templateId = Global.getConfig("doctor_wechat_template_id");
            // 查询数据库参数
            MongoDictionary mongoDictionary = mongoDictionaryService.queryDictionary("miniprogram","doctor");
            miniprogram_appid = mongoDictionary.getStr1();
            token = TokenKeyUtil.doctor_key;
            miniprogram_index = mongoDictionary.getStr2();
        } else if(0 == pushWxMsg.getType()) { //说明是推送给用户
            templateId = Global.getConfig("public_wechat_template_id");
            // 查询数据库参数
            MongoDictionary mongoDictionary = mongoDictionaryService.queryDictionary("miniprogram","user");
            miniprogram_appid = mongoDictionary.getStr1();
            token = TokenKeyUtil.angel_key;
            miniprogram_index = mongoDictionary.getStr2();
        }
        String key2 = pushWxMsg.getKeyword2_text();
        // A null or all-blank keyword2 becomes the send time, for example "2024-01-05 09:30:00" in
        // yyyy-MM-dd HH:mm:ss form.
        if(key2 == null || key2.trim().length() <= 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            key2 = sdf.format(new Date());
        }
        String miniprogram_path = pushWxMsg.getMiniprogram_path();
        if(miniprogram_path != null && miniprogram_path.trim().length() > 0) {
            String isDebug = Global.getConfig("isDebug");
            // Online the page path is encoded and appended to the dictionary prefix, so the
            // mini-program gets index plus the encoded path, not the raw path.
            if(isDebug == null || "0".equals(isDebug)) { //是线上，路径进行base64编码
                miniprogram_path =  Base64Utils.encode(miniprogram_path.getBytes());
                miniprogram_path = miniprogram_index+miniprogram_path;
                angelWechatPushService.pushByUserId(pushWxMsg.getUserId(), templateId, pushWxMsg.getOpenurl(), miniprogram_appid,
                        miniprogram_path,pushWxMsg.getFirst_text(),pushWxMsg.getKeyword1_text(),
                        key2, pushWxMsg.getKeyword3_text(),pushWxMsg.getRemark_text(), token);
            } else {
                // With isDebug set to anything other than "0", the path is dropped and the push
                // carries no mini-program link.
                angelWechatPushService.pushByUserId(pushWxMsg.getUserId(), templateId, pushWxMsg.getOpenurl(),pushWxMsg.getFirst_text(),
                        pushWxMsg.getKeyword1_text(),key2, pushWxMsg.getKeyword3_text(),pushWxMsg.getRemark_text(), token);
            }
        } else {
            angelWechatPushService.pushByUserId(pushWxMsg.getUserId(), templateId, pushWxMsg.getOpenurl(), pushWxMsg.getFirst_text(),
                    pushWxMsg.getKeyword1_text(), key2, pushWxMsg.getKeyword3_text(),pushWxMsg.getRemark_text(), token);
        }

        // Logged after the push call returns, and only if it does not throw.
        System.out.println("开始推送："+pushWxMsg.toString());
    }
}
