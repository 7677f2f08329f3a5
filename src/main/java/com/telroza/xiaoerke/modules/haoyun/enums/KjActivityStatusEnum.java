/*
 * Holds a single state, START, with value 1 and its display label; any other stored value has no
 * constant here.
 */
package com.telroza.xiaoerke.modules.haoyun.enums;

/**
 * 砍价活动状态.
 */
public enum KjActivityStatusEnum {
    START(1, "开启");

    private Integer value;

    private String text;

    KjActivityStatusEnum(Integer value, String text) {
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
