/*
 * Filter methods shared by the permanent and temporary QR code queries. Each method records one
 * condition through addCriterion and returns the criteria typed as C, so calls chain on the
 * concrete subclass. For example: new
 * WechatQrcodeTempExample.Criteria().andCodeEqualTo("a").andSpare1StrIsNull().
 */
package com.telroza.xiaoerke.wechat.example;

import com.telroza.xiaoerke.modules.haoyun.example.GeneratedCriteria;

import java.util.Date;

/**
 * 永久、临时二维码共用的查询条件
 */
public abstract class WechatQrcodeCriteria<C extends WechatQrcodeCriteria<C>> extends GeneratedCriteria<C> {
    /**
     * The first argument is a column name plus an operator, so each string must match the SQL
     * column name exactly.
     */
    public C andIdEqualTo(Long value) {
        return addCriterion("id =", value);
    }

    public C andCodeEqualTo(String value) {
        return addCriterion("code =", value);
    }

    /**
     * id, code and subscriptionId have only EqualTo filters; every spare field also has an IsNull
     * filter.
     */
    public C andSubscriptionIdEqualTo(Long value) {
        return addCriterion("subscription_id =", value);
    }

    public C andSpare1StrEqualTo(String value) {
        return addCriterion("spare1_str =", value);
    }

    /**
     * IsNull conditions pass no value, because the operator text already completes the condition.
     */
    public C andSpare1StrIsNull() {
        return addCriterion("spare1_str is null");
    }

    public C andSpare2StrEqualTo(String value) {
        return addCriterion("spare2_str =", value);
    }

    public C andSpare2StrIsNull() {
        return addCriterion("spare2_str is null");
    }

    public C andSpare3StrEqualTo(String value) {
        return addCriterion("spare3_str =", value);
    }

    public C andSpare3StrIsNull() {
        return addCriterion("spare3_str is null");
    }

    public C andSpare4StrEqualTo(String value) {
        return addCriterion("spare4_str =", value);
    }

    public C andSpare4StrIsNull() {
        return addCriterion("spare4_str is null");
    }

    public C andSpare5StrEqualTo(String value) {
        return addCriterion("spare5_str =", value);
    }

    public C andSpare5StrIsNull() {
        return addCriterion("spare5_str is null");
    }

    /**
     * Numeric spares take a Long, matching the fields in WechatQrcode.
     */
    public C andSpare1NumEqualTo(Long value) {
        return addCriterion("spare1_num =", value);
    }

    public C andSpare1NumIsNull() {
        return addCriterion("spare1_num is null");
    }

    public C andSpare2NumEqualTo(Long value) {
        return addCriterion("spare2_num =", value);
    }

    public C andSpare2NumIsNull() {
        return addCriterion("spare2_num is null");
    }

    public C andSpare3NumEqualTo(Long value) {
        return addCriterion("spare3_num =", value);
    }

    public C andSpare3NumIsNull() {
        return addCriterion("spare3_num is null");
    }

    /**
     * Date spares compare for exact equality; there are no range methods.
     */
    public C andSpare1DateEqualTo(Date value) {
        return addCriterion("spare1_date =", value);
    }

    public C andSpare1DateIsNull() {
        return addCriterion("spare1_date is null");
    }

    public C andSpare2DateEqualTo(Date value) {
        return addCriterion("spare2_date =", value);
    }

    public C andSpare2DateIsNull() {
        return addCriterion("spare2_date is null");
    }

    public C andSpare3DateEqualTo(Date value) {
        return addCriterion("spare3_date =", value);
    }

    public C andSpare3DateIsNull() {
        return addCriterion("spare3_date is null");
    }
}
