/*
 * Links a doctor to a user through their two user ids, one pair per row; nothing in the class
 * stops the same pair being stored twice.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

/**
 * 医生与用户关系
 */
public class HyDoctorUser extends DataEntity<HyDoctorUser> {
    private String doctorUserId;
    private String userId;

    public String getDoctorUserId() {
        return doctorUserId;
    }

    public void setDoctorUserId(String doctorUserId) {
        this.doctorUserId = doctorUserId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
