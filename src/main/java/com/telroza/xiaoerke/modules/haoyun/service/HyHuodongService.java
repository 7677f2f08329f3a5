/*
 * Declares activity lookups by user id and activity name, a check by activity name alone, and a
 * list of invite records for an inviter filtered by user type.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.modules.haoyun.beans.HuodongVo;
import com.telroza.xiaoerke.modules.haoyun.beans.InviteRecordBeans;

import java.util.List;

/**
 * 活动相关
 */
public interface HyHuodongService {

    HuodongVo findByUserId(String userId, String huodong);

    /**
     * Overload that also narrows the lookup by user type.
     */
    HuodongVo findByUserId(String userId, String huodong, String userType);

    HuodongVo testingKjEnd(String huodong);

    List<InviteRecordBeans> getInviterListByUserType(String inviterId, String userType);
}
