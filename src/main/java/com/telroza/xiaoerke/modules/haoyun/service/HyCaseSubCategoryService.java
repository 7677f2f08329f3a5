/*
 * Lists all case subcategories, or returns a map from id to subcategory for a given list of ids.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.modules.haoyun.entity.HyCaseSubCategory;

import java.util.List;
import java.util.Map;

public interface HyCaseSubCategoryService {

    List<HyCaseSubCategory> getSubCategories();

    Map<String, HyCaseSubCategory> getCaseSubCategoryIds(List<String> ids);
}
