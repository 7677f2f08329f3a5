/*
 * Filters tube step rows by del_flag only, so a query returns every step that carries the given
 * flag.
 */
package com.telroza.xiaoerke.modules.haoyun.example;

public class HyTubeStepExample extends BaseExample<HyTubeStepExample.Criteria> {
    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andDelFlagEqualTo(String value) {
            return addCriterion("del_flag =", value);
        }
    }
}
