/*
 * Groups a list of case sub-categories under one top category id. Both fields are public and also
 * reachable through getters and setters, and either path reads the same value.
 */
package com.telroza.xiaoerke.modules.haoyun.beans;

import com.telroza.xiaoerke.modules.haoyun.entity.HyCaseSubCategory;

import java.util.List;

public class CaseCategoryVo {

    public String top_id;

    public List<HyCaseSubCategory> hyCaseSubCategory;

    public String getTop_id() {
        return top_id;
    }

    public void setTop_id(String top_id) {
        this.top_id = top_id;
    }

    public List<HyCaseSubCategory> getHyCaseSubCategory() {
        return hyCaseSubCategory;
    }

    public void setHyCaseSubCategory(List<HyCaseSubCategory> hyCaseSubCategory) {
        this.hyCaseSubCategory = hyCaseSubCategory;
    }
}
