/*
 * Links each coupon business category to an integer code and a display name, and finds a category
 * from its code.
 */
package com.telroza.xiaoerke.modules.coupon.entity;

public enum CouponBusinessEnum {

    all(0,"通用"),
    INTERLOCUTION(10,"问答"),
    MANAGE(20, "管理"),
    EDITION_FEE(30, "文章"),
    COUNTTUWEN(40, "图文咨询");


    private Integer value;
    private String name;


    CouponBusinessEnum(Integer value, String name) {
        this.value = value;
        this.name = name;
    }

    /**
     * Scans the constants in declaration order and returns the first whose value matches; a null
     * or unmatched code gives null, not an exception.
     */
    public static CouponBusinessEnum parseStatus(Integer value) {
        if (value == null) return null;
        for (CouponBusinessEnum status : CouponBusinessEnum.values()) {
            if (status.getValue() == value) return status;
        }
        return null;
    }

    public Integer getValue() {
        return value;
    }

    /**
     * Changes the code on the shared constant itself, so later parseStatus lookups see the new
     * value.
     */
    public void setValue(Integer value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
