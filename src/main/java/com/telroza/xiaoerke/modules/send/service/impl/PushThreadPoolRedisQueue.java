/*
 * Forwards each PushContent received from a Redis queue to the configured PushThreadPool's
 * in-memory push queue.
 */
package com.telroza.xiaoerke.modules.send.service.impl;

import com.telroza.xiaoerke.common.queue.RedisQueueListener;
import com.telroza.xiaoerke.modules.send.beans.PushContent;

public class PushThreadPoolRedisQueue implements RedisQueueListener<PushContent> {
    @Override
    public void onMessage(PushContent message) {
        // The pool must be set first; items arriving before its startPool runs are dropped.
        pushThreadPool.put(message);
    }

    private PushThreadPool pushThreadPool;

    public PushThreadPool getPushThreadPool() {
        return pushThreadPool;
    }

    public void setPushThreadPool(PushThreadPool pushThreadPool) {
        this.pushThreadPool = pushThreadPool;
    }
}
