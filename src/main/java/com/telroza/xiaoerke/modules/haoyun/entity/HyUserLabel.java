/*
 * Attaches one label to an order by holding the order id, the label id and the id of whoever
 * applied it. All three are strings, and nothing here prevents the same order–label pair from
 * being stored twice.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

/**
 * 订单/用户打的标签
 */
public class HyUserLabel extends DataEntity<HyUserLabel> {
    private String orderId;
    private String labelId;
    /**
     * Only an id is kept, so the operator's details must be loaded separately.
     */
    private String operatorId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }
}
