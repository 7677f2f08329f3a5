/*
 * Pairs the codes 1 and 2 with display texts for two kinds of resource, and parseStatus maps a
 * stored code back to its constant.
 */
package com.telroza.xiaoerke.modules.haoyun.enums;

public enum ConsultionSourceTypeEnum {

    VIP_RESOURCE(1, "VIP号源"),

    COMMON_RESOURCE(2, "普通号源");

    private Integer value;

    private String text;

    ConsultionSourceTypeEnum(Integer value, String text) {
        this.value = value;
        this.text = text;
    }

    public Integer getValue() {
        return value;
    }

    public String getText() {
        return text;
    }

    /**
     * Linear search over both constants; null input returns null at once, and any code other than
     * 1 or 2, say 0, falls through to null.
     */
    public static ConsultionSourceTypeEnum parseStatus(Integer value){
        if(value == null){
            return null;
        }
        for(ConsultionSourceTypeEnum orderStatusEnum : ConsultionSourceTypeEnum.values()){
            if(orderStatusEnum.getValue() == value){
                return orderStatusEnum;
            }
        }
        return null;
    }
}
