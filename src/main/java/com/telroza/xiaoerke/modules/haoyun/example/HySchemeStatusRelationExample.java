/*
 * Selects the scheme-status relation rows of one scheme by hy_scheme_id; no in-list filter exists
 * here, so covering several schemes takes separate or() groups.
 */
package com.telroza.xiaoerke.modules.haoyun.example;

public class HySchemeStatusRelationExample extends BaseExample<HySchemeStatusRelationExample.Criteria> {
    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andHySchemeIdEqualTo(String value) {
            return addCriterion("hy_scheme_id =", value);
        }
    }
}
