/*
 * Records one binding between a user and a doctor: whether it is a first or follow-up visit, the
 * referral the patient came from, and the remote consultation review state with its time and
 * remark. It is a plain holder with no logic.
 */
package com.telroza.xiaoerke.modules.sxzz.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;
import com.telroza.xiaoerke.modules.sys.entity.DoctorDetailInfoVo;

import java.io.Serializable;
import java.util.Date;

/**
 * <p>File：SxUserDoctorBind.java</p>
 * <p>Title: 山西诊治用户医生绑定表</p>
 * <p>Description:山西诊治用户医生绑定表 </p>
 */
public class SxUserDoctorBind extends DataEntity<SxUserDoctorBind> implements Serializable {

    private static final long serialVersionUID = 3199361584191001270L;

    private SxSysUserInfo sxUser;   // 便于使用该类,将用户信息转换为SxSysUser后续修改

    private DoctorDetailInfoVo doctor;   // 便于使用该类,将Doctor转换为DoctorDetailInfoVo

    /**
     * Integer codes kept as stored; nothing here checks the value against the listed range.
     */
    private Integer isFirst;  // 是否为初诊 0:初诊 1:复诊 2:M医生 3:其他 4:B1...M1...

    /**
     * Nothing here requires a source referral, so this may be null.
     */
    private SxReferral fromReferral;  // 来源患者转诊单

    /**
     * These codes differ from SxSysUserInfo.fdAuditStatus (here 1 means approved, there it is
     * listed as under review), and isPassAudit reads only that field, not this one.
     */
    private Integer auditStatus;  // 审核状态 1:审批通过 2:审批中 0:未提交远程会诊 -1 :审批不通过

    private Date auditTime;  // 远程会诊审批时间

    private String auditRemark;  // 远程会诊审核结果备注

    public SxSysUserInfo getSxUser() {
        return sxUser;
    }

    public void setSxUser(SxSysUserInfo sxUser) {
        this.sxUser = sxUser;
    }

    public DoctorDetailInfoVo getDoctor() {
        return doctor;
    }

    public void setDoctor(DoctorDetailInfoVo doctor) {
        this.doctor = doctor;
    }

    public Integer getIsFirst() {
        return isFirst;
    }

    public void setIsFirst(Integer isFirst) {
        this.isFirst = isFirst;
    }

    public SxReferral getFromReferral() {
        return fromReferral;
    }

    public void setFromReferral(SxReferral fromReferral) {
        this.fromReferral = fromReferral;
    }

    public Integer getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(Integer auditStatus) {
        this.auditStatus = auditStatus;
    }

    public Date getAuditTime() {
        return auditTime;
    }

    public void setAuditTime(Date auditTime) {
        this.auditTime = auditTime;
    }

    public String getAuditRemark() {
        return auditRemark;
    }

    public void setAuditRemark(String auditRemark) {
        this.auditRemark = auditRemark;
    }
}
