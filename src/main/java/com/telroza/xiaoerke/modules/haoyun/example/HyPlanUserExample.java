/*
 * Selects plan-user rows by hy_doctor_manage_plan_id only; a null plan id throws RuntimeException
 * rather than matching unassigned rows.
 */
package com.telroza.xiaoerke.modules.haoyun.example;

public class HyPlanUserExample extends BaseExample<HyPlanUserExample.Criteria> {
    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andHyDoctorManagePlanIdEqualTo(String value) {
            return addCriterion("hy_doctor_manage_plan_id =", value);
        }
    }
}
