package com.telroza.xiaoerke.modules.haoyun.beans;

import com.telroza.xiaoerke.modules.sys.entity.DoctorHospitalRelationVo;

/**
 * 医院推荐
 *
 */
public class DoctorHospitalRelationCondition extends DoctorHospitalRelationVo {
    //挂靠医院
    String centerHospitalId;
    // 发起医院
    String subHospitalId;

    public String getCenterHospitalId() {
        return centerHospitalId;
    }

    public void setCenterHospitalId(String centerHospitalId) {
        this.centerHospitalId = centerHospitalId;
    }

    public String getSubHospitalId() {
        return subHospitalId;
    }

    public void setSubHospitalId(String subHospitalId) {
        this.subHospitalId = subHospitalId;
    }

    /**
     * Empty constructor; both hospital ids stay null until set, and the inherited fields are left
     * as the parent class sets them.
     */
    public DoctorHospitalRelationCondition() {

    }

}
