/*
 * One named drug entry tied to a user and to a diary entry through plain id strings.
 * HyUserUseDrugTime refers back to such an entry through its useDrugId field, so dosing times live
 * in separate rows.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

/**
 * 用药信息
 */
public class HyUserUseDrugInfo extends DataEntity<HyUserUseDrugInfo> {
    private String userId;
    private String diaryId;
    private String name;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDiaryId() {
        return diaryId;
    }

    public void setDiaryId(String diaryId) {
        this.diaryId = diaryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
