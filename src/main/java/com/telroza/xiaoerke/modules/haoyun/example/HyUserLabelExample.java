/*
 * Filters user-label rows by label, order, operator or del_flag.
 */
package com.telroza.xiaoerke.modules.haoyun.example;

import java.util.List;

public class HyUserLabelExample extends BaseExample<HyUserLabelExample.Criteria> {
    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andDelFlagEqualTo(String value) {
            return addCriterion("del_flag =", value);
        }

        public Criteria andLabelIdEqualTo(String value) {
            return addCriterion("label_id =", value);
        }

        public Criteria andOperatorIdEqualTo(String value) {
            return addCriterion("operator_id =", value);
        }

        /**
         * Matches rows whose operator_id is any of the listed ids; the list is kept by reference,
         * so edits made before the query runs change the filter.
         */
        public Criteria andOperatorIdIn(List<String> value) {
            return addCriterion("operator_id in", value);
        }

        public Criteria andOrderIdEqualTo(String value) {
            return addCriterion("order_id =", value);
        }
    }
}
