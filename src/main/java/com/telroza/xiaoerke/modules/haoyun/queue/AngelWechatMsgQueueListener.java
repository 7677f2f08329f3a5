/*
 * Takes HaoYunWechatMsg items from a Redis queue and sends each as a WeChat template message
 * through WechatMessageUtil.templateModel. It uses the message's own token when that token is not
 * blank. Otherwise it uses the "token" entry of the "user" WeChat parameters cached in Redis.
 */
package com.telroza.xiaoerke.modules.haoyun.queue;

import com.telroza.xiaoerke.common.queue.RedisQueueListener;
import com.telroza.xiaoerke.modules.consult.service.SessionRedisCache;
import com.telroza.xiaoerke.modules.sys.beans.HaoYunWechatMsg;
import com.telroza.xiaoerke.modules.sys.utils.WechatMessageUtil;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class AngelWechatMsgQueueListener implements RedisQueueListener<HaoYunWechatMsg> {

    Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired
    private SessionRedisCache sessionRedisCache;

    @Override
    public void onMessage(HaoYunWechatMsg value){
        logger.info("发送微信模版消息：" + value.getOpenid()+","+value.getContent());
        // The cached parameters are read on every message, even when the message carries its own
        // token.
        Map userWechatParam = sessionRedisCache.getWeChatParamFromRedis("user");
        String  token = "";
        // The trim means a token of only spaces counts as missing and falls back to the cached
        // one.
        if(value.getToken() != null && !value.getToken().trim().equals("")){
            token = value.getToken();
        }else{
            token = (String) userWechatParam.get("token");
        }

        System.out.println(value.getOpenid());
        System.out.println(value.getTemplateId());

        try{
            // Any exception from sending is printed and swallowed, so this listener never resends
            // a failed message.
            WechatMessageUtil.templateModel(value.getFirst(),value.getKeyword1(),value.getKeyword2(),value.getKeyword3(),value.getKeyword4(),
                    value.getRemark(), value.getUrl(), token, value.getOpenid(), value.getTemplateId());
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
