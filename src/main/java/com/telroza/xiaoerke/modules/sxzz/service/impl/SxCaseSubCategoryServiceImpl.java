/*
 * Serves sub-category lookups from SxCaseSubCategoryDao: getSubCategories passes the DAO list
 * straight through, and getSubCategoriesByIds fetches rows with their top category for the given
 * ids and indexes them in a map keyed by sub-category id.
 */
package com.telroza.xiaoerke.modules.sxzz.service.impl;

import com.telroza.xiaoerke.modules.sxzz.beans.SxCaseSubCategoryCondition;
import com.telroza.xiaoerke.modules.sxzz.dao.SxCaseSubCategoryDao;
import com.telroza.xiaoerke.modules.sxzz.entity.SxCaseSubCategory;
import com.telroza.xiaoerke.modules.sxzz.service.SxCaseSubCategoryService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SxCaseSubCategoryServiceImpl implements SxCaseSubCategoryService {

    @Autowired
    private SxCaseSubCategoryDao sxCaseSubCategoryDao;

    @Override
    public List<SxCaseSubCategory> getSubCategories() {
        return sxCaseSubCategoryDao.getSubCategories();
    }

    /**
     * A null or empty ids list returns null rather than an empty map; requested ids with no row
     * are simply absent, and rows sharing an id leave the last one in the map.
     */
    public Map<String, SxCaseSubCategory> getSubCategoriesByIds(List<String> ids) {
        if (ids == null || ids.size() == 0) {
           return null;
        }
        SxCaseSubCategoryCondition condition = new SxCaseSubCategoryCondition();
        condition.setIds(ids);
        List<SxCaseSubCategory> sxCaseSubCategories = sxCaseSubCategoryDao.selectWithTopCategoryByCondition(condition);
        Map<String, SxCaseSubCategory> result = new HashMap<String, SxCaseSubCategory>();
        for (SxCaseSubCategory sxCaseSubCategory : sxCaseSubCategories) {
            result.put(sxCaseSubCategory.getId(), sxCaseSubCategory);
        }
        return result;
    }

}
