/*
 * Builds filter conditions on category columns for CategoryDao.selectByExample. Callers create
 * Criteria, chain the equality methods, and pass the example through
 * CategoryService.findByExample.
 */
package com.telroza.xiaoerke.modules.cms.entity;

import com.telroza.xiaoerke.modules.haoyun.example.BaseExample;
import com.telroza.xiaoerke.modules.haoyun.example.GeneratedCriteria;

/**
 * Supplies the concrete Criteria type that BaseExample is parameterised with.
 */
public class CmsCategoryExample extends BaseExample<CmsCategoryExample.Criteria> {
    @Override
    protected Criteria newCriteria() {
        // Returns a fresh, empty Criteria each call.
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andParentIdEqualTo(String value) {
            // Passes the column-and-operator text and the value separately to addCriterion, and
            // returns its Criteria so that calls can chain.
            return addCriterion("parent_id =", value);
        }

        public Criteria andModuleEqualTo(String value) {
            return addCriterion("module =", value);
        }

        public Criteria andDelFlagEqualTo(String value) {
            return addCriterion("del_flag =", value);
        }
    }
}
