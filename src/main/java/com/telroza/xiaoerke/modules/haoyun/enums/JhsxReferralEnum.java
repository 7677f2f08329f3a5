/*
 * Lists fourteen order states, each with a unique Long code from 10 to 140 in steps of ten and a
 * display label; there is no lookup by code here, so callers compare getCode() with the stored
 * value themselves.
 */
package com.telroza.xiaoerke.modules.haoyun.enums;

/**
 * 转诊订单状态, 与订单的 orderStatus (Long) 比较.
 */
public enum JhsxReferralEnum {
    WAIT_DOTOC_AGREE(10L, "等待医生同意"),

    DOCTOR_AGREE(20L, "医生已同意"),

    WAIT_USER_AGREE(30L, "等待用户同意"),

    USER_PAY_SUCCESS(40L, "用户已支付"),

    ORDER_END(50L, "订单已经结束"),

    USER_EVALUATE(60L, "用户已经评价"),

    USER_NOT_EVALUATE(70L, "用户未评价"),

    DOCTOR_REFUSE(80L, "医生拒绝"),

    USER_REFUSE(90L, "用户拒绝"),

    ORDER_REFUND(100L, "退单"),

    ORDER_PAY_INVALID(110L, "入档后支付过期"),

    ORDER_INVALID(120L, "管家订单无效"),

    DOCTOR_INVITATION_INVALID(130L, "医生邀约管理过期"),

    USER_INVITATION_INVALID(140L, "用户邀约管理过期");

    private Long code;

    private String text;

    JhsxReferralEnum(Long code, String text) {
        this.code = code;
        this.text = text;
    }

    /**
     * Compare with equals rather than ==, since Long instances are only guaranteed to be cached up
     * to 127, and codes such as 130 and 140 lie above that.
     */
    public Long getCode() {
        return code;
    }

    public String getText() {
        return text;
    }
}
