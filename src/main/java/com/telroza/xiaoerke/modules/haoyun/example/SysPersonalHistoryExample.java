/*
 * Query holder for personal history rows. Its one condition matches user_id exactly against the
 * String passed in.
 */
package com.telroza.xiaoerke.modules.haoyun.example;

public class SysPersonalHistoryExample extends BaseExample<SysPersonalHistoryExample.Criteria> {
    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andUserIdEqualTo(String value) {
            return addCriterion("user_id =", value);
        }
    }
}
