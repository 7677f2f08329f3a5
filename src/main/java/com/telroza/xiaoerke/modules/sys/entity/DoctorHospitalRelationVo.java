/*
 * Represents one link between a doctor and a hospital, with its department and district. It also
 * carries the doctor's and hospital's names, so a query result can show them without further
 * lookups. DoctorHospitalRelationDao uses it both to save and update links and as the row type of
 * its queries.
 */
package com.telroza.xiaoerke.modules.sys.entity;

/**
 * 医生与医院关系
 */
public class DoctorHospitalRelationVo {

    /**
     * This is the link's own id, separate from the doctor and hospital ids below.
     */
    private String id;
    private String sysDoctorId;  // 医生id
    private String sysHospitalId;  // 医院id
    private String department;  // 科室
    /**
     * The district is the one value DoctorHospitalRelationDao.updateDistrict changes on an
     * existing link.
     */
    private String district;  // 院区
    /**
     * The name fields are plain strings and do not change if the doctor or hospital records
     * change.
     */
    private String doctorName;  // 医生姓名
    private String hospitalName;  // 医院名称

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSysDoctorId() {
        return sysDoctorId;
    }

    public void setSysDoctorId(String sysDoctorId) {
        this.sysDoctorId = sysDoctorId;
    }

    public String getSysHospitalId() {
        return sysHospitalId;
    }

    public void setSysHospitalId(String sysHospitalId) {
        this.sysHospitalId = sysHospitalId;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }
}
