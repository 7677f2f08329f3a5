/*
 * Persists a management chat message, then notifies its recipient through a WeChat template push.
 * toUserType picks the user or doctor mini-program settings and token. Both branches build the
 * mini-program link in the same way from the "miniprogram_gunalichat" dictionary. The save happens
 * before the push, so a failed push does not undo the stored chat row. The handler runs @Async on
 * its own thread.
 */
package com.telroza.xiaoerke.modules.haoyun.event.listener;

import com.telroza.xiaoerke.common.bean.MongoDictionary;
import com.telroza.xiaoerke.common.config.Global;
import com.telroza.xiaoerke.common.service.MongoDictionaryService;
import com.telroza.xiaoerke.common.utils.Base64Utils;
import com.telroza.xiaoerke.modules.haoyun.dao.HyDoctorManageChatlogMapper;
import com.telroza.xiaoerke.modules.haoyun.entity.HyDoctorManageChatlog;
import com.telroza.xiaoerke.modules.haoyun.event.ManageChatMsgEvent;
import com.telroza.xiaoerke.modules.sys.utils.TokenKeyUtil;
import com.telroza.xiaoerke.modules.wechat.push.AngelWechatPushService;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.stereotype.Component;

@Component
@EnableAsync
public class SaveManageChatMsgListener implements ApplicationListener<ManageChatMsgEvent> {

    @Autowired
    AngelWechatPushService angelWechatPushService;

    @Autowired
    MongoDictionaryService mongoDictionaryService;

    @Autowired
    HyDoctorManageChatlogMapper hyDoctorManageChatlogMapper;

    @Override
    @Async
    public void onApplicationEvent(ManageChatMsgEvent manageChatMsgEvent) {

        HyDoctorManageChatlog chatlog = (HyDoctorManageChatlog)manageChatMsgEvent.getSource();
        // 保存数据
        hyDoctorManageChatlogMapper.insertSelective(chatlog);

        // Any other recipient type is saved but not pushed.
        if("user".equals(chatlog.getToUserType())) { //说明是推送给用户
            pushWxMsgToUser(chatlog);
        } else if("doctor".equals(chatlog.getToUserType())) { //说明是推送给医生
            pushWxMsgToDoctor(chatlog);
        }
    }

    /**
     * This one formatter is shared by every async call, so each use clones it rather than
     * formatting on the shared instance.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private void pushWxMsgToUser(HyDoctorManageChatlog chatlog) {
        // 查询数据库参数
        MongoDictionary mongoDictionary = mongoDictionaryService.queryDictionary("miniprogram","user");
        // In this dictionary, str3 is a format template for the jump page, str4 is the open URL
        // and str1 is a fallback page path.
        MongoDictionary configs =  mongoDictionaryService.queryDictionary("miniprogram_gunalichat");

        String miniprogram_appid = mongoDictionary.getStr1();
        String openurl = configs.getStr4();
        String miniprogram_path = configs.getStr1();
        String index = mongoDictionary.getStr2();
        String jumpUrl = configs.getStr3();
        // The template's %s takes the order id; for example "page?id=%s" with order 42 becomes
        // "page?id=42". That is then encoded and placed after the user prefix.
        if(jumpUrl != null && jumpUrl.trim().length() > 0) {
            jumpUrl = String.format(jumpUrl, chatlog.getOrderId());
            jumpUrl = Base64Utils.encode(jumpUrl.getBytes());
            miniprogram_path = index + jumpUrl;
        }
        System.out.println("miniprogram_appid========================="+miniprogram_appid);
        String token = TokenKeyUtil.angel_key;
        String templateId = Global.getConfig("public_wechat_template_id");

        // The user push is headed as coming from a doctor, names the sender with a doctor suffix
        // and carries the chat text as the remark.
        angelWechatPushService.pushByUserId(chatlog.getAcceptUserId(), templateId, openurl,miniprogram_appid,
                miniprogram_path, "您收到一条来自医生的消息", chatlog.getSendName()+" 医生",
                ((SimpleDateFormat) formatter.clone()).format(new Date()), "患者管理回复" , chatlog.getMessage(), token);
        System.out.println("推送消息到患者微信号==========================参数："+chatlog.getMessage());
    }

    private void pushWxMsgToDoctor(HyDoctorManageChatlog chatlog) {

        System.out.println("推送消息到医生微信号=========================="+"参数："+chatlog.toString());
        String templateId = Global.getConfig("doctor_wechat_template_id");
        // 查询数据库参数
        MongoDictionary mongoDictionary = mongoDictionaryService.queryDictionary("miniprogram","doctor");
        MongoDictionary configs =  mongoDictionaryService.queryDictionary("miniprogram_gunalichat");
        String miniprogram_appid = mongoDictionary.getStr1();
        String index = mongoDictionary.getStr2();
        // Unlike the user branch, there is no str1 fallback: a blank template leaves the doctor
        // with an empty mini-program path.
        String miniprogram_path = "";
        String openurl = configs.getStr4();
        String jumpUrl = configs.getStr3();
        if (jumpUrl != null && jumpUrl.trim().length() > 0) {

            jumpUrl = String.format(jumpUrl, chatlog.getOrderId());
            jumpUrl = Base64Utils.encode(jumpUrl.getBytes());
            miniprogram_path = index + jumpUrl;
        }
        String token = TokenKeyUtil.doctor_key;

        // Uses the doctor token and template, and names the patient sender as given.
        angelWechatPushService.pushByUserId(chatlog.getAcceptUserId(), templateId, openurl,miniprogram_appid,
                miniprogram_path, "您收到一条来自患者的消息", chatlog.getSendName(),
                ((SimpleDateFormat) formatter.clone()).format(new Date()), "患者管理回复", chatlog.getMessage(), token);
    }
}
