/*
 * For a PushWechatMsg with a user id, it asks HyWechatPushService.isFiveMinutBack whether a WeChat
 * reminder should be sent. If so, it first records the push in Redis with
 * savePushRedisFiveMinutWithin. It then looks up the user's openid, builds a doctor-reply template
 * message and hands it to HaoYunWechatMsgUtils.pushToPublicQueue. If isFiveMinutBack returns
 * false, nothing is recorded or queued.
 */
package com.telroza.xiaoerke.modules.haoyun.queue;

import com.telroza.xiaoerke.common.queue.RedisQueueListener;
import com.telroza.xiaoerke.modules.haoyun.service.HyWechatPushService;
import com.telroza.xiaoerke.modules.haoyun.util.HaoYunWechatMsgUtils;
import com.telroza.xiaoerke.modules.sys.beans.HaoYunWechatMsg;
import com.telroza.xiaoerke.modules.sys.beans.PushWechatMsg;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.service.UserInfoService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 添加图文推送策略
 */
public class AngelWechatPushIsFiveMinutBackQueueListener implements RedisQueueListener<PushWechatMsg> {
    Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired
    private HyWechatPushService hyWechatPushService;

    @Autowired
    private UserInfoService userInfoService;

    @Override
    public void onMessage(PushWechatMsg value) {
        // A null message or a null user id is dropped without logging.
        if(value!=null&&value.getUserId()!=null){
            //图文消息无回复
            boolean isTrue = hyWechatPushService.isFiveMinutBack(value.getUserId());
            if(isTrue){
               // Every Throwable from the steps below is logged and swallowed. The Redis record
               // stays even if the user lookup or the enqueue fails afterwards.
               try {
                   // 保存推送记录到redis，查询openId后放入微信推送队列
                   logger.info("[添加微信推送]开始保存redis...");
                   hyWechatPushService.savePushRedisFiveMinutWithin(value.getUserId());
                   logger.info("[添加微信推送]保存redis完成");
                   User user = userInfoService.getUserById(value.getUserId());
                   logger.info("放入微信推送队列 openid" +user.getOpenid());
                   // The fixed reply title, the "图文咨询回复" label and the "#0000ff" color fill
                   // constructor positions next to the sender name, message time, text, url and
                   // template id.
                   HaoYunWechatMsg haoYunWechatMsg = new HaoYunWechatMsg(user.getOpenid(), value.getUrl(),"您收到一条来自医生的回复", "", value.getFromName(), "", value.getMsgTime(), "", "图文咨询回复", "", value.getMessage(), "#0000ff", value.getTemplateId());
                   HaoYunWechatMsgUtils.pushToPublicQueue(haoYunWechatMsg);
                } catch (Throwable throwable) {
                   logger.error("添加微信推送队列失败",throwable);
                }
            }
        }
    }

}
