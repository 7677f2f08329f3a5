/*
 * Management plan states coded 10 to 40: waiting, running, finished and stopped. The codes are
 * boxed Integers, so compare them with equals.
 */
package com.telroza.xiaoerke.modules.haoyun.enums;

/**
 * 医生管理计划状态.
 */
public enum HyDoctorManagePlanEnum {
    WAIT_EXECUTE_PLAN(10, "待执行"),

    EXECUTE_PLAN(20, "执行中"),

    PLAN_END(30, "已结束"),

    PLAN_STOP(40, "已停止");

    private Integer code;

    private String text;

    HyDoctorManagePlanEnum(Integer code, String text) {
        this.code = code;
        this.text = text;
    }

    public Integer getCode() {
        return code;
    }

    public String getText() {
        return text;
    }
}
