/*
 * Extends the doctor record with per-patient details that the ask-doctor list queries fill. These
 * are the patient's picture-and-text order with this doctor, a coupon that can be used, the state
 * of that order, the last consultation time and the unread message count.
 */
package com.telroza.xiaoerke.modules.sys.beans;

import com.telroza.xiaoerke.modules.sys.entity.DoctorVo;

/**
 * 问医生列表中的医生
 */
public class DoctorVoBeans extends DoctorVo {

    private String orderId;  // 该患者与医生的图文订单id
    private String couponId;  // 可用的医生优惠券id
    /**
     * Holds the numeric value of DoctorGraphicOrderEnum, not the enum itself, so it is null until
     * a query or caller sets it.
     */
    private Integer doctorGraphicOrderEnum;  // DoctorGraphicOrderEnum 的值
    /**
     * Kept as a String, so its format is whatever the filler wrote.
     */
    private String lastEnquiryTime;  // 最后问诊时间
    /**
     * An Integer, so it is null rather than 0 when it was never set.
     */
    private Integer msgCount;  // 未读消息数

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public Integer getDoctorGraphicOrderEnum() {
        return doctorGraphicOrderEnum;
    }

    public void setDoctorGraphicOrderEnum(Integer doctorGraphicOrderEnum) {
        this.doctorGraphicOrderEnum = doctorGraphicOrderEnum;
    }

    public String getLastEnquiryTime() {
        return lastEnquiryTime;
    }

    public void setLastEnquiryTime(String lastEnquiryTime) {
        this.lastEnquiryTime = lastEnquiryTime;
    }

    public Integer getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(Integer msgCount) {
        this.msgCount = msgCount;
    }
}
