/*
 * Holds one piece of case material for a patient, such as written content or a picture, tied to a
 * patient, a case subcategory, an order and a material head. Classification runs through two
 * levels: category is an HyCaseSubCategory, whose topCategory is the HyCaseTopCategory above it.
 * Patient and category are held as object references, while the head and the order are plain id
 * strings.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;
import java.util.Date;

/**
 * 病历资料
 */
public class HyCaseMaterial extends DataEntity<HyCaseMaterial> {
    private HyPatient patient;
    /**
     * Because category is an object rather than an id, reaching the top level takes
     * getCategory().getTopCategory(), and either step can return null.
     */
    private HyCaseSubCategory category;
    private String caseMaterialHeadId;
    private String orderId;
    private String name;
    private String content;
    /**
     * pic and bucket are plain strings with no link between them enforced here.
     */
    private String pic;
    private String bucket;
    /**
     * orderby is a String, so comparing values as strings puts "10" before "9".
     */
    private String orderby;
    private String analysisHospital;
    private Date analysisDate;
    private Integer headAndCaseMaterNum;//与资料头对应的序号

    public HyPatient getPatient() {
        return patient;
    }

    public void setPatient(HyPatient patient) {
        this.patient = patient;
    }

    public HyCaseSubCategory getCategory() {
        return category;
    }

    public void setCategory(HyCaseSubCategory category) {
        this.category = category;
    }

    public String getCaseMaterialHeadId() {
        return caseMaterialHeadId;
    }

    public void setCaseMaterialHeadId(String caseMaterialHeadId) {
        this.caseMaterialHeadId = caseMaterialHeadId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getOrderby() {
        return orderby;
    }

    public void setOrderby(String orderby) {
        this.orderby = orderby;
    }

    public String getAnalysisHospital() {
        return analysisHospital;
    }

    public void setAnalysisHospital(String analysisHospital) {
        this.analysisHospital = analysisHospital;
    }

    public Date getAnalysisDate() {
        return analysisDate;
    }

    public void setAnalysisDate(Date analysisDate) {
        this.analysisDate = analysisDate;
    }

    public Integer getHeadAndCaseMaterNum() {
        return headAndCaseMaterNum;
    }

    public void setHeadAndCaseMaterNum(Integer headAndCaseMaterNum) {
        this.headAndCaseMaterNum = headAndCaseMaterNum;
    }
}
