/*
 * Encodes four drinking-frequency levels as codes 10 to 40 in steps of 10, each with a display
 * text; parseStatus converts a stored code back to its constant.
 */
package com.telroza.xiaoerke.modules.haoyun.enums;

public enum DrinkFrequencyEnum {

    NEVER(10, "从不"),

    SOMETIMES(20, "偶尔"),

    OFTEN(30, "经常"),

    EVERY_DAY(40, "每天");

    private Integer value;

    private String text;

    DrinkFrequencyEnum(Integer value, String text) {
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
     * Codes between the steps, such as 15, match nothing and return null, as does null input, so
     * callers must handle a null result.
     */
    public static DrinkFrequencyEnum parseStatus(Integer value){
        if(value == null){
            return null;
        }
        for(DrinkFrequencyEnum status : DrinkFrequencyEnum.values()){
            if(status.getValue() == value){
                return status;
            }
        }
        return null;
    }
}
