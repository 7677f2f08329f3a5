/*
 * Records one user's diary entry for a date: a JSON string of disease labels and four status or
 * measurement values kept as strings. The user is linked by id only. Nothing checks that there is
 * only one entry per user per date.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;
import java.util.Date;

/**
 * 用户日记
 */
public class HyUserDiary extends DataEntity<HyUserDiary> {
    private String userId;
    private Date recordDate;
    /**
     * Raw JSON text; it is not parsed here, so the per-disease rows in HyUserDiseaseHistory are
     * not kept in sync with it by this class.
     */
    private String disease;//疾病标签json
    /**
     * These status fields are Strings, not booleans, so callers must agree on the encoding
     * themselves.
     */
    private String haveSex;
    private String menstruationComes;
    private String pregnant;
    /**
     * Weight is a String here, unlike the Integer and Float weights elsewhere; parse it before
     * doing any arithmetic.
     */
    private String weight;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Date getRecordDate() {
        return recordDate;
    }

    public void setRecordDate(Date recordDate) {
        this.recordDate = recordDate;
    }

    public String getDisease() {
        return disease;
    }

    public void setDisease(String disease) {
        this.disease = disease;
    }

    public String getHaveSex() {
        return haveSex;
    }

    public void setHaveSex(String haveSex) {
        this.haveSex = haveSex;
    }

    public String getMenstruationComes() {
        return menstruationComes;
    }

    public void setMenstruationComes(String menstruationComes) {
        this.menstruationComes = menstruationComes;
    }

    public String getPregnant() {
        return pregnant;
    }

    public void setPregnant(String pregnant) {
        this.pregnant = pregnant;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
