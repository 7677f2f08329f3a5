/*
 * Holds two Long codes, 10 and 20, for an applied and an accepted appointment, and parseStatus
 * maps a stored Long code back to its constant.
 */
package com.telroza.xiaoerke.modules.haoyun.enums;

public enum OrderByDoctorHospitalLevelEnum {
    APPLY_APPOINTMENT(10L,"申请的预约"),

    ACCEPT_APPOINTMENT(20L,"接受的预约");

    private Long value;

    private String text;

    OrderByDoctorHospitalLevelEnum(Long value, String text) {
        this.value = value;
        this.text = text;
    }

    public Long getValue() {
        return value;
    }

    public String getText() {
        return text;
    }

    /**
     * Takes a boxed Long, so callers pass 10L rather than 10; null returns null, and any code
     * other than 10 or 20 falls through to null.
     */
    public static OrderByDoctorHospitalLevelEnum parseStatus(Long value){
        if(value == null){
            return null;
        }
        for(OrderByDoctorHospitalLevelEnum orderStatusEnum : OrderByDoctorHospitalLevelEnum.values()){
            if(orderStatusEnum.getValue() == value){
                return orderStatusEnum;
            }
        }
        return null;
    }
}
