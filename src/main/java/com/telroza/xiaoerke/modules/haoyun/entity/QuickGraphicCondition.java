/*
 * Query parameters for quick consultation orders. It inherits every order field through
 * QuickGraphic and HyGraphicOrder and adds order, doctor and user id strings to filter on.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

/**
 * 快速问诊订单查询条件
 */
public class QuickGraphicCondition extends QuickGraphic {
    private String orderId;
    private String doctorId;
    private String userId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
