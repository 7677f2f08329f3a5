/*
 * Reward kinds coded 1 and 2. The constants are named in lower case, so valueOf matches only
 * "price" and "quan" exactly.
 */
package com.telroza.xiaoerke.modules.haoyun.enums;

/**
 * 活动奖励类型: 现金或优惠券.
 */
public enum ActivityRewardTypeEnums {
    price(1, "现金"),

    quan(2, "优惠券");

    private Integer code;

    private String text;

    ActivityRewardTypeEnums(Integer code, String text) {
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
