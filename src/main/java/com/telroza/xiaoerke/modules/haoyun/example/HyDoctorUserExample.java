/*
 * Filters doctor-to-user rows by doctor_user_id and user_id; chaining both selects the rows that
 * link that doctor to that user, and each method throws RuntimeException when given null.
 */
package com.telroza.xiaoerke.modules.haoyun.example;

public class HyDoctorUserExample extends BaseExample<HyDoctorUserExample.Criteria> {
    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andDoctorUserIdEqualTo(String value) {
            return addCriterion("doctor_user_id =", value);
        }

        public Criteria andUserIdEqualTo(String value) {
            return addCriterion("user_id =", value);
        }
    }
}
