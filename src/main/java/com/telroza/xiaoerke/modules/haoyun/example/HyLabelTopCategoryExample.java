/*
 * Filters top-level label categories by owner, a missing owner or a list of operator types;
 * putting the null-owner test and one user's owner test in separate or() groups yields the unowned
 * rows plus that user's rows.
 */
package com.telroza.xiaoerke.modules.haoyun.example;

import java.util.List;

public class HyLabelTopCategoryExample extends BaseExample<HyLabelTopCategoryExample.Criteria> {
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

        public Criteria andOperatorTypeIn(List<String> value) {
            return addCriterion("operator_type in", value);
        }
    }
}
