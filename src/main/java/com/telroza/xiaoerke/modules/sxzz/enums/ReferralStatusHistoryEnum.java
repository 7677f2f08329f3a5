/*
 * Uses the same codes, 10 to 60, as ReferralStatusEnum but labels them as history events:
 * application submitted, withdrawn, review rejected, review passed, patient reported and summary
 * completed. Each referral code therefore has a matching event label.
 */
package com.telroza.xiaoerke.modules.sxzz.enums;

public enum ReferralStatusHistoryEnum {

    ALREADY_COMMIT(10,"提交转诊申请"),
    ALREADY_WITHDRAW(20,"已撤回"),
    ALREADY_REJECT(30,"审核拒绝"),
    ALREADY_ADOPT(40,"审核通过"),
    ALREADY_REPORT(50,"患者报到"),
    ALREADY_SUCCESS(60,"完成小结");



    ReferralStatusHistoryEnum(Integer value, String text) {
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
     * Returns null when the code is null or matches none of the six constants; for example, 45
     * gives null.
     */
    public static ReferralStatusHistoryEnum parseStatus(Integer value) {
        if (value == null) {
            return null;
        }
        for (ReferralStatusHistoryEnum referralStatusEnum : ReferralStatusHistoryEnum.values()) {
            if (referralStatusEnum.getValue() == value) {
                return referralStatusEnum;
            }
        }
        return null;
    }
}
