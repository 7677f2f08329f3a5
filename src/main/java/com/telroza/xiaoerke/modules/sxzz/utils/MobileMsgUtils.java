/*
 * Pushes mobile message templates onto a Redis-backed queue that is fetched lazily from the Spring
 * context under the bean name MobileMsgQueue.
 */
package com.telroza.xiaoerke.modules.sxzz.utils;

import com.telroza.xiaoerke.common.queue.RedisQueue;
import com.telroza.xiaoerke.common.utils.SpringContextHolder;
import com.telroza.xiaoerke.modules.sxzz.nemsg.SXNEMsgTemplate;

public class MobileMsgUtils {

    private static RedisQueue<SXNEMsgTemplate> queue;

    public static RedisQueue<SXNEMsgTemplate> getQueue() {
        if(queue == null) queue = (RedisQueue<SXNEMsgTemplate>)SpringContextHolder.getBean("MobileMsgQueue");
        return queue;
    }

    public static SXNEMsgTemplate pushToQueue(SXNEMsgTemplate msg) {
        RedisQueue<SXNEMsgTemplate> queue = getQueue();
        // Returns null without pushing when no queue was obtained; otherwise it returns the same
        // message it was given.
        if(queue == null) return null;
        queue.pushFromHead(msg);
        return msg;
    }
}
