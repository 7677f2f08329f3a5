/*
 * Orders the input steps of an order as codes 10 to 60 in steps of 10, from choosing a patient to
 * finished input, each with a display text.
 */
package com.telroza.xiaoerke.modules.haoyun.enums;

public enum GraphicOrderInputStepEnum {

    SELECT_PATIENT(10, "选择患者"),

    ADD_DESCRIPTION(20, "录入问题描述"),

    ADD_CASE(30, "上传病历"),

    CHAT_ING(40, "正在咨询中"),

    EVALUATE(50, "开始评价"),

    INPUT_END(60, "信息录入完成");

    private Integer value;

    private String text;

    GraphicOrderInputStepEnum(Integer value, String text) {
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
     * Looks the code up among GraphicOrderStatusEnum constants, not this enum's, and returns that
     * type; codes 10 to 60 all match there, for example 10 gives WAIT_PAY and 60 gives RECEIPT,
     * while null returns null.
     */
    public static GraphicOrderStatusEnum parseStatus(Integer value){
        if(value == null){
            return null;
        }
        for(GraphicOrderStatusEnum orderStatusEnum : GraphicOrderStatusEnum.values()){
            if(orderStatusEnum.getValue() == value){
                return orderStatusEnum;
            }
        }
        return null;
    }
}
