/*
 * Defines the referral lifecycle codes in steps of ten, each with a Chinese label: 10 awaiting
 * review, then withdrawn, returned, approved and reported, up to 60 completed. It also provides a
 * lookup from a stored code to its constant.
 */
package com.telroza.xiaoerke.modules.sxzz.enums;

public enum ReferralStatusEnum {

    ALREADY_COMMIT(10,"转诊待审核"),
    ALREADY_WITHDRAW(20,"转诊已撤回"),
    ALREADY_REJECT(30,"转诊已退回"),
    ALREADY_ADOPT(40,"转诊已通过"),
    ALREADY_REPORT(50,"转诊已报到"),
    ALREADY_SUCCESS(60,"转诊已完成");



    ReferralStatusEnum(Integer value,String text) {
        this.value = value;
        this.text = text;
    }


    private Integer value;
    private String text;


    public Integer getValue() {
        return value;
    }

    public String getText() {
        return text;
    }

    /**
     * Scans the constants in declaration order; a null code, or one outside 10, 20, ..., 60,
     * yields null rather than an exception.
     */
    public static ReferralStatusEnum parseStatus(Integer value) {
        if (value == null) {
            return null;
        }
        for (ReferralStatusEnum referralStatusEnum : ReferralStatusEnum.values()) {
            if (referralStatusEnum.getValue() == value) {
                return referralStatusEnum;
            }
        }
        return null;
    }
}
