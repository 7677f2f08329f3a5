/*
 * Checks that WeChat messages have a recipient, then pushes them onto the Redis-backed queue
 * registered as WechatMsgQueue, which is fetched lazily from the Spring context.
 */
package com.telroza.xiaoerke.modules.sxzz.utils;

import com.telroza.xiaoerke.common.queue.RedisQueue;
import com.telroza.xiaoerke.common.utils.SpringContextHolder;
import com.telroza.xiaoerke.modules.sys.beans.WechatMsg;

public class WechatMsgUtils {

    private static RedisQueue<WechatMsg> queue;

    public static RedisQueue<WechatMsg> getQueue() {
        if(queue == null) queue = (RedisQueue<WechatMsg>)SpringContextHolder.getBean("WechatMsgQueue");
        return queue;
    }

    public static WechatMsg pushToQueue(WechatMsg msg) {
        // A message with a null, empty or blank openid is dropped and null is returned, so callers
        // can tell it was not queued. This check happens before the queue is fetched.
        if(msg == null || msg.getOpenid() == null || msg.getOpenid().trim().equals("")) return null;
        RedisQueue<WechatMsg> queue = getQueue();
        if(queue == null) return null;
        queue.pushFromHead(msg);
        return msg;
    }
}
