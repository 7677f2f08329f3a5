/*
 * Delay-queue entry that holds an order id. Its queue name is fixed, so every instance of this
 * class shares one queue.
 */
package com.telroza.xiaoerke.modules.haoyun.queue;

import com.telroza.xiaoerke.common.queue.RedisDelayQueueTiming;

/**
 * 图文问诊订单未支付超时的延时任务，内容为订单id（GraphicOrderDelayQueueListener 消费）
 */
public class GraphicOrderDelayQueueEntity extends RedisDelayQueueTiming<String> {

    public String getQueueName() {
        return "graphicOrderDelayQueue";
    }

    public GraphicOrderDelayQueueEntity() {
    }

    public GraphicOrderDelayQueueEntity(String orderId) {
        super(orderId);
    }
}
