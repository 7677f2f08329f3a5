/*
 * Filters withdrawal requests by account, status and creation date.
 */
package com.telroza.xiaoerke.modules.haoyun.example;

import java.util.Date;

public class HyWithdrawCashExample extends BaseExample<HyWithdrawCashExample.Criteria> {
    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        /**
         * Both date bounds are inclusive, so a row created exactly at either bound is included.
         */
        public Criteria andCreateDateGreaterThanOrEqualTo(Date value) {
            return addCriterion("create_date >=", value);
        }

        public Criteria andCreateDateLessThanOrEqualTo(Date value) {
            return addCriterion("create_date <=", value);
        }

        /**
         * Takes an Integer, the same type as HyWithdrawCashEnum.getValue(); passing PASS's value
         * filters on status = 20.
         */
        public Criteria andStatusEqualTo(Integer value) {
            return addCriterion("status =", value);
        }

        public Criteria andSysUserAccountIdEqualTo(String value) {
            return addCriterion("sys_user_account_id =", value);
        }
    }
}
