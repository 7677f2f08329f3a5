/*
 * Declares User lookup by plan id, removal by plan id, and a save that takes all userIds as one
 * String together with plan, current user and doctor user ids.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.modules.sys.entity.User;

import java.util.List;

public interface HyPlanUserService {

    List<User> queryUserListByPlanId(String planId);

    void deleteByPlanId(String plan_id);

    void save(String userIds, String planId, String currentUserId, String doctorUserId);
}
