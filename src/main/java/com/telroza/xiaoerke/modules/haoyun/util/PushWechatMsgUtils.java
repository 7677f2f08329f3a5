/*
 * Queues PushWechatMsg messages onto the Redis-backed queue held by the Spring bean
 * WechatMsgFiveMinutBackQueue. The queue and the logger are each created on first use and cached
 * in static fields. pushWechatMsgRedisQueue rejects messages without a userId, pushes valid ones
 * at the head of the queue, and logs failures instead of throwing them.
 */
package com.telroza.xiaoerke.modules.haoyun.util;

import com.telroza.xiaoerke.common.queue.RedisQueue;
import com.telroza.xiaoerke.common.utils.SpringContextHolder;
import com.telroza.xiaoerke.modules.sys.beans.PushWechatMsg;
import com.telroza.xiaoerke.modules.sys.beans.WechatMsg;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PushWechatMsgUtils {

    public static RedisQueue<PushWechatMsg> pushWechatMsgRedisQueue;

    private static Logger logger;

    public static RedisQueue<PushWechatMsg> getPushWechatMsgRedisQueue() {
        if (pushWechatMsgRedisQueue == null){
            // The queue is cached only after a non-null lookup, so a missing bean is looked up
            // again on the next call.
            pushWechatMsgRedisQueue = (RedisQueue<PushWechatMsg>) SpringContextHolder.getBean("WechatMsgFiveMinutBackQueue");
        }
        return pushWechatMsgRedisQueue;
    }


    public static Logger getLooger(){
        if(logger == null){
           // The logger is created on first use. Every log call in this class goes through
           // getLooger.
           logger = LoggerFactory.getLogger(PushWechatMsgUtils.class);
        }
        return logger;
    }

    /**
     * 加入publicQueue队列
     */
    public static WechatMsg pushWechatMsgRedisQueue(PushWechatMsg msg){
        // A null message, or a null or blank userId, is logged at info level and returns null with
        // nothing queued.
        if(msg == null || msg.getUserId() == null || msg.getUserId().trim().equals("")){
            getLooger().info("[B放入微信推送队列]"+"msg.userId="+(msg==null?"[NULL.msg]":msg.getUserId())+".");
            return null;
        }
        RedisQueue<PushWechatMsg> wechatMsgRedisQueue = getPushWechatMsgRedisQueue();
        if (wechatMsgRedisQueue == null){
            getLooger().info("[B放入微信推送队列]"+"wechatMsgRedisQueue="+wechatMsgRedisQueue+".");
            return null;
        }
        getLooger().info("[B放入微信推送队列] 正在插入redis队列...");
        try {
            wechatMsgRedisQueue.pushFromHead(msg);
        } catch (Throwable t) {
            getLooger().error("[B放入微信推送队列] 失败",t);
        }
        // Returned even if pushFromHead threw, so a non-null result does not confirm queuing.
        return msg;
    }

}
