/*
 * Only getters exist, so the constructor fixes label and value; value is an Object and may hold
 * any type.
 */
package com.telroza.xiaoerke.modules.haoyun.beans;

import lombok.Getter;

/**
 * 带中文标题的值.
 */
@Getter
public class LabelVo {
    private String label;
    private Object value;

    public LabelVo(String label, Object value) {
        this.label = label;
        this.value = value;
    }
}
