/*
 * Receives a graphic order id from a delay queue and loads that order. If the order is still
 * PAYED, it sets the status to END and saves it with the user info from
 * MUserInfo.getUserInfoValue. Orders in any other status, or missing orders, are not changed.
 */
package com.telroza.xiaoerke.modules.haoyun.queue;

import com.telroza.xiaoerke.common.filter.MUserInfo;
import com.telroza.xiaoerke.common.queue.RedisQueueListener;
import com.telroza.xiaoerke.modules.haoyun.entity.HyGraphicOrder;
import com.telroza.xiaoerke.modules.haoyun.enums.GraphicOrderStatusEnum;
import com.telroza.xiaoerke.modules.haoyun.service.HyGraphicOrderService;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 设置图文问诊订单异常终止监听
 */
public class GraphicStopOrderDelayQueueListener implements RedisQueueListener<String> {

    @Autowired
    private HyGraphicOrderService hyGraphicOrderService;

    @Override
    public void onMessage(String orderId) {
        HyGraphicOrder hyGraphicOrder = hyGraphicOrderService.findByPrimaryKey(orderId);
        // Only PAYED moves to END. An order that is still unpaid, or already ended, is skipped, so
        // a repeated id changes nothing.
        if(hyGraphicOrder != null &&
                hyGraphicOrder.getOrderStatus() == GraphicOrderStatusEnum.PAYED.getValue()) {
            hyGraphicOrder.setOrderStatus(GraphicOrderStatusEnum.END.getValue());
            hyGraphicOrderService.saveOrUpdate(hyGraphicOrder, MUserInfo.getUserInfoValue());
        }
    }
}
