/*
 * Carries one patient referral record between the persistence layer and its callers: the patient
 * and a relative, what the outside hospital found, the hospital and doctor asked for, who took the
 * patient in here and when, and the referral and billing status. Every field is set and read
 * through a plain getter/setter pair with no checks or derived values, so any field may be null
 * and callers must test before dereferencing. Patients, relatives, doctors and staff all share the
 * SxSysUserInfo type, so only the field tells which role an instance plays.
 */
package com.telroza.xiaoerke.modules.sxzz.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * <p>File：SxReferral.java</p>
 * <p>Title: </p>
 * <p>Description:山西诊治转诊 </p>
 */
public class SxReferral extends DataEntity<SxReferral> implements Serializable {

    /**
     * Fixed serialization id; changing it makes instances serialized under the old value fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -3380435735042055661L;

    private String referralNo;  // 标识单号

    private SxSysUserInfo sxUser;   // 患者信息

    private SxSysUserInfo sxUserTwo;  //患者亲友信息

    ///////////////////// 外院情况 /////////////////////
    private Integer sex;   // 性别  1|男  0|女

    /**
     * The outside-hospital fields (hospital, department, doctor) and the inner ones below use the
     * same SXHospital, Depart and SxSysUserInfo types, so calling an outer setter where an inner
     * one was meant still compiles.
     */
    private SXHospital outerHosp;  // 外院

    private Depart outerDepart;   // 外院科室

    private SxSysUserInfo outerDoctor;   // 外院医生

    private String outerDiagnosis;   // 外院诊断

    private String outerHospRemark;   // 外院情况

    ///////////////////// 需求 /////////////////////
    private SXHospital reqInnerHosp;  // 需求目标院区

    /**
     * The requested target is independent of the actual innerHosp and innerDoct; nothing here
     * keeps them equal.
     */
    private SxSysUserInfo reqInnerDoct;   // 需求目标医生

    ///////////////////// 来我院情况 /////////////////////
    private SXHospital innerHosp;   // 来我院医院

    private Depart innerDept;   // 来我院科室

    private SxSysUserInfo innerDoct;   // 来我院医生

    private SxSysUserInfo innerStaff;   // 来我院负责人,即安排入院人

    /**
     * Date is mutable and the getter hands out the stored object itself, so changing the returned
     * Date changes this record; the same holds for checkin.
     */
    private Date innerStaffOperateTime;  // 安排入院时间

    private String intent;  //  患者助理与患者沟通情况

    /**
     * Stored as Integer, so null (never set) is distinct from 0; setting it does not update
     * referralStatusName, which must be set on its own and can otherwise disagree, for example
     * status 3 with an older label.
     */
    private Integer referralStatus;  // 转诊状态 0:未操作 1:转诊病人（我院不收） 2:转诊病人（我院收） 3:成功。 4:有转诊愿意但经核实后未按约定转诊 5:无转诊意愿的病人，予以回访 6:无转诊意愿的病人，不予回访

    private Date checkin;  // 来院时间

    /**
     * The phone is kept as free text; no format or length check is made here.
     */
    private String mobile;  // 电话

    /**
     * Integer as well: null means no billing state recorded, which is neither of the two coded
     * values.
     */
    private Integer zhiliaoStatus;  // 治疗费用状态 0:已结账 1:未结账

    private String referralStatusName;  // 转诊状态翻译

    private String referralStatusRemarks;  // 转诊状态备注表

    /**
     * Set independently of innerDoct, the doctor the patient came to here; this field names who
     * may act on the referral, and nothing keeps the two the same.
     */
    private SxSysUserInfo canOperDoctor;  // 可处理转诊的医生

    private String relativeCurrentType;  // 亲友关系

    private String realName;  // 用户真实名字

    /**
     * The setter keeps the caller's list itself, so later edits to that list show through here;
     * for example, passing a list holding 0 and 6 asks the query to leave out not-yet-handled and
     * no-follow-up referrals.
     */
    private List<Integer> statusNotIn;  // 用于拼接sql使用 - 对应的状态可以不用筛选出来 格式如下(0，1，2，3)

    /**
     * The id accessors read and write the id field inherited from DataEntity; this class declares
     * no id of its own.
     */
    public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

    public String getReferralNo() {
        return referralNo;
    }

    public void setReferralNo(String referralNo) {
        this.referralNo = referralNo;
    }

    public SxSysUserInfo getSxUser() {
        return sxUser;
    }

