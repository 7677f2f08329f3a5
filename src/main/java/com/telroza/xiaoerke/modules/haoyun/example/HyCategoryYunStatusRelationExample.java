/*
 * Filters category-to-status relation rows by sub_yun_status_id and del_flag; each is a String
 * equality condition appended to the current Criteria and joined with and.
 */
package com.telroza.xiaoerke.modules.haoyun.example;

public class HyCategoryYunStatusRelationExample extends BaseExample<HyCategoryYunStatusRelationExample.Criteria> {
    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andDelFlagEqualTo(String value) {
            return addCriterion("del_flag =", value);
        }

        public Criteria andSubYunStatusIdEqualTo(String value) {
            return addCriterion("sub_yun_status_id =", value);
        }
    }
}
