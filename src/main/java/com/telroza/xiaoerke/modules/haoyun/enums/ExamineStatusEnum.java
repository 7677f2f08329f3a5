/*
 * Three review states are stored as codes 10, 20 and 30, each with a display text, and parseStatus
 * reads a stored code back into its constant.
 */
package com.telroza.xiaoerke.modules.haoyun.enums;

public enum ExamineStatusEnum {

    WAIT_EXAMINE(10, "待审核"),

    WAIT_EXAMINE_SUCCESS(20, "审核通过"),

    WAIT_EXAMINE_FAIL(30, "审核失败");

    private Integer value;

    private String text;

    ExamineStatusEnum(Integer value, String text) {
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
     * Returns the first constant whose code matches, so codes must stay distinct; null or an
     * unknown code gives null.
     */
    public static ExamineStatusEnum parseStatus(Integer value){
        if(value == null){
            return null;
        }
        for(ExamineStatusEnum examineStatusEnum : ExamineStatusEnum.values()){
            if(examineStatusEnum.getValue() == value){
                return examineStatusEnum;
            }
        }
        return null;
    }
}
