/*
 * Coupon status codes; only NOT_USED exists, and its stored value is the Integer 0.
 */
package com.telroza.xiaoerke.modules.sys.enums;

/**
 * 优惠券状态
 */
public enum CouponStatus {

    NOT_USED(0);  // 未使用

    private Integer value;

    CouponStatus(Integer value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }
}
