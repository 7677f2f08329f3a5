/*
 * Declares one call that returns top-level case categories as a list wrapped in SxFamilyPatient.
 */
package com.telroza.xiaoerke.modules.sxzz.service;

import com.telroza.xiaoerke.modules.sxzz.beans.SxFamilyPatient;
import com.telroza.xiaoerke.modules.sxzz.entity.SxCaseTopCategory;

import java.util.List;

public interface SxCaseTopCategoryService {

    SxFamilyPatient<List<SxCaseTopCategory>> getFamilyTopCategories();
}
