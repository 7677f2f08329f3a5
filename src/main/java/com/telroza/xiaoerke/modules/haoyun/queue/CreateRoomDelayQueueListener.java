/*
 * Receives an order id from a delay queue and loads that consultation order. If the order's room
 * status still equals CREATEING, it closes the room through closeTimeoutRoom. An order whose room
 * reached any other status, or has a null status, is left as it is.
 */
package com.telroza.xiaoerke.modules.haoyun.queue;

import com.telroza.xiaoerke.common.queue.RedisQueueListener;
import com.telroza.xiaoerke.modules.haoyun.entity.HyConsultationOrder;
import com.telroza.xiaoerke.modules.haoyun.enums.RoomStatusEnum;
import com.telroza.xiaoerke.modules.haoyun.service.HyOrderService;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 创建房间超时监听
 */
public class CreateRoomDelayQueueListener implements RedisQueueListener<String> {

    @Autowired
    private HyOrderService hyOrderService;

    @Override
    public void onMessage(String orderId) {
        //查询订单
        System.out.println("创建房间超时：" + orderId);
        HyConsultationOrder hyConsultationOrderById = hyOrderService.getHyConsultationOrderById(orderId);
        // The null check on room status comes first, so the == comparison only runs on a non-null
        // value.
        if (hyConsultationOrderById.getRoomStatus() != null && hyConsultationOrderById.getRoomStatus() == RoomStatusEnum.CREATEING.getValue()) {
            System.out.println("关闭超时房间（" + hyConsultationOrderById.getRoomId() + "）：" + orderId);
            // The fixed arguments "0", "" and false are passed unchanged for every timed-out room.
            hyOrderService.closeTimeoutRoom(hyConsultationOrderById, "0", "", false);
        }
    }

}
