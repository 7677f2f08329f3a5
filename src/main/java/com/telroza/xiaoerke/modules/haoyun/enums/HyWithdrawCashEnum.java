/*
 * Pairs each withdrawal request state with an Integer code (10, 20 or 30) and a display label.
 */
package com.telroza.xiaoerke.modules.haoyun.enums;

/**
 * 提现申请状态.
 */
public enum HyWithdrawCashEnum {
    AUDIT(10, "审核中"),

    PASS(20, "审核通过"),

    REFUSE(30, "审核拒绝");

    private Integer value;

    private String text;

    HyWithdrawCashEnum(Integer value, String text) {
        this.value = value;
        this.text = text;
    }

    /**
     * Returns the Integer form that HyWithdrawCashExample.andStatusEqualTo accepts when filtering
     * on status.
     */
    public Integer getValue() {
        return value;
    }

    public String getText() {
        return text;
    }
}
