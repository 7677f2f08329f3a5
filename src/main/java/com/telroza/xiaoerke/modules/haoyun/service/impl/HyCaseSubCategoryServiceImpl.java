/*
 * Reads case sub-categories. One method returns the DAO's full list, and the other fetches a set
 * of ids in one query and indexes the resulting rows by id.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.modules.haoyun.dao.HyCaseSubCategoryDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyCaseSubCategory;
import com.telroza.xiaoerke.modules.haoyun.service.HyCaseSubCategoryService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HyCaseSubCategoryServiceImpl implements HyCaseSubCategoryService {

    @Autowired
    private HyCaseSubCategoryDao hyCaseSubCategoryDao;


    public List<HyCaseSubCategory> getSubCategories() {
        return hyCaseSubCategoryDao.getSubCategories();
    }

    public Map<String, HyCaseSubCategory> getCaseSubCategoryIds(List<String> ids) {
        // Null or empty input returns null, not an empty map, and no query is run.
        if (ids == null || ids.size() == 0) {
            return null;
        }
        HyCaseSubCategory hyCaseSubCategory = new HyCaseSubCategory();
        hyCaseSubCategory.setIds(ids);
        List<HyCaseSubCategory> list = hyCaseSubCategoryDao.selectListByCondition(hyCaseSubCategory);
        Map<String, HyCaseSubCategory> map = new HashMap<>();
        // Requested ids with no row are simply absent from the map, and rows that share an id keep
        // only the last one.
        for (HyCaseSubCategory caseSubCategory : list) {
            map.put(caseSubCategory.getId(), caseSubCategory);
        }
        return map;
    }
}
