/*
 * Part of a user's personal history, linked by userId, holding the marriage date in two forms. The
 * Long timestamp and the yyyy-MM-dd string are separate fields, so setting one never updates the
 * other and callers must keep them in step.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

/**
 * 个人史
 */
public class SysPersonalHistory extends DataEntity<SysPersonalHistory> {
    private String userId;
    private Long marriageableAge;//婚龄（时间戳）
    private String marriageableAgeForDate;//婚龄（yyyy-MM-dd）

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Long getMarriageableAge() {
        return marriageableAge;
    }

    public void setMarriageableAge(Long marriageableAge) {
        this.marriageableAge = marriageableAge;
    }

    public String getMarriageableAgeForDate() {
        return marriageableAgeForDate;
    }

    public void setMarriageableAgeForDate(String marriageableAgeForDate) {
        this.marriageableAgeForDate = marriageableAgeForDate;
    }
}
