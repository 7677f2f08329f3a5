/*
 * Maps the stored integer codes 0, 1 and 2 to constants that carry a display text, and parseStatus
 * turns a code read back from storage into its constant.
 */
package com.telroza.xiaoerke.modules.haoyun.enums;

public enum AllergyHistoryEnum {

    NEVER(0, "无"),

    SOMETIMES(1, "有"),

    OFTEN(2, "不清楚");

    private Integer value;

    private String text;

    AllergyHistoryEnum(Integer value, String text) {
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
     * Scans values() in declaration order; a null code, or one that matches nothing such as 5,
     * returns null rather than throwing.
     */
    public static AllergyHistoryEnum parseStatus(Integer value){
        if(value == null){
            return null;
        }
        for(AllergyHistoryEnum status : AllergyHistoryEnum.values()){
            if(status.getValue() == value){
                return status;
            }
        }
        return null;
    }
}
