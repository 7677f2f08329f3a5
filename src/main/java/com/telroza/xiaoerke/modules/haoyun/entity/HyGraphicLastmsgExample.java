/*
 * Builds query conditions for HyGraphicLastmsg: newCriteria supplies this class's own Criteria
 * type to BaseExample, and that Criteria adds a condition on the orderid column.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.modules.haoyun.example.BaseExample;
import com.telroza.xiaoerke.modules.haoyun.example.GeneratedCriteria;

public class HyGraphicLastmsgExample extends BaseExample<HyGraphicLastmsgExample.Criteria> {
    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        /**
         * Returns Criteria, so further conditions can be chained on the result.
         */
        public Criteria andOrderidEqualTo(String value) {
            return addCriterion("orderid =", value);
        }
    }
}