    public void setSxUser(SxSysUserInfo sxUser) {
        this.sxUser = sxUser;
    }

    public SxSysUserInfo getSxUserTwo() {
        return sxUserTwo;
    }

    public void setSxUserTwo(SxSysUserInfo sxUserTwo) {
        this.sxUserTwo = sxUserTwo;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public SXHospital getOuterHosp() {
        return outerHosp;
    }

    public void setOuterHosp(SXHospital outerHosp) {
        this.outerHosp = outerHosp;
    }

    public Depart getOuterDepart() {
        return outerDepart;
    }

    public void setOuterDepart(Depart outerDepart) {
        this.outerDepart = outerDepart;
    }

    public SxSysUserInfo getOuterDoctor() {
        return outerDoctor;
    }

    public void setOuterDoctor(SxSysUserInfo outerDoctor) {
        this.outerDoctor = outerDoctor;
    }

    public String getOuterDiagnosis() {
        return outerDiagnosis;
    }

    public void setOuterDiagnosis(String outerDiagnosis) {
        this.outerDiagnosis = outerDiagnosis;
    }

    public String getOuterHospRemark() {
        return outerHospRemark;
    }

    public void setOuterHospRemark(String outerHospRemark) {
        this.outerHospRemark = outerHospRemark;
    }

    public SXHospital getReqInnerHosp() {
        return reqInnerHosp;
    }

    public void setReqInnerHosp(SXHospital reqInnerHosp) {
        this.reqInnerHosp = reqInnerHosp;
    }

    public SxSysUserInfo getReqInnerDoct() {
        return reqInnerDoct;
    }

    public void setReqInnerDoct(SxSysUserInfo reqInnerDoct) {
        this.reqInnerDoct = reqInnerDoct;
    }

    public SXHospital getInnerHosp() {
        return innerHosp;
    }

    public void setInnerHosp(SXHospital innerHosp) {
        this.innerHosp = innerHosp;
    }

    public Depart getInnerDept() {
        return innerDept;
    }

    public void setInnerDept(Depart innerDept) {
        this.innerDept = innerDept;
    }

    public SxSysUserInfo getInnerDoct() {
        return innerDoct;
    }

    public void setInnerDoct(SxSysUserInfo innerDoct) {
        this.innerDoct = innerDoct;
    }

    public SxSysUserInfo getInnerStaff() {
        return innerStaff;
    }

    public void setInnerStaff(SxSysUserInfo innerStaff) {
        this.innerStaff = innerStaff;
    }

    public Date getInnerStaffOperateTime() {
        return innerStaffOperateTime;
    }

    public void setInnerStaffOperateTime(Date innerStaffOperateTime) {
        this.innerStaffOperateTime = innerStaffOperateTime;
    }

    public String getIntent() {
        return intent;
    }

    public void setIntent(String intent) {
        this.intent = intent;
    }

    public Integer getReferralStatus() {
        return referralStatus;
    }

    public void setReferralStatus(Integer referralStatus) {
        this.referralStatus = referralStatus;
    }

    public Date getCheckin() {
        return checkin;
    }

    public void setCheckin(Date checkin) {
        this.checkin = checkin;
    }

    public String getReferralStatusName() {
        return referralStatusName;
    }

    public void setReferralStatusName(String referralStatusName) {
        this.referralStatusName = referralStatusName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Integer getZhiliaoStatus() {
        return zhiliaoStatus;
    }

    public void setZhiliaoStatus(Integer zhiliaoStatus) {
        this.zhiliaoStatus = zhiliaoStatus;
    }

    public String getReferralStatusRemarks() {
        return referralStatusRemarks;
    }

    public void setReferralStatusRemarks(String referralStatusRemarks) {
        this.referralStatusRemarks = referralStatusRemarks;
    }

    public SxSysUserInfo getCanOperDoctor() {
        return canOperDoctor;
    }

    public void setCanOperDoctor(SxSysUserInfo canOperDoctor) {
        this.canOperDoctor = canOperDoctor;
    }

    public String getRelativeCurrentType() {
        return relativeCurrentType;
    }

    public void setRelativeCurrentType(String relativeCurrentType) {
        this.relativeCurrentType = relativeCurrentType;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public List<Integer> getStatusNotIn() {
        return statusNotIn;
    }

    public void setStatusNotIn(List<Integer> statusNotIn) {
        this.statusNotIn = statusNotIn;
    }
}
