/*
 * Builds query conditions for invite records. newCriteria gives BaseExample a new Criteria, and
 * each and...EqualTo call adds one equality condition on a single column.
 */
package com.telroza.xiaoerke.modules.haoyun.example;

public class InviteRecordExample extends BaseExample<InviteRecordExample.Criteria> {
    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        /**
         * Each method passes the column with its operator already attached, so the value is bound
         * only to the right side of the equals sign.
         */
        public Criteria andDelFlagEqualTo(String value) {
            return addCriterion("del_flag =", value);
        }

        public Criteria andInviteUserIdEqualTo(String value) {
            return addCriterion("invite_user_id =", value);
        }

        public Criteria andInviteUserTypeEqualTo(String value) {
            return addCriterion("invite_user_type =", value);
        }

        public Criteria andModuleEqualTo(String value) {
            return addCriterion("module =", value);
        }
    }
}
