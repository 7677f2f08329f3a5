/*
 * Holds one payment record, which PayRecordServiceImpl hands unchanged to PayRecordDao.insert. It
 * is a plain serializable bean with no logic in its accessors.
 */
package com.telroza.xiaoerke.modules.account.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 支付记录：userId 为 orderId 支付 amount（元）
 */
public class PayRecord implements Serializable {

    /**
     * Nothing in this class assigns id; it must be set before insert if the mapper needs it.
     */
    private String id;
    private String orderId;
    private String userId;
    private String openId;
    private String name;
    private String phone;
    private String doctorId;
    /**
     * The amount is in yuan as a nullable Float. WeChat Pay's total_fee is in fen, so a conversion
     * should round after multiplying by 100; for example, 0.1f times 100 is just over 10 and
     * rounds to 10.
     */
    private Float amount;
    private String feeType;
    private String status;
    /**
     * Integer, unlike the String status, so null means not set.
     */
    private Integer returnStatus;
    private Date payDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public Float getAmount() {
        return amount;
    }

    public void setAmount(Float amount) {
        this.amount = amount;
    }

    public String getFeeType() {
        return feeType;
    }

    public void setFeeType(String feeType) {
        this.feeType = feeType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getReturnStatus() {
        return returnStatus;
    }

    public void setReturnStatus(Integer returnStatus) {
        this.returnStatus = returnStatus;
    }

    public Date getPayDate() {
        // The stored Date is returned as is, so changing it changes this record.
        return payDate;
    }

    public void setPayDate(Date payDate) {
        this.payDate = payDate;
    }
}
