/*
 * Maps the three refund review outcomes to Integer codes 10, 20 and 30 with display labels; unlike
 * the order states, these codes are Integer, not Long.
 */
package com.telroza.xiaoerke.modules.haoyun.enums;

/**
 * 转诊订单退款状态.
 */
public enum JhsxReferralRefundStatusEnum {
    APPLY_REFUND_WAITING(10, "申请退款, 等待审核"),

    AGREE_REFUND(20, "同意退款"),

    REFUSE_REFUND(30, "拒绝退款");

    private Integer code;

    private String text;

    JhsxReferralRefundStatusEnum(Integer code, String text) {
        this.code = code;
        this.text = text;
    }

    public Integer getCode() {
        return code;
    }

    public String getText() {
        return text;
    }
}
