/*
 * Filters assay inspection rows by hy_inspect_code and user_id equality; when both are chained, a
 * row must match both values, because conditions in one Criteria are joined with and.
 */
package com.telroza.xiaoerke.modules.haoyun.example;

public class HyAssayInspectExample extends BaseExample<HyAssayInspectExample.Criteria> {
    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andHyInspectCodeEqualTo(String value) {
            return addCriterion("hy_inspect_code =", value);
        }

        public Criteria andUserIdEqualTo(String value) {
            return addCriterion("user_id =", value);
        }
    }
}
