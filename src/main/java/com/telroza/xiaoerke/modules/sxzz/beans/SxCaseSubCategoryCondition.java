/*
 * Sub-category filter that extends SxCaseSubCategory with a list of ids.
 */
package com.telroza.xiaoerke.modules.sxzz.beans;

import com.telroza.xiaoerke.modules.sxzz.entity.SxCaseSubCategory;

import java.util.List;

/**
 * 子分类查询条件：子分类字段加上一组子分类id
 */
public class SxCaseSubCategoryCondition extends SxCaseSubCategory {

    /**
     * Sub-category ids to match, used together with the inherited fields.
     */
    private List<String> ids;

    public List<String> getIds() {
        return ids;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }
}
