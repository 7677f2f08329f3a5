/*
 * General register source, used both as the row loaded by RegisterStoreDao.get and as the filter
 * for findCanAppointmentPage. In that filter, each non-null field among sysDoctorId, amOrPm and
 * canAppointment narrows the list.
 */
package com.telroza.xiaoerke.modules.order.entity;

import java.io.Serializable;

/**
 * 普通号源：sysDoctorId 医生 date 日上午(amOrPm 1)或下午(2)的号，canAppointment 为 1 时可预约，剩 availableNum 个
 */
public class RegisterStoreVo implements Serializable {

    private String id;
    private String sysDoctorId;
    /**
     * 1 for morning and 2 for afternoon; leave it null on a filter to get both halves of the day.
     */
    private Integer amOrPm;
    /**
     * 1 means bookable; a null value on a filter skips this condition.
     */
    private Integer canAppointment;
    private String date;
    /**
     * Remaining slots. decreaseAvailable lowers the count by one and returns 0 once none are left.
     */
    private Integer availableNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSysDoctorId() {
        return sysDoctorId;
    }

    public void setSysDoctorId(String sysDoctorId) {
        this.sysDoctorId = sysDoctorId;
    }

    public Integer getAmOrPm() {
        return amOrPm;
    }

    public void setAmOrPm(Integer amOrPm) {
        this.amOrPm = amOrPm;
    }

    public Integer getCanAppointment() {
        return canAppointment;
    }

    public void setCanAppointment(Integer canAppointment) {
        this.canAppointment = canAppointment;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Integer getAvailableNum() {
        return availableNum;
    }

    public void setAvailableNum(Integer availableNum) {
        this.availableNum = availableNum;
    }
}
