/*
 * Kinds of doctor certificate image, coded 1 to 3, with a separate code for each of the licence's
 * two pages.
 */
package com.telroza.xiaoerke.modules.haoyun.enums;

/**
 * 医生证件图片类型.
 */
public enum HyDoctorCertificatesImgEnum {
    ZYZJ1(1, "执业证件第一页"),

    ZYZJ2(2, "执业证件第二页"),

    ZSZJ(3, "职称证件");

    private Integer code;

    private String text;

    HyDoctorCertificatesImgEnum(Integer code, String text) {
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
