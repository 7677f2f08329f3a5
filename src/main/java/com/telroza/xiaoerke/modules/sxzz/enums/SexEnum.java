/*
 * Maps the two sexes to the integer codes 1 and 2 that are stored elsewhere.
 */
package com.telroza.xiaoerke.modules.sxzz.enums;

/**
 * 性别：1 男，2 女
 */
public enum SexEnum {

    MALE(1),
    FEMALE(2);

    SexEnum(Integer value) {
        this.value = value;
    }

    private Integer value;

    public Integer getValue() {
        return value;
    }
}
