/*
 * Filters doctor rows by id equality or inequality, login_name or openid; each method appends a
 * condition and returns the Criteria for chaining, and throws RuntimeException on a null value.
 */
package com.telroza.xiaoerke.modules.haoyun.example;

public class DoctorZHYExample extends BaseExample<DoctorZHYExample.Criteria> {
    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andIdEqualTo(String value) {
            return addCriterion("id =", value);
        }

        public Criteria andIdNotEqualTo(String value) {
            return addCriterion("id <>", value);
        }

        public Criteria andLoginNameEqualTo(String value) {
            return addCriterion("login_name =", value);
        }

        public Criteria andOpenidEqualTo(String value) {
            return addCriterion("openid =", value);
        }
    }
}
