/*
 * Stores one certificate image for a doctor's authentication as a URL with an Integer type,
 * pointing back to the authentication record through doctorAuthenticationId.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

/**
 * 医生认证证书图片
 */
public class HyDoctorCertificatesImg extends DataEntity<HyDoctorCertificatesImg> {
    private String doctorAuthenticationId;//DoctorZHY的id
    /**
     * type tells apart the images of one authentication; its values are not defined in this class.
     */
    private Integer type;
    private String url;

    public String getDoctorAuthenticationId() {
        return doctorAuthenticationId;
    }

    public void setDoctorAuthenticationId(String doctorAuthenticationId) {
        this.doctorAuthenticationId = doctorAuthenticationId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
