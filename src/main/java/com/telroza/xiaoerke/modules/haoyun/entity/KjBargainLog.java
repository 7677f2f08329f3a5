/*
 * Logs one bargaining action against an invitation: which invitation, who bargained, and the
 * amount taken off in cents.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

/**
 * 邀请砍价日志记录
 */
public class KjBargainLog extends DataEntity {
    private String invitationId;    // 邀请id
    private String bargainId;       // 砍价人id
    /**
     * Amount in cents (分): 500 means 5.00 in the main unit. Neither sign nor upper bound is
     * checked.
     */
    private Integer bargainPrice;   // 砍价的价格 单位分

    public String getInvitationId() {
        return invitationId;
    }

    public void setInvitationId(String invitationId) {
        this.invitationId = invitationId;
    }

    public String getBargainId() {
        return bargainId;
    }

    public void setBargainId(String bargainId) {
        this.bargainId = bargainId;
    }

    public Integer getBargainPrice() {
        return bargainPrice;
    }

    public void setBargainPrice(Integer bargainPrice) {
        this.bargainPrice = bargainPrice;
    }
}
