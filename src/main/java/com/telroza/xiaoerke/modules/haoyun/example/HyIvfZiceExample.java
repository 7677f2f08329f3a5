/*
 * Filters by user and by a missing chenggonglv value.
 */
package com.telroza.xiaoerke.modules.haoyun.example;

public class HyIvfZiceExample extends BaseExample<HyIvfZiceExample.Criteria> {
    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        /**
         * Uses the condition-only overload, so the Criterion is classified as no-value and takes
         * no argument.
         */
        public Criteria andChenggonglvIsNull() {
            return addCriterion("chenggonglv is null");
        }

        public Criteria andUserIdEqualTo(String value) {
            return addCriterion("user_id =", value);
        }
    }
}
