/*
 * Holds one recorded change of a referral's status: which referral it belongs to, the status
 * before and after, and who made the change, with any remarks. It extends DataEntity, so whatever
 * common fields that base class carries come with it. It is Serializable, and its own fields are
 * plain values set and read through the accessors below.
 */
package com.telroza.xiaoerke.modules.sxzz.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

import java.io.Serializable;

/**
 * 转诊单状态流转记录，状态值见ReferralStatusEnum
 */
public class SxReferralStatusHistory extends DataEntity<SxReferralStatusHistory> implements Serializable {

    private static final long serialVersionUID = 1L;

    private String referralId;  // 转诊单id

    /**
     * Both status fields are Integer rather than int, so either one may be null when it has not
     * been set.
     */
    private Integer oldReferralStatus;  // 原状态

    private Integer newReferralStatus;  // 新状态

    /**
     * The operator's name is kept as its own field next to the id, so reading a record needs no
     * separate user lookup.
     */
    private String operatorId;  // 操作人id

    private String operatorName;  // 操作人姓名

    private String operatorRemarks;  // 操作备注

    public String getReferralId() {
        return referralId;
    }

    public void setReferralId(String referralId) {
        this.referralId = referralId;
    }

    public Integer getOldReferralStatus() {
        return oldReferralStatus;
    }

    public void setOldReferralStatus(Integer oldReferralStatus) {
        this.oldReferralStatus = oldReferralStatus;
    }

    public Integer getNewReferralStatus() {
        return newReferralStatus;
    }

    public void setNewReferralStatus(Integer newReferralStatus) {
        this.newReferralStatus = newReferralStatus;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getOperatorRemarks() {
        return operatorRemarks;
    }

    public void setOperatorRemarks(String operatorRemarks) {
        this.operatorRemarks = operatorRemarks;
    }
}
