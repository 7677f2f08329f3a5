/*
 * Query holder for account detail rows, with four equality filters: del_flag, spare3,
 * sys_user_account_id and type.
 */
package com.telroza.xiaoerke.modules.haoyun.example;

public class SysUserAccountDetailExample extends BaseExample<SysUserAccountDetailExample.Criteria> {
    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andDelFlagEqualTo(String value) {
            return addCriterion("del_flag =", value);
        }

        /**
         * spare3 is matched as a plain String column, and this class binds the value as given with
         * no conversion.
         */
        public Criteria andSpare3EqualTo(String value) {
            return addCriterion("spare3 =", value);
        }

        public Criteria andSysUserAccountIdEqualTo(String value) {
            return addCriterion("sys_user_account_id =", value);
        }

        public Criteria andTypeEqualTo(String value) {
            return addCriterion("type =", value);
        }
    }
}
