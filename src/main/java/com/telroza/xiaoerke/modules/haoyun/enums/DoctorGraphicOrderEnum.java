/*
 * Three outcomes, valued 1 to 3, of the check made before a user starts a consultation with a
 * doctor. There is no lookup by value, so callers compare getValue() with equals.
 */
package com.telroza.xiaoerke.modules.haoyun.enums;

/**
 * 用户向医生发起图文咨询前的状态.
 */
public enum DoctorGraphicOrderEnum {
    EXIST_ORDER(1, "已有进行中的订单"),

    BIND_DOCTORCOUPON(2, "有该医生可用的优惠券"),

    NULLCOUPON_OR_UNUSE(3, "无优惠券或优惠券不可用");

    private Integer value;

    private String text;

    DoctorGraphicOrderEnum(Integer value, String text) {
        this.value = value;
        this.text = text;
    }

    public Integer getValue() {
        return value;
    }

    public String getText() {
        return text;
    }
}
