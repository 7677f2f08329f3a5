/*
 * Filters drug-use time rows by use_drug_id, use_time and del_flag.
 */
package com.telroza.xiaoerke.modules.haoyun.example;

public class HyUserUseDrugTimeExample extends BaseExample<HyUserUseDrugTimeExample.Criteria> {
    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andDelFlagEqualTo(String value) {
            return addCriterion("del_flag =", value);
        }

        public Criteria andUseDrugIdEqualTo(String value) {
            return addCriterion("use_drug_id =", value);
        }

        /**
         * use_time is compared as a String, so the text must match the stored text exactly.
         */
        public Criteria andUseTimeEqualTo(String value) {
            return addCriterion("use_time =", value);
        }
    }
}
