/*
 * Gives static access to two Redis queues fetched from the Spring context by bean name: pushQueue
 * for PushBeans and pushRetryQueue for PushContent. Each getter looks up its bean on first use and
 * caches it in a static field. Each push method drops null input and skips the push when no queue
 * was found.
 */
package com.telroza.xiaoerke.modules.send.util;

import com.telroza.xiaoerke.common.queue.RedisQueue;
import com.telroza.xiaoerke.common.utils.SpringContextHolder;
import com.telroza.xiaoerke.modules.send.beans.PushBeans;
import com.telroza.xiaoerke.modules.send.beans.PushContent;

public class PushRedis {

    private static RedisQueue<PushBeans> queue;

    private static RedisQueue<PushContent> queueRetry;

    public static RedisQueue<PushBeans> getQueue() {
        // A null result is not cached, so the lookup repeats on the next call.
        if(queue == null) {
            queue = (RedisQueue<PushBeans>)SpringContextHolder.getBean("pushQueue");
        }
        return queue;
    }

    public static void pushToQueue(PushBeans pushBeans) {
        if(pushBeans != null) {
            RedisQueue<PushBeans> queue = getQueue();
            if(queue != null) {
                queue.pushFromHead(pushBeans);
            }
        }
    }

    public static RedisQueue<PushContent> getQueueRetry() {
        if(queueRetry == null) {
            queueRetry = (RedisQueue<PushContent>)SpringContextHolder.getBean("pushRetryQueue");
        }
        return queueRetry;
    }

    public static void pushRetryToQueue(PushContent pushBeans) {
        if(pushBeans != null) {
            RedisQueue<PushContent> queueRetry = getQueueRetry();
            if(queueRetry != null) {
                queueRetry.pushFromHead(pushBeans);
            }
        }
    }

}
