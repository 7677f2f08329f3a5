/*
 * Builds query conditions for pay_coupon. BaseExample gets its Criteria through newCriteria, and
 * each Criteria method adds one column condition through addCriterion and returns a Criteria.
 * PayCouponDao passes the finished example to countByExample and findPage.
 */
package com.telroza.xiaoerke.modules.sys.entity;

import com.telroza.xiaoerke.modules.haoyun.example.BaseExample;
import com.telroza.xiaoerke.modules.haoyun.example.GeneratedCriteria;

/**
 * 优惠券 pay_coupon 查询条件
 */
public class PayCouponExample extends BaseExample<PayCouponExample.Criteria> {
    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andUserIdEqualTo(String value) {
            // The string is the column plus operator, so a call with "u1" adds the condition
            // user_id = "u1".
            return addCriterion("user_id =", value);
        }

        public Criteria andStatusEqualTo(Integer value) {
            return addCriterion("status =", value);
        }
    }
}
