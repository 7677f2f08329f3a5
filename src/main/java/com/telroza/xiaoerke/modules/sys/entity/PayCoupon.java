/*
 * Represents a coupon row: its owner, face value in fen, the business it applies to, its source,
 * its status and its creation time. PayCouponDao uses it as the record type for paging and
 * inserts.
 */
package com.telroza.xiaoerke.modules.sys.entity;

import java.util.Date;

/**
 * 优惠券
 */
public class PayCoupon {

    private String id;
    private String userId;  // 用户id
    /**
     * Counted in whole fen, so 500 means 5 yuan, and an Integer keeps the sums exact.
     */
    private Integer price;  // 面额（分）
    /**
     * Holds the Integer value of the enum named in the comment, not the enum itself; the same
     * holds for status.
     */
    private Integer businessType;  // 适用业务 PayCouponBusinessEnum
    private String source;  // 来源
    private Integer status;  // 状态 CouponStatus
    /**
     * The getter and setter hand over the Date object itself, so changes made through either reach
     * the stored value.
     */
    private Date createDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public Integer getBusinessType() {
        return businessType;
    }

    public void setBusinessType(Integer businessType) {
        this.businessType = businessType;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
