/*
 * Filters doctor article rows by id, article id, doctor user, status or del_flag, all String
 * equality; to match several statuses, build separate groups with or(), since each group joins its
 * conditions with and.
 */
package com.telroza.xiaoerke.modules.haoyun.example;

public class HyDoctorArticleExample extends BaseExample<HyDoctorArticleExample.Criteria> {
    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andArticleIdEqualTo(String value) {
            return addCriterion("article_id =", value);
        }

        public Criteria andDelFlagEqualTo(String value) {
            return addCriterion("del_flag =", value);
        }

        public Criteria andDoctorUserIdEqualTo(String value) {
            return addCriterion("doctor_user_id =", value);
        }

        public Criteria andIdEqualTo(String value) {
            return addCriterion("id =", value);
        }

        public Criteria andStatusEqualTo(String value) {
            return addCriterion("status =", value);
        }
    }
}
