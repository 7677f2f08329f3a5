/*
 * Group of case materials that share a sub-category, exam date and hospital. Those three fields
 * are the group's key, and caseMaterials holds its members.
 */
package com.telroza.xiaoerke.modules.sxzz.beans;

import com.telroza.xiaoerke.modules.sxzz.entity.SxCaseMaterial;
import com.telroza.xiaoerke.modules.sxzz.entity.SxCaseSubCategory;

import java.util.Date;
import java.util.List;

/**
 * 病历材料分组：同一子分类、检查日期、检查医院的材料为一组
 */
public class SxMaterialGroupVo {

    /**
     * Sub-category that the grouped materials belong to.
     */
    private SxCaseSubCategory subCategory;

    /**
     * Exam date shared by the materials in the group.
     */
    private Date date;

    private String hospital;

    /**
     * Members of the group; null until set.
     */
    private List<SxCaseMaterial> caseMaterials;

    public SxCaseSubCategory getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(SxCaseSubCategory subCategory) {
        this.subCategory = subCategory;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public List<SxCaseMaterial> getCaseMaterials() {
        return caseMaterials;
    }

    public void setCaseMaterials(List<SxCaseMaterial> caseMaterials) {
        this.caseMaterials = caseMaterials;
    }
}
