/*
 * Extends the user-doctor binding entity with extra filter values: flags, ids, search text and a
 * list of audit status codes. Each is a plain holder whose getter returns what was last set, with
 * no checks, and only the family flag has a default.
 */
package com.telroza.xiaoerke.modules.sxzz.beans;

import com.telroza.xiaoerke.modules.sxzz.entity.SxUserDoctorBind;

import java.util.List;

public class SxUserDoctorBindCondition extends SxUserDoctorBind {
    /**
     * Starts as true on every new instance, while the other added fields start null; being a boxed
     * Boolean, it can still be set to null by a caller.
     */
    private Boolean withFamily = true;

    public Boolean getWithFamily() {
        return withFamily;
    }

    public void setWithFamily(Boolean withFamily) {
        this.withFamily = withFamily;
    }

    /**
     * Boxed, so null is kept apart from false and stays the value until the setter is called.
     */
    private Boolean containWaitAudit;

    public Boolean getContainWaitAudit() {
        return containWaitAudit;
    }

    public void setContainWaitAudit(Boolean containWaitAudit) {
        this.containWaitAudit = containWaitAudit;
    }

    private String doctorAdminId;

    public String getDoctorAdminId() {
        return doctorAdminId;
    }

    public void setDoctorAdminId(String doctorAdminId) {
        this.doctorAdminId = doctorAdminId;
    }

    /**
     * 查看邀请的条件：用户取doctorId, 医生取doctorAdminId
     */
    private String doctorAdminIdOrDoctorBindId;

    public String getDoctorAdminIdOrDoctorBindId() {
        return doctorAdminIdOrDoctorBindId;
    }

    public void setDoctorAdminIdOrDoctorBindId(String doctorAdminIdOrDoctorBindId) {
        this.doctorAdminIdOrDoctorBindId = doctorAdminIdOrDoctorBindId;
    }

    private String searchConent;

    public String getSearchConent() {
        return searchConent;
    }

    public void setSearchConent(String searchConent) {
        this.searchConent = searchConent;
    }

    /**
     * Integer status codes; the starting value is null, which is distinct from an empty list.
     */
    private List<Integer> inAuditStatusList;

    public List<Integer> getInAuditStatusList() {
        return inAuditStatusList;
    }

    public void setInAuditStatusList(List<Integer> inAuditStatusList) {
        this.inAuditStatusList = inAuditStatusList;
    }
}
