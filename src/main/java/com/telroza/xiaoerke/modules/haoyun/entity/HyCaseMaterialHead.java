/*
 * Groups a set of case materials under one head record, with its category, patient, name, analysis
 * hospital and date, a sort string and an order id. Every member is a plain accessor pair, so the
 * class stores values but computes none.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

import java.util.Date;
import java.util.List;

public class HyCaseMaterialHead extends DataEntity<HyCaseMaterialHead> {
    private HyCaseSubCategory category;
    private HyPatient patient;
    private String name;
    private String analysisHospital;
    private Date analysisDate;
    /**
     * Kept as free text; nothing here parses or validates it.
     */
    private String orderby;
    /**
     * Nothing here derives this count from caseMaterials, so it can differ from that list's size,
     * and it may be null.
     */
    private Integer headAndCaseMaterNum;
    /**
     * The setter stores the caller's list reference itself, so later changes to that list show
     * through getCaseMaterials.
     */
    private List<HyCaseMaterial> caseMaterials;
    private String orderId;

    public HyCaseSubCategory getCategory() {
        return category;
    }

    public void setCategory(HyCaseSubCategory category) {
        this.category = category;
    }

    public HyPatient getPatient() {
        return patient;
    }

    public void setPatient(HyPatient patient) {
        this.patient = patient;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getAnalysisDate() {
        return analysisDate;
    }

    public void setAnalysisDate(Date analysisDate) {
        this.analysisDate = analysisDate;
    }

    public String getAnalysisHospital() {
        return analysisHospital;
    }

    public void setAnalysisHospital(String analysisHospital) {
        this.analysisHospital = analysisHospital;
    }

    public String getOrderby() {
        return orderby;
    }

    public void setOrderby(String orderby) {
        this.orderby = orderby;
    }

    public Integer getHeadAndCaseMaterNum() {
        return headAndCaseMaterNum;
    }

    public void setHeadAndCaseMaterNum(Integer headAndCaseMaterNum) {
        this.headAndCaseMaterNum = headAndCaseMaterNum;
    }

    public List<HyCaseMaterial> getCaseMaterials() {
        return caseMaterials;
    }

    public void setCaseMaterials(List<HyCaseMaterial> caseMaterials) {
        this.caseMaterials = caseMaterials;
    }


    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
