/*
 * Query holder for a doctor's good-at rows, filterable by sys_doctor_id and del_flag. Both the
 * flag and the id are passed and compared as Strings.
 */
package com.telroza.xiaoerke.modules.haoyun.example;

public class SysDoctorGoodAtExample extends BaseExample<SysDoctorGoodAtExample.Criteria> {
    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andDelFlagEqualTo(String value) {
            return addCriterion("del_flag =", value);
        }

        public Criteria andSysDoctorIdEqualTo(String value) {
            return addCriterion("sys_doctor_id =", value);
        }
    }
}
