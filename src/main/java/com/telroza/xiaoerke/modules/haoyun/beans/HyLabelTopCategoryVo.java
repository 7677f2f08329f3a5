package com.telroza.xiaoerke.modules.haoyun.beans;

import com.telroza.xiaoerke.modules.haoyun.entity.HyLabelSubCategory;
import com.telroza.xiaoerke.modules.haoyun.entity.HyLabelTopCategory;

import java.util.List;

/**
 * 标签大类 (含其下标签).
 */
public class HyLabelTopCategoryVo extends HyLabelTopCategory {
    private List<HyLabelSubCategory> subCategoryList;

    public List<HyLabelSubCategory> getSubCategoryList() {
        return subCategoryList;
    }

    public void setSubCategoryList(List<HyLabelSubCategory> subCategoryList) {
        this.subCategoryList = subCategoryList;
    }
}
