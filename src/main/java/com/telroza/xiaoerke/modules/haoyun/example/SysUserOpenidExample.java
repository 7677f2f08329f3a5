/*
 * Query holder mapping system users to openids, with equality filters on del_flag, module_code,
 * openid and sys_user_id.
 */
package com.telroza.xiaoerke.modules.haoyun.example;

public class SysUserOpenidExample extends BaseExample<SysUserOpenidExample.Criteria> {
    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andDelFlagEqualTo(String value) {
            return addCriterion("del_flag =", value);
        }

        public Criteria andModuleCodeEqualTo(String value) {
            // Each call adds its own equality condition, so module_code and openid can be combined
            // on one Criteria.
            return addCriterion("module_code =", value);
        }

        public Criteria andOpenidEqualTo(String value) {
            return addCriterion("openid =", value);
        }

        public Criteria andSysUserIdEqualTo(String value) {
            return addCriterion("sys_user_id =", value);
        }
    }
}
