/*
 * Names the two push environments, test as 0 and formal as 1, each with a display text.
 */
package com.telroza.xiaoerke.modules.send.beans;

public enum  PushProductionEnum {

    TEST_ENVIRONMENTAL(0, "测试环境"),
    FORMAL_ENVIRONMENTAL(1, "正式环境");

    private Integer value;
    private String text;

    PushProductionEnum(Integer value, String text) {
        this.value = value;
        this.text = text;
    }

    public Integer getValue() { return value; }

    public String getText() { return text; }

    /**
     * Returns the constant with the given value, e.g. 1 gives FORMAL_ENVIRONMENTAL; null or an
     * unknown value such as 2 gives null.
     */
    public static PushProductionEnum parseStatus(Integer value) {
        if (value == null)
            return null;
        for (PushProductionEnum ps : PushProductionEnum.values()) {
            if (ps.getValue() == value) {
                return ps;
            }
        }
        return null;
    }
}
