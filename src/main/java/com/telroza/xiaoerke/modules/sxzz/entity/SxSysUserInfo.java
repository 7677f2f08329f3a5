/*
 * Wraps one person as seen by this module: the system User, the doctor record when the person is a
 * doctor, the WeChat openId, the first-visit doctor, hospital and department, and the state of the
 * user-doctor binding review. Only isPassAudit computes anything; it reads fdAuditStatus alone, so
 * the audit time and remark never affect it.
 */
package com.telroza.xiaoerke.modules.sxzz.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;
import com.telroza.xiaoerke.modules.sxzz.enums.UserDoctorBindAuditStatusEnum;
import com.telroza.xiaoerke.modules.sys.entity.DoctorDetailInfoVo;
import com.telroza.xiaoerke.modules.sys.entity.HospitalVo;
import com.telroza.xiaoerke.modules.sys.entity.User;

import java.io.Serializable;
import java.util.Date;

/**
 * <p>File：SxSysUserInfo.java</p>
 * <p>Title: 山西诊治用户信息统一封装类</p>
 * <p>Description:封装 User_info_t和Doctor_t </p>
 */
public class SxSysUserInfo extends DataEntity<SxSysUserInfo> implements Serializable{

    private static final long serialVersionUID = 2490531276359982858L;

    private User sysUser;   // 用户信息表User_info_t 表 （用户真实姓名属性 com.telroza.xiaoerke.modules.sys.entity.Member）

    private DoctorDetailInfoVo doctor;   // 医生信息表Doctor_t 表

    private String openId;  // 微信openId

    private DoctorDetailInfoVo firstDoctor;   // 【初诊】用户对应的对应的医生信息表Doctor_t 表

    private HospitalVo firstHospital;   // 【初诊】用户对应的山西诊治医院Hospital_t 表

    private String firstHospitalDept;   // 【初诊】用户对应的科室

    /**
     * Integer so that null stands for no review record; isPassAudit treats that null as not
     * passed.
     */
    private Integer fdAuditStatus;  // 用户医生绑定审核状态 0:待审核, 1:审核中, -1:审核不通过 此外,审核通过在数据库中枚举转换成1S/2M...后不在此承载

    private Date fdAuditTime;  // 用户医生绑定审核时间

    private String fdAuditRemark;  // 用户医生绑定审核时的备注

    /**
     * The no-arg constructor leaves every field null; the one-arg form sets only sysUser, so the
     * doctor and first-visit fields stay null until set.
     */
    public SxSysUserInfo() {}

    public SxSysUserInfo(User sysUser) {
        this.sysUser = sysUser;
    }

    public User getSysUser() {
        return sysUser;
    }

    public void setSysUser(User sysUser) {
        this.sysUser = sysUser;
    }

    public DoctorDetailInfoVo getDoctor() {
        return doctor;
    }

    public void setDoctor(DoctorDetailInfoVo doctor) {
        this.doctor = doctor;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public DoctorDetailInfoVo getFirstDoctor() {
        return firstDoctor;
    }

    public void setFirstDoctor(DoctorDetailInfoVo firstDoctor) {
        this.firstDoctor = firstDoctor;
    }

    public HospitalVo getFirstHospital() {
        return firstHospital;
    }

    public void setFirstHospital(HospitalVo firstHospital) {
        this.firstHospital = firstHospital;
    }

    public String getFirstHospitalDept() {
        return firstHospitalDept;
    }

    public void setFirstHospitalDept(String firstHospitalDept) {
        this.firstHospitalDept = firstHospitalDept;
    }

    public Integer getFdAuditStatus() {
        return fdAuditStatus;
    }

    /**
     * Returns false when fdAuditStatus is null or equals the WAIT_REVIEW or REVIEW_FAILED enum
     * value, and true for any other value, including values the enum does not list. The null test
     * comes first, so the comparisons never unbox a null. Example: a status that matches neither
     * enum value, such as one read straight from the database, gives true.
     */
    public boolean isPassAudit(){

        if(this.getFdAuditStatus() != null){
            if(this.getFdAuditStatus() == UserDoctorBindAuditStatusEnum.WAIT_REVIEW.getValue() || this.getFdAuditStatus() == UserDoctorBindAuditStatusEnum.REVIEW_FAILED.getValue()){
                return false;
            }else {
                return true;
            }
        }

        return false;
    }

    public void setFdAuditStatus(Integer fdAuditStatus) {
        this.fdAuditStatus = fdAuditStatus;
    }

    public Date getFdAuditTime() {
        return fdAuditTime;
    }

    public void setFdAuditTime(Date fdAuditTime) {
        this.fdAuditTime = fdAuditTime;
    }

    public String getFdAuditRemark() {
        return fdAuditRemark;
    }

    public void setFdAuditRemark(String fdAuditRemark) {
        this.fdAuditRemark = fdAuditRemark;
    }
}
