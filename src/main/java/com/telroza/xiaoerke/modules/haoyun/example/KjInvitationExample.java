/*
 * Query holder for invitations, filterable by activity_id and userid. Calling both methods on one
 * Criteria adds two equality conditions to that same Criteria.
 */
package com.telroza.xiaoerke.modules.haoyun.example;

public class KjInvitationExample extends BaseExample<KjInvitationExample.Criteria> {
    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andActivityIdEqualTo(String value) {
            return addCriterion("activity_id =", value);
        }

        public Criteria andUseridEqualTo(String value) {
            return addCriterion("userid =", value);
        }
    }
}
