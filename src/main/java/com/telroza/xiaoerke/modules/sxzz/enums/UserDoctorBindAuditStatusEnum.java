/*
 * Lists the audit states of a user-to-doctor binding, with Chinese labels and a lookup from code
 * to constant: 10 pending review, 20 passed and 30 failed.
 */
package com.telroza.xiaoerke.modules.sxzz.enums;

public enum UserDoctorBindAuditStatusEnum {

    WAIT_REVIEW(10,"待审核"),
    REVIEW_PASS(20,"审核通过"),
    REVIEW_FAILED(30,"审核失败");

    UserDoctorBindAuditStatusEnum(Integer value, String text) {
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
     * A null input and an unknown code both return null, so a caller cannot tell them apart from
     * the result alone.
     */
    public static UserDoctorBindAuditStatusEnum parseStatus(Integer value) {
        if (value == null) {
            return null;
        }
        for (UserDoctorBindAuditStatusEnum orderStatusEnum : UserDoctorBindAuditStatusEnum.values()) {
            if (orderStatusEnum.getValue() == value) {
                return orderStatusEnum;
            }
        }
        return null;
    }
}
