/*
 * Holds one course management order: who bought it, the doctor serving it and the scheme chosen,
 * several Integer amounts, a Long status, three timestamps and the user's rating. The class only
 * carries data; how the amounts relate and which status values exist are decided by the code that
 * fills and reads it.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;
import java.util.Date;

/**
 * 病程管理订单
 */
public class HyDoctorManageOrder extends DataEntity<HyDoctorManageOrder> {
    private String orderNo;
    private String userId;
    /**
     * The trailing underscore is part of the property name, so bean-style tools see it as
     * userName_ through getUserName_ and setUserName_.
     */
    private String userName_;//申请人姓名
    private String doctorUserId;
    private String hySchemeId;
    /**
     * price, originalPrice and actualPrice are three separate Integers; none is computed from
     * another here, so each must be set on its own.
     */
    private Integer price;
    private Integer originalPrice;
    private Integer actualPrice;
    /**
     * doctorGet is stored, not derived from actualPrice here, so changing a price does not update
     * it.
     */
    private Integer doctorGet;//医生实得
    /**
     * orderStatus is a Long, so getOrderStatus().equals(1) is false even when the status is 1L,
     * because the literal is boxed as an Integer; compare with 1L instead.
     */
    private Long orderStatus;
    private Date buyTime;
    private Date endTime;
    private Date operationTime;
    private String evaluateText;//用户评价
    /**
     * The three ratings are separate Integers, each null until set.
     */
    private Integer evaluateZhuanye;
    private Integer evaluateFuwu;
    private Integer evaluateHuifu;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName_() {
        return userName_;
    }

    public void setUserName_(String userName_) {
        this.userName_ = userName_;
    }

    public String getDoctorUserId() {
        return doctorUserId;
    }

    public void setDoctorUserId(String doctorUserId) {
        this.doctorUserId = doctorUserId;
    }

    public String getHySchemeId() {
        return hySchemeId;
    }

    public void setHySchemeId(String hySchemeId) {
        this.hySchemeId = hySchemeId;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public Integer getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(Integer originalPrice) {
        this.originalPrice = originalPrice;
    }

    public Integer getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(Integer actualPrice) {
        this.actualPrice = actualPrice;
    }

    public Integer getDoctorGet() {
        return doctorGet;
    }

    public void setDoctorGet(Integer doctorGet) {
        this.doctorGet = doctorGet;
    }

    public Long getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(Long orderStatus) {
        this.orderStatus = orderStatus;
    }

    public Date getBuyTime() {
        return buyTime;
    }

    public void setBuyTime(Date buyTime) {
        this.buyTime = buyTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public Date getOperationTime() {
        return operationTime;
    }

    public void setOperationTime(Date operationTime) {
        this.operationTime = operationTime;
    }

    public String getEvaluateText() {
        return evaluateText;
    }

    public void setEvaluateText(String evaluateText) {
        this.evaluateText = evaluateText;
    }

    public Integer getEvaluateZhuanye() {
        return evaluateZhuanye;
    }

    public void setEvaluateZhuanye(Integer evaluateZhuanye) {
        this.evaluateZhuanye = evaluateZhuanye;
    }

    public Integer getEvaluateFuwu() {
        return evaluateFuwu;
    }

    public void setEvaluateFuwu(Integer evaluateFuwu) {
        this.evaluateFuwu = evaluateFuwu;
    }

    public Integer getEvaluateHuifu() {
        return evaluateHuifu;
    }

    public void setEvaluateHuifu(Integer evaluateHuifu) {
        this.evaluateHuifu = evaluateHuifu;
    }
}
