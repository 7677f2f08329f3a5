/*
 * Builds query conditions for referral records: BaseExample gets fresh Criteria objects through
 * newCriteria, and this Criteria adds an id-equality condition on top of GeneratedCriteria.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.modules.haoyun.example.BaseExample;
import com.telroza.xiaoerke.modules.haoyun.example.GeneratedCriteria;

public class JhsxReferralExample extends BaseExample<JhsxReferralExample.Criteria> {
    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        /**
         * Appends the condition "id =" with value and returns the Criteria so calls can chain.
         */
        public Criteria andIdEqualTo(String value) {
            return addCriterion("id =", value);
        }
    }
}
