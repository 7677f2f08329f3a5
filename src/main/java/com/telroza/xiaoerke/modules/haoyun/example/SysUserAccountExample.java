/*
 * Query holder for user accounts. Its only condition ties an account to a system user by
 * sys_user_id equality.
 */
package com.telroza.xiaoerke.modules.haoyun.example;

public class SysUserAccountExample extends BaseExample<SysUserAccountExample.Criteria> {
    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andSysUserIdEqualTo(String value) {
            return addCriterion("sys_user_id =", value);
        }
    }
}
