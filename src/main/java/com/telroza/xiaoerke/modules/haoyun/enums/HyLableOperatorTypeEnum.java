/*
 * Values for a label's operator_type: doctor, user, all or diary. Codes are lower-case strings
 * matched exactly, so "Doctor" matches none, and "all" is its own stored code rather than a
 * combination of the other two.
 */
package com.telroza.xiaoerke.modules.haoyun.enums;

/**
 * 标签的操作类型 (operator_type): 谁可使用该标签.
 */
public enum HyLableOperatorTypeEnum {
    DOCTOR_OPERATE("doctor", "医生可用"),

    USER_OPERATE("user", "用户可用"),

    ALL_OPERATE("all", "医生和用户都可用"),

    DIARY_DISEASE("diary", "日记病症");

    private String code;

    private String text;

    HyLableOperatorTypeEnum(String code, String text) {
        this.code = code;
        this.text = text;
    }

    public String getCode() {
        return code;
    }

    public String getText() {
        return text;
    }
}
