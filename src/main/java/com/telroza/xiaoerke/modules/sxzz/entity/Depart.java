/*
 * Hospital department entity built on DataEntity. departName and hospitalId describe the row,
 * while currentUserId serves only as a filter for finding a given doctor's department.
 */
package com.telroza.xiaoerke.modules.sxzz.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

import java.io.Serializable;

/**
 * 医院科室
 */
public class Depart extends DataEntity<Depart> implements Serializable {

    private static final long serialVersionUID = 1L;

    private String departName;  // 科室名称

    private String hospitalId;  // 所属医院

    private String currentUserId;  // 查询条件：医生id，查该医生所在的科室

    public String getDepartName() {
        return departName;
    }

    public void setDepartName(String departName) {
        this.departName = departName;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }
}
