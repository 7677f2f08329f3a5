/*
 * Order bean that serves both as the row for insert and as the query filter for the DAO lists and
 * detail lookups. The service fills id, registerNo, status and createDate on save, while date,
 * beginTime, amOrPm and price come back from detail queries.
 */
package com.telroza.xiaoerke.modules.order.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 患者挂号/手术订单：registerType 见 RegisterTypeEnum，sysRegisterServiceId 为号源id，sys_user_id 为下单用户；
 * status 0 待支付、3 已申请取消；详情带号源的 date、beginTime（专家号、手术）或 amOrPm（普通号）与 price
 */
public class PatientRegisterServiceVo implements Serializable {

    /**
     * Generated by IdGen.uuid() on save; findDetail can look an order up by this or by registerNo.
     */
    private String id;
    /**
     * Order number from IdGen.orderNo(), set on save along with id.
     */
    private String registerNo;
    /**
     * Holds a RegisterTypeEnum value, for example 1 for an expert source or 2 for a general one.
     */
    private Integer registerType;
    private String sysRegisterServiceId;
    /**
     * The ordering user. On save, if this is null, it is taken from MUserInfo's current user when
     * one is present; otherwise it stays null.
     */
    private String sys_user_id;
    private String doctorId;
    /**
     * Kept as a string: save sets "0" and applyCancleRegister sets "3". As a list filter it
     * applies only when it is not null.
     */
    private String status;
    /**
     * Set to the current time on save; order lists put the newest orders first.
     */
    private Date createDate;
    private String date;
    private String beginTime;
    /**
     * Filled for general-source orders in place of beginTime.
     */
    private Integer amOrPm;
    private Double price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRegisterNo() {
        return registerNo;
    }

    public void setRegisterNo(String registerNo) {
        this.registerNo = registerNo;
    }

    public Integer getRegisterType() {
        return registerType;
    }

    public void setRegisterType(Integer registerType) {
        this.registerType = registerType;
    }

    public String getSysRegisterServiceId() {
        return sysRegisterServiceId;
    }

    public void setSysRegisterServiceId(String sysRegisterServiceId) {
        this.sysRegisterServiceId = sysRegisterServiceId;
    }

    public String getSys_user_id() {
        return sys_user_id;
    }

    public void setSys_user_id(String sys_user_id) {
        this.sys_user_id = sys_user_id;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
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

    public Integer getAmOrPm() {
        return amOrPm;
    }

    public void setAmOrPm(Integer amOrPm) {
        this.amOrPm = amOrPm;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }
}
