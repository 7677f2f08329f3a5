package com.telroza.xiaoerke.modules.haoyun.beans;

import com.telroza.xiaoerke.modules.haoyun.entity.HyCaseMaterial;

/**
 * Extends the case material entity with a top category id and a sub category id. One object then
 * carries a material together with both category levels it belongs to.
 */
public class CaseMaterialJsonVo extends HyCaseMaterial {

    private String caseTopCategoryId;

    private String caseSubCategoryId;

    public String getCaseTopCategoryId() {
        return caseTopCategoryId;
    }

    public void setCaseTopCategoryId(String caseTopCategoryId) {
        this.caseTopCategoryId = caseTopCategoryId;
    }

    public String getCaseSubCategoryId() {
        return caseSubCategoryId;
    }

    public void setCaseSubCategoryId(String caseSubCategoryId) {
        this.caseSubCategoryId = caseSubCategoryId;
    }
}
