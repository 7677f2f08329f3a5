/*
 * Case-material parent records are paged, inserted, updated and looked up through
 * SxCaseMaterialParentDao. Insert and update return the same object on success and null when no
 * row was affected. fillParentInfoByMaterials uses SxCaseSubCategoryDao to build a summary of the
 * top categories covered by a parent's materials. It writes that summary and the material count
 * back onto the parent.
 */
package com.telroza.xiaoerke.modules.sxzz.service.impl;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.modules.sxzz.beans.SxCaseSubCategoryCondition;
import com.telroza.xiaoerke.modules.sxzz.dao.SxCaseMaterialParentDao;
import com.telroza.xiaoerke.modules.sxzz.dao.SxCaseSubCategoryDao;
import com.telroza.xiaoerke.modules.sxzz.entity.SxCaseMaterial;
import com.telroza.xiaoerke.modules.sxzz.entity.SxCaseMaterialParent;
import com.telroza.xiaoerke.modules.sxzz.entity.SxCaseSubCategory;
import com.telroza.xiaoerke.modules.sxzz.service.SxCaseMaterialParentService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = false)
public class SxCaseMaterialParentServiceImpl implements SxCaseMaterialParentService {

    @Autowired
    SxCaseMaterialParentDao sxCaseMaterialParentDao;

    @Autowired
    SxCaseSubCategoryDao sxCaseSubCategoryDao;

    public Page<SxCaseMaterialParent> findPage(Page<SxCaseMaterialParent> page, SxCaseMaterialParent condition) {
        return sxCaseMaterialParentDao.findPage(page, condition);
    }

    public SxCaseMaterialParent addSxCaseMaterialParent(SxCaseMaterialParent sxCaseMaterialParent) {
        // Success is judged by the affected-row count. The object is returned as passed, with no
        // reload from the database.
        int insert = sxCaseMaterialParentDao.insert(sxCaseMaterialParent);
        if (insert > 0) {
            return sxCaseMaterialParent;
        }
        return null;
    }

    @Override
    public SxCaseMaterialParent updateSxCaseMaterialParent(SxCaseMaterialParent sxCaseMaterialParent) {
        int insert = sxCaseMaterialParentDao.updateByPrimaryKeySelective(sxCaseMaterialParent);
        if (insert > 0) {
            return sxCaseMaterialParent;
        }
        return null;
    }

    /**
     * Does nothing when parent is null or list is empty, leaving cases and count as they were.
     * Otherwise it looks up the sub-categories of all materials together with their top
     * categories. It keeps each top-category name once, in the order the DAO returns them.
     */
    public void fillParentInfoByMaterials(List<SxCaseMaterial> list, SxCaseMaterialParent parent) {
        if (parent == null) {
            return;
        }

        if (list == null || list.size() == 0) {
            return;
        } else {
            List<String> ids = new ArrayList<>();
            for (SxCaseMaterial sxCaseMaterial : list) {
                // Every material must have a non-null category, or getCategory().getId() throws.
                ids.add(sxCaseMaterial.getCategory().getId());
            }

            SxCaseSubCategoryCondition condition = new SxCaseSubCategoryCondition();
            condition.setIds(ids);
            List<SxCaseSubCategory> sxCaseSubCategories = sxCaseSubCategoryDao.selectWithTopCategoryByCondition(condition);
            List<String> topCategoryNames = new ArrayList<>();
            for (SxCaseSubCategory sxCaseSubCategory : sxCaseSubCategories) {
                String itemName = sxCaseSubCategory.getTopCategory().getName();
                if (topCategoryNames.contains(itemName)) {
                    continue;
                }
                topCategoryNames.add(itemName);
            }

            StringBuffer cases = new StringBuffer();
            int i = 0;
            // Takes at most three names, each prefixed with "、". After the loop, i equals min(3,
            // size). Five names A–E give "、A、B、C" and i = 3. Since 3 ≤ 4, "等" is appended.
            for (i = 0; i < 3 && i <= topCategoryNames.size() - 1; i++) {
                cases.append("、" + topCategoryNames.get(i));
            }
            if (i <= topCategoryNames.size() - 1) {
                cases.append("等");
            }

            // Drops the leading "、", so the example becomes "A、B、C等". Count is the number of
            // materials, not the number of categories.
            parent.setCases(cases.length() > 0 ? cases.substring(1) : "");
            parent.setCount(list.size());
        }

    }

    public SxCaseMaterialParent findById(String id) {
        // A null id short-circuits to null before any query. Otherwise the first row matching the
        // id-only condition is returned, or null when there are none.
        if (id == null) {
            return null;
        }
        SxCaseMaterialParent condition = new SxCaseMaterialParent(id);
        List<SxCaseMaterialParent> list = sxCaseMaterialParentDao.findCondition(condition);
        if (list == null || list.size() == 0) {
            return null;
        }
        return list.get(0);
    }
}
