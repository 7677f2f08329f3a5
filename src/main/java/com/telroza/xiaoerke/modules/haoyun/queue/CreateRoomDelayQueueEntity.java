/*
 * Delay-queue entry that holds an order id. getQueueName returns a fixed name, so every instance
 * of this class goes to the same queue.
 */
package com.telroza.xiaoerke.modules.haoyun.queue;

import com.telroza.xiaoerke.common.queue.RedisDelayQueueTiming;

/**
 * 创建房间超时的延时任务，内容为订单id（CreateRoomDelayQueueListener 消费）
 */
public class CreateRoomDelayQueueEntity extends RedisDelayQueueTiming<String> {

    public String getQueueName() {
        return "createRoomDelayQueue";
    }

    public CreateRoomDelayQueueEntity() {
    }

    public CreateRoomDelayQueueEntity(String orderId) {
        super(orderId);
    }
}
