/*
 * Declares a listing of case subcategories and a fetch of several by id, the latter returned as a
 * map keyed by String.
 */
package com.telroza.xiaoerke.modules.sxzz.service;

import com.telroza.xiaoerke.modules.sxzz.entity.SxCaseSubCategory;

import java.util.List;
import java.util.Map;

public interface SxCaseSubCategoryService {

    List<SxCaseSubCategory> getSubCategories();

    Map<String,SxCaseSubCategory> getSubCategoriesByIds(List<String> subCategoryIds);
}
