/*
 * Two outcomes of handing out an activity reward, coded 1 and 2. The code is a boxed Integer, so
 * compare it with equals.
 */
package com.telroza.xiaoerke.modules.haoyun.enums;

/**
 * 活动奖励发放状态.
 */
public enum ActivityRewardStatusEnums {
    SUCCESS(1, "发放成功"),

    FAIL(2, "发放失败");

    private Integer code;

    private String text;

    ActivityRewardStatusEnums(Integer code, String text) {
        this.code = code;
        this.text = text;
    }

    public Integer getCode() {
        return code;
    }

    public String getText() {
        return text;
    }
}
