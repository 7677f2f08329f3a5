/*
 * Two invitation states, value 1 while running and 2 once finished, each with a display label read
 * through getText.
 */
package com.telroza.xiaoerke.modules.haoyun.enums;

/**
 * 砍价邀请状态.
 */
public enum KjInvitationStatusEnum {
    START(1, "砍价中"),

    END(2, "已结束");

    private Integer value;

    private String text;

    KjInvitationStatusEnum(Integer value, String text) {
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
