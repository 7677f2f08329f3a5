/*
 * Query holder for bargain rows. Its only condition is an exact match on the openid column, and
 * newCriteria supplies the Criteria type that BaseExample fills.
 */
package com.telroza.xiaoerke.modules.haoyun.example;

public class KjBargainExample extends BaseExample<KjBargainExample.Criteria> {
    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andOpenidEqualTo(String value) {
            return addCriterion("openid =", value);
        }
    }
}
