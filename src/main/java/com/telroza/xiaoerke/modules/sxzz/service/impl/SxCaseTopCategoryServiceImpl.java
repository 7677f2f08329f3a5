/*
 * Loads all top categories with an empty condition and splits them by sex into the male and female
 * lists of an SxFamilyPatient.
 */
package com.telroza.xiaoerke.modules.sxzz.service.impl;

import com.telroza.xiaoerke.modules.sxzz.beans.SxFamilyPatient;
import com.telroza.xiaoerke.modules.sxzz.dao.SxCaseTopCategoryDao;
import com.telroza.xiaoerke.modules.sxzz.entity.SxCaseTopCategory;
import com.telroza.xiaoerke.modules.sxzz.enums.SexEnum;
import com.telroza.xiaoerke.modules.sxzz.service.SxCaseTopCategoryService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SxCaseTopCategoryServiceImpl implements SxCaseTopCategoryService {

    @Autowired
    private SxCaseTopCategoryDao hyCaseTopCategoryDao;

    /**
     * Rows whose sex is neither MALE nor FEMALE go into neither list; null comes back when the
     * query returns null or both lists stay empty, and an empty side is left unset rather than set
     * to an empty list.
     */
    @Override
    public SxFamilyPatient<List<SxCaseTopCategory>> getFamilyTopCategories() {
        SxCaseTopCategory condition = new SxCaseTopCategory();
        List<SxCaseTopCategory> hyCaseTopCategories = hyCaseTopCategoryDao.selectListByCondition(condition);
        if(hyCaseTopCategories == null) {
            return null;
        }
        List<SxCaseTopCategory> male = new ArrayList<SxCaseTopCategory>();
        List<SxCaseTopCategory> female = new ArrayList<SxCaseTopCategory>();
        for (SxCaseTopCategory hyCaseTopCategory : hyCaseTopCategories) {
            // Compares the int value of the stored sex with the enum values, so the sex must be
            // non-null for every row.
            if (hyCaseTopCategory.getSex().intValue() == SexEnum.MALE.getValue()) {
                male.add(hyCaseTopCategory);
            }
            if (hyCaseTopCategory.getSex().intValue() == SexEnum.FEMALE.getValue()) {
                female.add(hyCaseTopCategory);
            }
        }
        if (male.size() == 0 && female.size() == 0) {
            return null;
        }
        SxFamilyPatient<List<SxCaseTopCategory>> result = new SxFamilyPatient<List<SxCaseTopCategory>>();
        if (male.size() > 0) result.setMale(male);
        if (female.size() > 0) result.setFemale(female);
        return result;
    }
}
