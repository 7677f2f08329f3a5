/*
 * Returns the top case categories wrapped in a FamilyPatient. The call takes no arguments.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.modules.haoyun.beans.FamilyPatient;
import com.telroza.xiaoerke.modules.haoyun.entity.HyCaseTopCategory;

import java.util.List;

public interface HyCaseTopCategoryService {

    FamilyPatient<List<HyCaseTopCategory>> getFamilyTopCategories();
}
