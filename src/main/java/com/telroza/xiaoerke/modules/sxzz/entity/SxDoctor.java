/*
 * Doctor entity built on DataEntity that ties one person to a hospital and department. sxUserId
 * and userId identify the person, and hospitalId and departId place them. sxDoctorHospitalDepetId
 * points to the doctor-department link and stays empty until one exists. isAdmin marks hospital
 * admins, while doctorNotVisable serves only as a query filter.
 */
package com.telroza.xiaoerke.modules.sxzz.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

import java.io.Serializable;

/**
 * 首席专家医生：医生在某医院的记录
 */
public class SxDoctor extends DataEntity<SxDoctor> implements Serializable {

    private static final long serialVersionUID = 1L;

    private String sxUserId;  // SxSysUserInfo的id

    private String userId;  // 系统用户id

    private String hospitalId;  // 所在医院

    private String departId;  // 所在科室

    private String sxDoctorHospitalDepetId;  // 医生科室关联记录id，空表示还没有关联

    private String isAdmin;  // "1"：医院管理员

    /**
     * Doctor's name as carried on this record.
     */
    private String doctorName;

    /**
     * Doctor's phone number as carried on this record.
     */
    private String doctorPhone;

    private String doctorNotVisable;  // 查询条件：医生是否不可见

    public String getSxUserId() {
        return sxUserId;
    }

    public void setSxUserId(String sxUserId) {
        this.sxUserId = sxUserId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getDepartId() {
        return departId;
    }

    public void setDepartId(String departId) {
        this.departId = departId;
    }

    public String getSxDoctorHospitalDepetId() {
        return sxDoctorHospitalDepetId;
    }

    public void setSxDoctorHospitalDepetId(String sxDoctorHospitalDepetId) {
        this.sxDoctorHospitalDepetId = sxDoctorHospitalDepetId;
    }

    public String getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(String isAdmin) {
        this.isAdmin = isAdmin;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDoctorPhone() {
        return doctorPhone;
    }

    public void setDoctorPhone(String doctorPhone) {
        this.doctorPhone = doctorPhone;
    }

    public String getDoctorNotVisable() {
        return doctorNotVisable;
    }

    public void setDoctorNotVisable(String doctorNotVisable) {
        this.doctorNotVisable = doctorNotVisable;
    }
}
