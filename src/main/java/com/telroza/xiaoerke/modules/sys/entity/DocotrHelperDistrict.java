/*
 * Holds the result row for a doctor helper's workplace: the hospital id and district name returned
 * by DocotrHelperDistrictDao.findHelperByUserId.
 */
package com.telroza.xiaoerke.modules.sys.entity;

/**
 * 医生助手所属院区
 */
public class DocotrHelperDistrict {

    private String hospitalId;  // 医院id
    private String districtName;  // 院区名称

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }
}
