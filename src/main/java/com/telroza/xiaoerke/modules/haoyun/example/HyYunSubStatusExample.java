/*
 * Selects the sub-status rows under one top status by top_status_id; a null id throws
 * RuntimeException from addCriterion.
 */
package com.telroza.xiaoerke.modules.haoyun.example;

public class HyYunSubStatusExample extends BaseExample<HyYunSubStatusExample.Criteria> {
    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andTopStatusIdEqualTo(String value) {
            return addCriterion("top_status_id =", value);
        }
    }
}
