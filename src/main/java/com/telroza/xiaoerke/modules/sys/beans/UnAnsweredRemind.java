/*
 * Carries, for one reminder, a doctor's user id and name and the number of picture-and-text
 * consultations that doctor has not answered.
 */
package com.telroza.xiaoerke.modules.sys.beans;

/**
 * 医生未回复图文咨询的提醒
 */
public class UnAnsweredRemind {

    private String doctorUserId;  // 医生用户id
    private String doctorName;  // 医生姓名
    /**
     * An Integer, so it is null when it was not set; code that does arithmetic on it has to allow
     * for that.
     */
    private Integer orderCount;  // 未回复的订单数

    public String getDoctorUserId() {
        return doctorUserId;
    }

    public void setDoctorUserId(String doctorUserId) {
        this.doctorUserId = doctorUserId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public Integer getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(Integer orderCount) {
        this.orderCount = orderCount;
    }
}
