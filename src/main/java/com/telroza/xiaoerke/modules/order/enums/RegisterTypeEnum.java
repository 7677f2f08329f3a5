/*
 * Fixed codes for an order's registerType, each with a display text.
 */
package com.telroza.xiaoerke.modules.order.enums;

/**
 * 号源类型（PatientRegisterServiceVo.registerType）
 */
public enum RegisterTypeEnum {

    EXPERTSOURCE(1, "专家号源"),
    GENERALSOURCE(2, "普通号源");

    /**
     * Code stored in PatientRegisterServiceVo.registerType.
     */
    private int value;

    private String text;

    RegisterTypeEnum(int value, String text) {
        this.value = value;
        this.text = text;
    }

    public int getValue() {
        return value;
    }

    public String getText() {
        return text;
    }
}
