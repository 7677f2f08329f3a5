/*
 * Which part of the ovulation cycle a day falls in. There is no code field, so stored or sent
 * values must use name() or getText().
 */
package com.telroza.xiaoerke.modules.haoyun.enums;

/**
 * 当天所处的排卵阶段.
 */
public enum HyOvulateSectionEnum {
    OVULATION("排卵日"),

    OVULATORY_TIME("排卵期"),

    UN_OVULATORY_TIME("排卵期前"),

    NEXT_OVULATORY_TIME("排卵期后");

    private String text;

    HyOvulateSectionEnum(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
