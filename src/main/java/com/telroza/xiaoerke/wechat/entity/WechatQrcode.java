/*
 * Shared fields for permanent and temporary QR code rows: a business code, the owning
 * subscription's id, the image URL and eleven spare columns (five strings, three numbers, three
 * dates). It adds no logic to WechatEntity. WechatQrcodeCriteria offers equality and null filters
 * for every spare field.
 */
package com.telroza.xiaoerke.wechat.entity;

import java.util.Date;

/**
 * 二维码公共字段：业务编码、所属公众号、二维码地址及备用字段
 */
public abstract class WechatQrcode extends WechatEntity {

    private String code;
    /**
     * A Long, matching the Long id of WechatSubscription.
     */
    private Long subscriptionId;
    /**
     * Cannot be filtered through WechatQrcodeCriteria, which has conditions only for id, code,
     * subscriptionId and the spare fields.
     */
    private String qrcodeUrl;
    /**
     * Spare columns have no fixed meaning in this class. The string fields map to the criteria
     * columns spare1_str to spare5_str.
     */
    private String spare1Str;
    private String spare2Str;
    private String spare3Str;
    private String spare4Str;
    private String spare5Str;
    /**
     * Maps to the criteria columns spare1_num to spare3_num.
     */
    private Long spare1Num;
    private Long spare2Num;
    private Long spare3Num;
    /**
     * Maps to the criteria columns spare1_date to spare3_date.
     */
    private Date spare1Date;
    private Date spare2Date;
    private Date spare3Date;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Long getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(Long subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public String getQrcodeUrl() {
        return qrcodeUrl;
    }

    public void setQrcodeUrl(String qrcodeUrl) {
        this.qrcodeUrl = qrcodeUrl;
    }

    public String getSpare1Str() {
        return spare1Str;
    }

    public void setSpare1Str(String spare1Str) {
        this.spare1Str = spare1Str;
    }

    public String getSpare2Str() {
        return spare2Str;
    }

    public void setSpare2Str(String spare2Str) {
        this.spare2Str = spare2Str;
    }

    public String getSpare3Str() {
        return spare3Str;
    }

    public void setSpare3Str(String spare3Str) {
        this.spare3Str = spare3Str;
    }

    public String getSpare4Str() {
        return spare4Str;
    }

    public void setSpare4Str(String spare4Str) {
        this.spare4Str = spare4Str;
    }

    public String getSpare5Str() {
        return spare5Str;
    }

    public void setSpare5Str(String spare5Str) {
        this.spare5Str = spare5Str;
    }

    public Long getSpare1Num() {
        return spare1Num;
    }

    public void setSpare1Num(Long spare1Num) {
        this.spare1Num = spare1Num;
    }

    public Long getSpare2Num() {
        return spare2Num;
    }

    public void setSpare2Num(Long spare2Num) {
        this.spare2Num = spare2Num;
    }

    public Long getSpare3Num() {
        return spare3Num;
    }

    public void setSpare3Num(Long spare3Num) {
        this.spare3Num = spare3Num;
    }

    public Date getSpare1Date() {
        return spare1Date;
    }

    public void setSpare1Date(Date spare1Date) {
        this.spare1Date = spare1Date;
    }

    public Date getSpare2Date() {
        return spare2Date;
    }

    public void setSpare2Date(Date spare2Date) {
        this.spare2Date = spare2Date;
    }

    public Date getSpare3Date() {
        return spare3Date;
    }

    public void setSpare3Date(Date spare3Date) {
        this.spare3Date = spare3Date;
    }
}
