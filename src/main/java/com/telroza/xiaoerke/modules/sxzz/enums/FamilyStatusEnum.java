/*
 * Maps the integer codes of a family-member request (10 submitted, 20 rejected, 30 approved) to
 * Chinese display labels, and parses a stored code back to its constant.
 */
package com.telroza.xiaoerke.modules.sxzz.enums;

public enum FamilyStatusEnum {

    ALREADY_COMMIT(10,"已提交"),
    ALREADY_REJECT(20,"已驳回"),
    ALREADY_ADOPT(30,"已通过");



    FamilyStatusEnum(Integer value, String text) {
        this.value = value;
        this.text = text;
    }


    private Integer value;
    private String text;


    public Integer getValue() {
        return value;
    }

    public String getText() {
        return text;
    }

    /**
     * Returns null for a null code or for a code that has no constant, so callers must handle
     * null; for example, parseStatus(25) gives null.
     */
    public static FamilyStatusEnum parseStatus(Integer value) {
        if (value == null) {
            return null;
        }
        for (FamilyStatusEnum familyStatusEnum : FamilyStatusEnum.values()) {
            if (familyStatusEnum.getValue() == value) {
                return familyStatusEnum;
            }
        }
        return null;
    }
}
