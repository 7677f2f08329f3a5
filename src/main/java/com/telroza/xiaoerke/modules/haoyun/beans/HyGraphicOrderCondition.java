/*
 * Extends the graphic order entity with two independent status values and an integer order field,
 * so one object carries entity columns plus these extra criteria.
 */
package com.telroza.xiaoerke.modules.haoyun.beans;

import com.telroza.xiaoerke.modules.haoyun.entity.HyGraphicOrder;

public class HyGraphicOrderCondition extends HyGraphicOrder {

    private Integer orderStatus1;
    private Integer orderStatus2;
    /**
     * An Integer with no range or allowed values enforced here; it may be null.
     */
    private Integer order;

    public Integer getOrderStatus1() {
        return orderStatus1;
    }

    public void setOrderStatus1(Integer orderStatus1) {
        this.orderStatus1 = orderStatus1;
    }

    public Integer getOrderStatus2() {
        return orderStatus2;
    }

    public void setOrderStatus2(Integer orderStatus2) {
        this.orderStatus2 = orderStatus2;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }
}
