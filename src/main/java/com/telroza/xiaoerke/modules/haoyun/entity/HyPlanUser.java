/*
 * Joins a management plan to a user by holding both ids as strings; one object stands for one
 * plan–user pair.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

/**
 * 管理计划关联的用户
 */
public class HyPlanUser extends DataEntity<HyPlanUser> {
    /**
     * Only the id is stored, so nothing here checks that the plan exists.
     */
    private String hyDoctorManagePlanId;
    private String userId;

    public String getHyDoctorManagePlanId() {
        return hyDoctorManagePlanId;
    }

    public void setHyDoctorManagePlanId(String hyDoctorManagePlanId) {
        this.hyDoctorManagePlanId = hyDoctorManagePlanId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
