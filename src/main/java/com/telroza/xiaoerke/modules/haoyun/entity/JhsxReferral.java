/*
 * Tracks a referral order by its order number, with an order status, a refund status and a
 * free-text refund reason.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

/**
 * 转诊订单
 */
public class JhsxReferral extends DataEntity<JhsxReferral> {
    private String orderNo;
    /**
     * orderStatus is a Long while refundStatus is an Integer. Long.valueOf(40).equals(40) is false
     * because the literal boxes to Integer, so compare orderStatus with a long value or a Long.
     */
    private Long orderStatus;
    private Integer refundStatus;
    private String refundReason;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public Long getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(Long orderStatus) {
        this.orderStatus = orderStatus;
    }

    public Integer getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(Integer refundStatus) {
        this.refundStatus = refundStatus;
    }

    public String getRefundReason() {
        return refundReason;
    }

    public void setRefundReason(String refundReason) {
        this.refundReason = refundReason;
    }
}
