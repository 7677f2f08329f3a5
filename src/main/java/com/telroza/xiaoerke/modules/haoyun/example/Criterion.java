/*
 * Stores one condition with up to two values and classifies it once, in the constructor, into
 * exactly one of four shapes that the is* getters report.
 */
package com.telroza.xiaoerke.modules.haoyun.example;

import java.util.List;

/**
 * 单个条件: 无值 (is null), 单值, 列表 (in) 或区间 (between).
 */
public class Criterion {
    private String condition;

    private Object value;

    private Object secondValue;

    private boolean noValue;

    private boolean singleValue;

    private boolean betweenValue;

    private boolean listValue;

    /**
     * The order of the tests matters. A null value wins even if secondValue is set. A non-null
     * secondValue then means between, checked before the List test, so ("x", list, 5) counts as
     * between. An empty list still counts as a list value.
     */
    public Criterion(String condition, Object value, Object secondValue) {
        this.condition = condition;
        this.value = value;
        this.secondValue = secondValue;
        if (value == null) {
            this.noValue = true;
        } else if (secondValue != null) {
            this.betweenValue = true;
        } else if (value instanceof List<?>) {
            this.listValue = true;
        } else {
            this.singleValue = true;
        }
    }

    public String getCondition() {
        return condition;
    }

    public Object getValue() {
        return value;
    }

    public Object getSecondValue() {
        return secondValue;
    }

    public boolean isNoValue() {
        return noValue;
    }

    public boolean isSingleValue() {
        return singleValue;
    }

    public boolean isBetweenValue() {
        return betweenValue;
    }

    public boolean isListValue() {
        return listValue;
    }
}
