/*
 * Mapper for a doctor's management plans: the current and history pages take the same arguments
 * and differ only in which plans their statements return, queryById gives one plan as a bean, and
 * queryDoctorManagePlanList reads a user's plans within a time window.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.beans.HyDoctorManagePlanBean;
import com.telroza.xiaoerke.modules.haoyun.beans.HyDoctorManagePlanCondition;
import com.telroza.xiaoerke.modules.haoyun.entity.HyDoctorManagePlan;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisDao
public interface HyDoctorManagePlanDao {

    /**
     * Affected row count; 0 when the id is absent.
     */
    int deleteByPrimaryKey(String id);

    int insertSelective(HyDoctorManagePlan record);

    /**
     * Null when no plan has this id.
     */
    HyDoctorManagePlan selectByPrimaryKey(String id);

    int updateByPrimaryKeySelective(HyDoctorManagePlan record);

    Page<HyDoctorManagePlan> queryCurrentPlanByDoctorUserIdAndUserId(Page<HyDoctorManagePlan> page, HyDoctorManagePlanCondition condition);

    Page<HyDoctorManagePlan> queryHistoryPlanByDoctorUserIdAndUserId(Page<HyDoctorManagePlan> page, HyDoctorManagePlanCondition condition);

    /**
     * Unpaged list for the same condition type that the paged queries take.
     */
    List<HyDoctorManagePlan> queryDoctorManageListByCondition(HyDoctorManagePlanCondition condition);

    HyDoctorManagePlanBean queryById(String id);

    /** 用户在时间段内的计划 */
    List<HyDoctorManagePlan> queryDoctorManagePlanList(@Param("startTime") Date startTime, @Param("endTime") Date endTime, @Param("userId") String userId);

    Page<HyDoctorManagePlanBean> queryPage(Page<HyDoctorManagePlan> page, HyDoctorManagePlanCondition condition);
}
