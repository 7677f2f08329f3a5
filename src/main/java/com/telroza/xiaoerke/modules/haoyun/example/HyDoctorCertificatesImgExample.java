/*
 * Filters certificate image rows by doctor_authentication_id and del_flag; both methods append to
 * the same Criteria, so chaining them selects rows that match both values.
 */
package com.telroza.xiaoerke.modules.haoyun.example;

public class HyDoctorCertificatesImgExample extends BaseExample<HyDoctorCertificatesImgExample.Criteria> {
    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andDelFlagEqualTo(String value) {
            return addCriterion("del_flag =", value);
        }

        public Criteria andDoctorAuthenticationIdEqualTo(String value) {
            return addCriterion("doctor_authentication_id =", value);
        }
    }
}
