/*
 * Filters reward grant records by equality on user, kj_id and del_flag, or by membership of chy_id
 * or zhy_id in a list; conditions added to one Criteria are joined with and.
 */
package com.telroza.xiaoerke.modules.haoyun.example;

import java.util.List;

public class HyActivityRewardGrantRecordExample extends BaseExample<HyActivityRewardGrantRecordExample.Criteria> {
    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        /**
         * The list is stored by reference, so changing it before the query runs changes the
         * filter.
         */
        public Criteria andChyIdIn(List<String> value) {
            return addCriterion("chy_id in", value);
        }

        public Criteria andDelFlagEqualTo(String value) {
            return addCriterion("del_flag =", value);
        }

        public Criteria andKjIdEqualTo(String value) {
            return addCriterion("kj_id =", value);
        }

        public Criteria andUserIdEqualTo(String value) {
            return addCriterion("user_id =", value);
        }

        public Criteria andZhyIdIn(List<String> value) {
            return addCriterion("zhy_id in", value);
        }
    }
}
