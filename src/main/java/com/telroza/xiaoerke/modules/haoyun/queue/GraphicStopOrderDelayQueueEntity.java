/*
 * Delay-queue entry that holds an order id. Its queue name is a constant, so every instance of
 * this class lands in one queue.
 */
package com.telroza.xiaoerke.modules.haoyun.queue;

import com.telroza.xiaoerke.common.queue.RedisDelayQueueTiming;

/**
 * 图文问诊订单自动结束的延时任务，内容为订单id（GraphicStopOrderDelayQueueListener 消费）
 */
public class GraphicStopOrderDelayQueueEntity extends RedisDelayQueueTiming<String> {

    public String getQueueName() {
        return "graphicStopOrderDelayQueue";
    }

    public GraphicStopOrderDelayQueueEntity() {
    }

    public GraphicStopOrderDelayQueueEntity(String orderId) {
        super(orderId);
    }
}
