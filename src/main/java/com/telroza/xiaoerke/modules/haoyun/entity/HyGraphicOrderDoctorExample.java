/*
 * Builds query conditions for HyGraphicOrderDoctor, with one condition on the del_flag column and
 * one on order_id, named in snake case unlike the orderId field.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.modules.haoyun.example.BaseExample;
import com.telroza.xiaoerke.modules.haoyun.example.GeneratedCriteria;

public class HyGraphicOrderDoctorExample extends BaseExample<HyGraphicOrderDoctorExample.Criteria> {
    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        /**
         * Chained as andDelFlagEqualTo("0").andOrderIdEqualTo(id), the two conditions describe the
         * rows of one order whose doctors may still take it, per the HyGraphicOrderDoctor class
         * comment.
         */
        public Criteria andDelFlagEqualTo(String value) {
            return addCriterion("del_flag =", value);
        }

        public Criteria andOrderIdEqualTo(String value) {
            return addCriterion("order_id =", value);
        }
    }
}
