/*
 * Links one DoctorZHY to a single image URL string; each instance holds one URL, and the accessors
 * store and return values unchanged.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

public class DoctorZhyCredentialsImg extends DataEntity<DoctorZhyCredentialsImg>{
    private DoctorZHY doctorZhy;
    private String imgUrl;

    public DoctorZHY getDoctorZhy() {
        return doctorZhy;
    }

    public void setDoctorZhy(DoctorZHY doctorZhy) {
        this.doctorZhy = doctorZhy;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
