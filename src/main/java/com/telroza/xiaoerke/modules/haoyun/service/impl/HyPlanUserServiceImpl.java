/*
 * Manages link rows between a doctor's management plan and its users. save splits a
 * comma-separated id list and inserts one link row per non-blank id. For each stored id it also
 * pushes a doctor-user pair onto a shared queue through HyDoctorUserQueueUtils. deleteByPlanId
 * removes all links of a plan, and queryUserListByPlanId reads the plan's users.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.haoyun.beans.HaoyunErrors;
import com.telroza.xiaoerke.modules.haoyun.dao.HyPlanUserDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyDoctorUser;
import com.telroza.xiaoerke.modules.haoyun.entity.HyPlanUser;
import com.telroza.xiaoerke.modules.haoyun.example.HyPlanUserExample;
import com.telroza.xiaoerke.modules.haoyun.service.HyPlanUserService;
import com.telroza.xiaoerke.modules.haoyun.util.HyDoctorUserQueueUtils;
import com.telroza.xiaoerke.modules.sys.entity.User;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HyPlanUserServiceImpl implements HyPlanUserService {
    @Autowired
    HyPlanUserDao hyPlanUserDao;

    @Override
    public List<User> queryUserListByPlanId(String planId) {
        return hyPlanUserDao.queryUserListByPlanId(planId);
    }

    /**
     * 根据计划Id 删除所有 plan-user
     * @param plan_id
     */
    @Override
    public void deleteByPlanId(String plan_id) {
        HyPlanUserExample example = new HyPlanUserExample();
        example.createCriteria().andHyDoctorManagePlanIdEqualTo(plan_id);
        hyPlanUserDao.deleteByExample(example);
    }

    /**
     * 根据计划或者标签管理的用户ID列表，批量保存
     *
     * @param userIds
     * @param planId
     * @param currentUserId
     */
    @Override
    public void save(String userIds, String planId, String currentUserId, String doctorUserId) {
        // A blank user list, plan id or current user id aborts with PARAM_ERROR before any insert.
        if (userIds == null || userIds.trim().equals("") || planId == null || planId.trim().equals("") || currentUserId == null || currentUserId.trim().equals("")) {
            //参数错误
            throw new BusinessException(HaoyunErrors.PARAM_ERROR);
        }
        // Ids are split on commas without trimming: "u1,,u2" gives three parts and the empty one
        // is skipped, while " u2" is stored with its leading space.
        String[] userIdArr = userIds.split(",");
        // All rows of one call share this creation time.
        Date date = new Date();
        for (String userId : userIdArr) {
            if (userId == null || userId.trim().equals("")) {
                continue;
            }
            HyPlanUser hyPlanUser = new HyPlanUser();
            hyPlanUser.setId(IdGen.vestaId());
            hyPlanUser.setHyDoctorManagePlanId(planId);
            hyPlanUser.setUserId(userId);
            hyPlanUser.setCreateBy(new User(currentUserId));
            hyPlanUser.setCreateDate(date);
            hyPlanUser.setDelFlag("0");
            hyPlanUserDao.insertSelective(hyPlanUser);


            // 推入公共队列
            HyDoctorUser hyDoctorUser = new HyDoctorUser();
            // The current user's id is set as the doctor id of each queued entry.
            hyDoctorUser.setDoctorUserId(currentUserId);
            hyDoctorUser.setUserId(userId);
            // One queue entry follows each insert, so the queue gets exactly one pair per stored
            // user.
            HyDoctorUserQueueUtils.pushToPublicQueue(hyDoctorUser);

        }
    }
}
