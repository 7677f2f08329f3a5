/*
 * Queues WeChat messages onto the Redis-backed queue held by the Spring bean WechatAngelMsgQueue.
 * The queue is looked up on first use and cached in a public static field. pushToPublicQueue
 * rejects messages without an openid, pushes valid ones at the head of the queue, and logs
 * failures instead of throwing them.
 */
package com.telroza.xiaoerke.modules.haoyun.util;

import com.telroza.xiaoerke.common.queue.RedisQueue;
import com.telroza.xiaoerke.common.utils.SpringContextHolder;
import com.telroza.xiaoerke.modules.sys.beans.HaoYunWechatMsg;
import com.telroza.xiaoerke.modules.sys.beans.WechatMsg;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 微信消息工具
 */
public class HaoYunWechatMsgUtils {
    public static Logger logger = LoggerFactory.getLogger(HaoYunWechatMsgUtils.class);

    public static RedisQueue<HaoYunWechatMsg> publicQueue;

    public static RedisQueue<HaoYunWechatMsg> getPublicQueue() {
        if (publicQueue == null){
            // The queue is cached only when the lookup returns non-null, so a missing bean is
            // looked up again on the next call.
            publicQueue = (RedisQueue<HaoYunWechatMsg>) SpringContextHolder.getBean("WechatAngelMsgQueue");
        }
        return publicQueue;
    }

    /**
     * 加入publicQueue队列
     */
    public static WechatMsg pushToPublicQueue(HaoYunWechatMsg msg){
        // A null message, or a null or blank openid, is logged and returns null.
        if(msg == null || msg.getOpenid() == null || msg.getOpenid().trim().equals("")){
            logger.error("数据不全：[msg:{}|msg.openid:{}]",msg==null?"null":msg,msg==null?"":msg.getOpenid());
            return null;
        }
        RedisQueue<HaoYunWechatMsg> public_queue = getPublicQueue();
        if (public_queue == null){
            logger.error("public_queue:"+public_queue);
            return null;
        }
        try {
            public_queue.pushFromHead(msg);
        } catch (Throwable e) {
            logger.error("加入微信推送队列失败",e);
        }
        // The message is returned even when pushFromHead threw, so a non-null result does not
        // prove it was queued.
        return msg;
    }
}
