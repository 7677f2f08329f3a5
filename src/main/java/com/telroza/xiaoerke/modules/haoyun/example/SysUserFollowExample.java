/*
 * Query holder for follow rows linking two users. of_sys_user_id and sys_user_id are each matched
 * by the id of a User passed in.
 */
package com.telroza.xiaoerke.modules.haoyun.example;

import com.telroza.xiaoerke.modules.sys.entity.User;

public class SysUserFollowExample extends BaseExample<SysUserFollowExample.Criteria> {
    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andOfSysUserEqualTo(User value) {
            // Only getId is read, so a User with just its id set is enough. A null User throws
            // NullPointerException.
            return addCriterion("of_sys_user_id =", value.getId());
        }

        public Criteria andSysUserEqualTo(User value) {
            return addCriterion("sys_user_id =", value.getId());
        }
    }
}
