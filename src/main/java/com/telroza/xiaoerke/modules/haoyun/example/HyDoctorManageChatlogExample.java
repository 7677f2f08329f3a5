/*
 * Filters the chat log rows of one order.
 */
package com.telroza.xiaoerke.modules.haoyun.example;

public class HyDoctorManageChatlogExample extends BaseExample<HyDoctorManageChatlogExample.Criteria> {
    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andOrderIdEqualTo(String value) {
            return addCriterion("order_id =", value);
        }

        /**
         * Strict less-than: a row whose timestamp equals the given Long is excluded.
         */
        public Criteria andTimestampLessThan(Long value) {
            return addCriterion("timestamp <", value);
        }
    }
}
