/*
 * Binds a PushContent payload to a delay-queue entry whose queue name is fixed.
 */
package com.telroza.xiaoerke.modules.send.util;

import com.telroza.xiaoerke.common.queue.RedisDelayQueueTiming;
import com.telroza.xiaoerke.modules.send.beans.PushContent;

public class PushDelayQueueEntity extends RedisDelayQueueTiming<PushContent> {

    /**
     * Matches the bean name PushRedis looks up for retries.
     */
    public String getQueueName() {
        return "pushRetryQueue";
    }

    public PushDelayQueueEntity() {
    }

    public PushDelayQueueEntity(PushContent content) {
        super(content);
    }

}
