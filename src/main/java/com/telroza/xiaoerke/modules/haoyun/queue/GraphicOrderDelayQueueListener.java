/*
 * Receives a graphic order id from a delay queue and loads that order. If the order is still
 * WAIT_PAY, it marks it CANCELED and saves it with the user info from MUserInfo.getUserInfoValue.
 * Missing orders, or orders already past WAIT_PAY, are left untouched.
 */
package com.telroza.xiaoerke.modules.haoyun.queue;

import com.telroza.xiaoerke.common.filter.MUserInfo;
import com.telroza.xiaoerke.common.queue.RedisQueueListener;
import com.telroza.xiaoerke.modules.haoyun.entity.HyGraphicOrder;
import com.telroza.xiaoerke.modules.haoyun.enums.GraphicOrderStatusEnum;
import com.telroza.xiaoerke.modules.haoyun.service.HyGraphicOrderService;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 图文问诊订单延时队列
 */
public class GraphicOrderDelayQueueListener implements RedisQueueListener<String> {
    @Autowired
    private HyGraphicOrderService hyGraphicOrderService;

    @Override
    public void onMessage(String orderId){
        HyGraphicOrder hyGraphicOrder = hyGraphicOrderService.findByPrimaryKey(orderId);
        // Checking the status before writing makes repeat deliveries harmless: after the first
        // one, the status is CANCELED and no longer matches.
        if(hyGraphicOrder != null && hyGraphicOrder.getOrderStatus() == GraphicOrderStatusEnum.WAIT_PAY.getValue()){
            hyGraphicOrder.setOrderStatus(GraphicOrderStatusEnum.CANCELED.getValue());
            hyGraphicOrderService.saveOrUpdate(hyGraphicOrder, MUserInfo.getUserInfoValue());
        }
    }
}
