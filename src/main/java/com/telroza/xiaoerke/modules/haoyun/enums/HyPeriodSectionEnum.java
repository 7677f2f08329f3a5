/*
 * Two-valued day flag; each constant carries only a Chinese display label, returned by getText.
 */
package com.telroza.xiaoerke.modules.haoyun.enums;

/**
 * 当天是否处于经期.
 */
public enum HyPeriodSectionEnum {
    PERIOD("经期"),

    UNPERIOD("非经期");

    private String text;

    HyPeriodSectionEnum(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
