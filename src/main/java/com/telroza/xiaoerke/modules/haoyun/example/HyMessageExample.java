/*
 * Filters message rows by id, user and del_flag using String equality; each call appends to the
 * current Criteria and returns it, so conditions chain and are joined with and.
 */
package com.telroza.xiaoerke.modules.haoyun.example;

public class HyMessageExample extends BaseExample<HyMessageExample.Criteria> {
    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andIdEqualTo(String value) {
            return addCriterion("id =", value);
        }

        public Criteria andDelFlagEqualTo(String value) {
            return addCriterion("del_flag =", value);
        }

        public Criteria andUserIdEqualTo(String value) {
            return addCriterion("user_id =", value);
        }
    }
}
