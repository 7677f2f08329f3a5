/*
 * Filters image rows by the id of the owning doctor.
 */
package com.telroza.xiaoerke.modules.haoyun.example;

import com.telroza.xiaoerke.modules.haoyun.entity.DoctorZHY;

public class DoctorZhyCredentialsImgExample extends BaseExample<DoctorZhyCredentialsImgExample.Criteria> {
    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        /**
         * getId() is read first, so a null doctor throws NullPointerException, while a doctor with
         * a null id throws RuntimeException from addCriterion.
         */
        public Criteria andDoctorZhyEqualTo(DoctorZHY value) {
            return addCriterion("doctor_zhy_id =", value.getId());
        }
    }
}
