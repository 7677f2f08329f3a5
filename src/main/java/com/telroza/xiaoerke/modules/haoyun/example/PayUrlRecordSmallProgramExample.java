/*
 * Query holder whose only condition is an exact match on the id column, compared against the
 * String passed in.
 */
package com.telroza.xiaoerke.modules.haoyun.example;

public class PayUrlRecordSmallProgramExample extends BaseExample<PayUrlRecordSmallProgramExample.Criteria> {
    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andIdEqualTo(String value) {
            return addCriterion("id =", value);
        }
    }
}
