/*
 * Grades an amount on three levels stored as codes 10, 20 and 30 with display texts, and
 * parseStatus maps a stored code back to its level.
 */
package com.telroza.xiaoerke.modules.haoyun.enums;

public enum PeriodAmountEnum {

    LESS(10, "过少"),

    JUST_RIGHT(20, "适中"),

    TOO_MUCH(30, "过多");

    private Integer value;

    private String text;

    PeriodAmountEnum(Integer value, String text) {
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
     * Walks the three constants in order; null, or a code not in the list such as 25, returns
     * null.
     */
    public static PeriodAmountEnum parseStatus(Integer value){
        if(value == null){
            return null;
        }
        for(PeriodAmountEnum item : PeriodAmountEnum.values()){
            if(item.getValue() == value){
                return item;
            }
        }
        return null;
    }

}
