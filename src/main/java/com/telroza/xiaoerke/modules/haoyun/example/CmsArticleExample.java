/*
 * Builds filters over article rows: each Criteria method appends one condition on category_id,
 * del_flag or id and returns the same Criteria, so calls chain and combine with and.
 */
package com.telroza.xiaoerke.modules.haoyun.example;

import java.util.List;

public class CmsArticleExample extends BaseExample<CmsArticleExample.Criteria> {
    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andCategoryIdEqualTo(String value) {
            return addCriterion("category_id =", value);
        }

        /**
         * An empty list is still stored as a list criterion; a null list throws RuntimeException
         * from addCriterion.
         */
        public Criteria andCategoryIdIn(List<String> value) {
            return addCriterion("category_id in", value);
        }

        public Criteria andDelFlagEqualTo(String value) {
            return addCriterion("del_flag =", value);
        }

        public Criteria andIdEqualTo(String value) {
            return addCriterion("id =", value);
        }

        public Criteria andIdNotEqualTo(String value) {
            return addCriterion("id <>", value);
        }

        public Criteria andIdNotIn(List<String> value) {
            return addCriterion("id not in", value);
        }
    }
}
