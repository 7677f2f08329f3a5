/*
 * Filters label subcategories by owner, name and operator_type; putting andBelongUserIdIsNull and
 * andBelongUserIdEqualTo in separate or() groups selects the rows with no owner together with one
 * user's rows.
 */
package com.telroza.xiaoerke.modules.haoyun.example;

import java.util.List;

public class HyLabelSubCategoryExample extends BaseExample<HyLabelSubCategoryExample.Criteria> {
    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andBelongUserIdEqualTo(String value) {
            return addCriterion("belong_user_id =", value);
        }

        public Criteria andBelongUserIdIsNull() {
            return addCriterion("belong_user_id is null");
        }

        public Criteria andNameEqualTo(String value) {
            return addCriterion("name =", value);
        }

        /**
         * Passes the value through unchanged; no % wildcards are added here.
         */
        public Criteria andNameLike(String value) {
            return addCriterion("name like", value);
        }

        public Criteria andOperatorTypeIn(List<String> value) {
            return addCriterion("operator_type in", value);
        }

        public Criteria andOperatorTypeNotLike(String value) {
            return addCriterion("operator_type not like", value);
        }
    }
}
