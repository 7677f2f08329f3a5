/*
 * Pairs the two sex codes with Chinese labels; getValue yields the Integer code and getText the
 * label for display.
 */
package com.telroza.xiaoerke.modules.haoyun.enums;

/**
 * 性别: 1 男, 2 女.
 */
public enum SexEnum {
    MALE(1, "男"),

    FEMALE(2, "女");

    private Integer value;

    private String text;

    SexEnum(Integer value, String text) {
        this.value = value;
        this.text = text;
    }

    public Integer getValue() {
        return value;
    }

    public String getText() {
        return text;
    }
}
