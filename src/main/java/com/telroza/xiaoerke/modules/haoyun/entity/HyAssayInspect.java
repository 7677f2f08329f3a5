/*
 * Holds one lab test or examination entry for a user: which check item it is by code, the recorded
 * result text and when it was done. Pictures for an entry are kept in HyAssayInspectImage, which
 * points back here through hyAssayInspectId.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;
import java.util.Date;

/**
 * 用户化验检查记录
 */
public class HyAssayInspect extends DataEntity<HyAssayInspect> {
    private String userId;
    private String hyInspectCode;//检查项编码
    /**
     * inspectRecord is free text with no format enforced here.
     */
    private String inspectRecord;
    private Date inspectTime;
    /**
     * The three spare strings carry no meaning in this class; what they hold is decided by the
     * code that reads and writes them.
     */
    private String spare1;
    private String spare2;
    private String spare3;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHyInspectCode() {
        return hyInspectCode;
    }

    public void setHyInspectCode(String hyInspectCode) {
        this.hyInspectCode = hyInspectCode;
    }

    public String getInspectRecord() {
        return inspectRecord;
    }

    public void setInspectRecord(String inspectRecord) {
        this.inspectRecord = inspectRecord;
    }

    public Date getInspectTime() {
        return inspectTime;
    }

    public void setInspectTime(Date inspectTime) {
        this.inspectTime = inspectTime;
    }

    public String getSpare1() {
        return spare1;
    }

    public void setSpare1(String spare1) {
        this.spare1 = spare1;
    }

    public String getSpare2() {
        return spare2;
    }

    public void setSpare2(String spare2) {
        this.spare2 = spare2;
    }

    public String getSpare3() {
        return spare3;
    }

    public void setSpare3(String spare3) {
        this.spare3 = spare3;
    }
}
