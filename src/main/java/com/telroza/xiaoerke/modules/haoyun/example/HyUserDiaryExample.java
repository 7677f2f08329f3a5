/*
 * Filters a user's diary rows by an exact record_date, a date range or a non-null disease.
 */
package com.telroza.xiaoerke.modules.haoyun.example;

import java.util.Date;

public class HyUserDiaryExample extends BaseExample<HyUserDiaryExample.Criteria> {
    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andDiseaseIsNotNull() {
            return addCriterion("disease is not null");
        }

        public Criteria andRecordDateEqualTo(Date value) {
            return addCriterion("record_date =", value);
        }

        /**
         * Paired with andRecordDateLessThan, this forms a half-open range: from the start of day d
         * inclusive to the start of day d+7 exclusive covers exactly seven days, and no row is
         * counted in two adjacent ranges.
         */
        public Criteria andRecordDateGreaterThanOrEqualTo(Date value) {
            return addCriterion("record_date >=", value);
        }

        public Criteria andRecordDateLessThan(Date value) {
            return addCriterion("record_date <", value);
        }

        public Criteria andUserIdEqualTo(String value) {
            return addCriterion("user_id =", value);
        }
    }
}
