/*
 * Filters consultation orders by equality on id, order_no, user, doctor user or order_status.
 */
package com.telroza.xiaoerke.modules.haoyun.example;

public class HyConsultationOrderExample extends BaseExample<HyConsultationOrderExample.Criteria> {
    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andDoctorUserIdEqualTo(String value) {
            return addCriterion("doctor_user_id =", value);
        }

        public Criteria andIdEqualTo(String value) {
            return addCriterion("id =", value);
        }

        public Criteria andOrderNoEqualTo(String value) {
            return addCriterion("order_no =", value);
        }

        /**
         * Takes a Long, the same type as JhsxReferralEnum codes; for example, passing
         * JhsxReferralEnum.ORDER_END.getCode() yields order_status = 50.
         */
        public Criteria andOrderStatusEqualTo(Long value) {
            return addCriterion("order_status =", value);
        }

        public Criteria andUserIdEqualTo(String value) {
            return addCriterion("user_id =", value);
        }
    }
}
