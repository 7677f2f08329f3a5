/*
 * Loads the top-level case categories and splits them into male and female lists by their sex
 * value, wrapped in a FamilyPatient.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.modules.haoyun.beans.FamilyPatient;
import com.telroza.xiaoerke.modules.haoyun.dao.HyCaseTopCategoryDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyCaseTopCategory;
import com.telroza.xiaoerke.modules.haoyun.enums.SexEnum;
import com.telroza.xiaoerke.modules.haoyun.service.HyCaseTopCategoryService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HyCaseTopCategoryServiceImpl implements HyCaseTopCategoryService {

    @Autowired
    private HyCaseTopCategoryDao hyCaseTopCategoryDao;

    /**
     * 返回按男性、女性分组的顶级分类列表
     * 没有返回null
     */
    public FamilyPatient<List<HyCaseTopCategory>> getFamilyTopCategories() {
        HyCaseTopCategory condition = new HyCaseTopCategory();
        // Nothing is set on the condition object before the query.
        List<HyCaseTopCategory> hyCaseTopCategories = hyCaseTopCategoryDao.selectListByCondition(condition);
        if (hyCaseTopCategories == null) {
            return null;
        }
        List<HyCaseTopCategory> male = new ArrayList<>();
        List<HyCaseTopCategory> female = new ArrayList<>();
        for (HyCaseTopCategory hyCaseTopCategory : hyCaseTopCategories) {
            // The two checks are independent, so a category whose sex matches neither enum value
            // lands in no list and is dropped.
            if (hyCaseTopCategory.getSex().intValue() == SexEnum.MALE.getValue()) {
                male.add(hyCaseTopCategory);
            }
            if (hyCaseTopCategory.getSex().intValue() == SexEnum.FEMALE.getValue()) {
                female.add(hyCaseTopCategory);
            }
        }
        // For example, three categories whose sexes are male, male and some other value give a
        // result with two males and no female side.
        if (male.size() == 0 && female.size() == 0) {
            return null;
        }
        FamilyPatient<List<HyCaseTopCategory>> result = new FamilyPatient<>();
        // A side with no entries is left unset on the result rather than set to an empty list.
        if (male.size() > 0) {
            result.setMale(male);
        }
        if (female.size() > 0) {
            result.setFemale(female);
        }
        return result;
    }
}
