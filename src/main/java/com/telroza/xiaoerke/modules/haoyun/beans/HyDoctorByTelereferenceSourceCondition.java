/*
 * Adds center-hospital and sub-hospital id filters to the doctor telereference source view, so one
 * object carries both the result shape and these two criteria.
 */
package com.telroza.xiaoerke.modules.haoyun.beans;

public class HyDoctorByTelereferenceSourceCondition extends HyDoctorByTelereferenceSourceVo{
    String centerHospitalId;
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
}
