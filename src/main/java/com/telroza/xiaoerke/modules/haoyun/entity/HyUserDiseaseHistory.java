/*
 * Links a user, a diary entry and a disease through three id strings, one row per recorded disease
 * in an entry, so each row points back to a HyUserDiary through diaryId.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

/**
 * 日记记录的疾病
 */
public class HyUserDiseaseHistory extends DataEntity<HyUserDiseaseHistory> {
    private String userId;
    private String diaryId;
    private String diseaseId;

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

    public String getDiseaseId() {
        return diseaseId;
    }

    public void setDiseaseId(String diseaseId) {
        this.diseaseId = diseaseId;
    }
}
