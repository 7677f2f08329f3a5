/*
 * Joins an article subcategory to a pregnancy status subcategory by their two ids, one row per
 * pair, so one category can map to many statuses and one status to many categories.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

/**
 * 文章分类与孕育状态关系
 */
public class HyCategoryYunStatusRelation extends DataEntity<HyCategoryYunStatusRelation> {
    private String subCategoryId;
    private String subYunStatusId;

    public String getSubCategoryId() {
        return subCategoryId;
    }

    public void setSubCategoryId(String subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public String getSubYunStatusId() {
        return subYunStatusId;
    }

    public void setSubYunStatusId(String subYunStatusId) {
        this.subYunStatusId = subYunStatusId;
    }
}
