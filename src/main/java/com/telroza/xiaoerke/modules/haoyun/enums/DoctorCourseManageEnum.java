/*
 * Doctor titles with a string code and a display name; parseStatus maps a display name back to its
 * constant.
 */
package com.telroza.xiaoerke.modules.haoyun.enums;

/**
 * 医生职称, code 对应价格字典 standard_price 中的 code.
 */
public enum DoctorCourseManageEnum {
    CHIEF_PHYSICIAN("1", "主任医师"),

    ASSOCIATE_CHIEF_PHYSICIAN("2", "副主任医师"),

    ATTENDING_PHYSICIAN("3", "主治医师"),

    RESIDENT_PHYSICIAN("4", "住院医师");

    private String code;

    private String text;

    DoctorCourseManageEnum(String code, String text) {
        this.code = code;
        this.text = text;
    }

    public String getCode() {
        return code;
    }

    public String getText() {
        return text;
    }

    /**
     * 按名称查找, 未知或为 null 时返回 null.
     */
    public static DoctorCourseManageEnum parseStatus(String text) {
        // Scans the constants in declaration order and needs an exact match: parseStatus("主治医师")
        // returns ATTENDING_PHYSICIAN, whose code is "3", while the same name with a trailing
        // space matches none.
        for (DoctorCourseManageEnum e : DoctorCourseManageEnum.values()) {
            if (e.getText().equals(text)) {
                return e;
            }
        }
        return null;
    }
}
