/*
 * Filters invitation records by code and by been_invite_id; chaining both keeps only the rows that
 * match that code and that invited id together.
 */
package com.telroza.xiaoerke.modules.haoyun.example;

public class InviteActivityRecordExample extends BaseExample<InviteActivityRecordExample.Criteria> {
    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andBeenInviteIdEqualTo(String value) {
            return addCriterion("been_invite_id =", value);
        }

        public Criteria andCodeEqualTo(String value) {
            return addCriterion("code =", value);
        }
    }
}
