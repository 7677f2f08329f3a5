/*
 * Links a user to one status record through two plain id strings, with no object references, so
 * any lookup of the status itself happens outside this class.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

/**
 * 用户孕育状态
 */
public class HyUserYunStatus extends DataEntity<HyUserYunStatus> {
    private String userId;
    private String statusId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }
}
