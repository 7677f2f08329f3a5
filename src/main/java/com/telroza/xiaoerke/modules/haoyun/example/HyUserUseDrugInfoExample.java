/*
 * Filters drug-use records by user, diary and del_flag; chaining diary_id with del_flag selects
 * the records tied to one diary entry that carry the given flag.
 */
package com.telroza.xiaoerke.modules.haoyun.example;

public class HyUserUseDrugInfoExample extends BaseExample<HyUserUseDrugInfoExample.Criteria> {
    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andDelFlagEqualTo(String value) {
            return addCriterion("del_flag =", value);
        }

        public Criteria andDiaryIdEqualTo(String value) {
            return addCriterion("diary_id =", value);
        }

        public Criteria andUserIdEqualTo(String value) {
            return addCriterion("user_id =", value);
        }
    }
}
