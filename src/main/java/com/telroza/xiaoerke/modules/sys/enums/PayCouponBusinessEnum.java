/*
 * Coupon business types, each persisted as its Integer code from getValue, as
 * PayCouponServiceImpl.sendYDJCoupon does.
 */
package com.telroza.xiaoerke.modules.sys.enums;

/**
 * 优惠券适用业务，取值同 CouponBusinessEnum
 */
public enum PayCouponBusinessEnum {

    INTERLOCUTION(10),  // 问答
    MANAGE(20);  // 管理

    private Integer value;

    PayCouponBusinessEnum(Integer value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }
}
