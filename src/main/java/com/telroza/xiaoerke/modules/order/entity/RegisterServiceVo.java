/*
 * Expert register source as read by RegisterServiceDao and returned by RegisterServiceImpl. It
 * also serves as the filter for findEffectiveRegisterList, where only non-null fields such as
 * sysDoctorId narrow the result.
 */
package com.telroza.xiaoerke.modules.order.entity;

import java.io.Serializable;

/**
 * 专家号源：sysDoctorId 医生 date 日 beginTime（HH:mm）的号，价格 price，剩 availableNum 个
 */
public class RegisterServiceVo implements Serializable {

    private String id;
    /**
     * Doctor who owns the source; set it on the filter to list one doctor's sources.
     */
    private String sysDoctorId;
    private String date;
    /**
     * Start time as an HH:mm string, kept separate from date.
     */
    private String beginTime;
    private Double price;
    /**
     * Remaining slots; sources with none left drop out of findEffectiveRegisterList.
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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Integer getAvailableNum() {
        return availableNum;
    }

    public void setAvailableNum(Integer availableNum) {
        this.availableNum = availableNum;
    }
}
