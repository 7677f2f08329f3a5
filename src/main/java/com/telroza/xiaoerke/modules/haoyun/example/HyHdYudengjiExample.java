/*
 * Filters rows by cardno, openid and del_flag equality; chaining openid with del_flag narrows one
 * openid's rows to a given flag, and a null value throws RuntimeException.
 */
package com.telroza.xiaoerke.modules.haoyun.example;

public class HyHdYudengjiExample extends BaseExample<HyHdYudengjiExample.Criteria> {
    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andCardnoEqualTo(String value) {
            return addCriterion("cardno =", value);
        }

        public Criteria andDelFlagEqualTo(String value) {
            return addCriterion("del_flag =", value);
        }

        public Criteria andOpenidEqualTo(String value) {
            return addCriterion("openid =", value);
        }
    }
}
