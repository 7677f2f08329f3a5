/*
 * Plain data holder for one issued verification code: business type, target, code text, status,
 * expiry and creation time. It has getters and setters and no other logic.
 */
package com.telroza.xiaoerke.modules.verifycode.entity;

import java.util.Date;

/**
 * 验证码：某业务类型(stype)下发给某目标(target，手机号)的验证码
 */
public class SysVerifycode {

    /** 有效 */
    public static final String STATUS_NORMAL = "0";

    /** 已使用 */
    public static final String STATUS_UESD = "1";

    private String id;

    private String stype;

    private String target;

    private String verifycode;

    /**
     * Status text; the class defines STATUS_NORMAL ("0") and STATUS_UESD ("1") for this field.
     */
    private String status;

    /**
     * Expiry instant; nothing in this class compares it with the current time.
     */
    private Date expiredTime;

    private Date createDate;

    private String remarks;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStype() {
        return stype;
    }

    public void setStype(String stype) {
        this.stype = stype;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getVerifycode() {
        return verifycode;
    }

    public void setVerifycode(String verifycode) {
        this.verifycode = verifycode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Date getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(Date expiredTime) {
        this.expiredTime = expiredTime;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
