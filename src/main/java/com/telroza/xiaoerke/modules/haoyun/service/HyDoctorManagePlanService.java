/*
 * Contract for doctor manage plans. It pages current and history plans by order or by a doctor and
 * user pair, lists plans in a date range, stops and deletes them, and saves or updates them from
 * raw String fields.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.modules.haoyun.beans.HyDoctorManagePlanBean;
import com.telroza.xiaoerke.modules.haoyun.entity.HyDoctorManagePlan;

import java.util.Date;
import java.util.List;

public interface HyDoctorManagePlanService {

    void deleteById(String id);

    void stopPlanById(String planId, String userId);

    Page<HyDoctorManagePlan> queryCurrentPlanByOrderId(Page<HyDoctorManagePlan> page, String orderId);

    Page<HyDoctorManagePlan> queryHistoryPlanByOrderId(Page<HyDoctorManagePlan> page, String orderId);

    Page<HyDoctorManagePlan> queryCurrentPlanByDoctorUserIdAndUserId(Page<HyDoctorManagePlan> page, String doctorUserId, String userId);

    Page<HyDoctorManagePlan> queryHistoryPlanByDoctorUserIdAndUserId(Page<HyDoctorManagePlan> page, String doctorUserId, String userId);

    List<HyDoctorManagePlan> queryByDoctorUserIdAndUserId(String doctorUserId, String userId);

    HyDoctorManagePlanBean queryById(String id);

    List<HyDoctorManagePlan> queryDoctorManagePlanList(Date startTime, Date endTime, String userId);

    HyDoctorManagePlan selectByPrimaryKey(String id);

    /**
     * update is overloaded: this form takes a HyDoctorManagePlan record, while the other form
     * takes raw fields.
     */
    void update(HyDoctorManagePlan record);

    Page<HyDoctorManagePlanBean> queryPageByUserId(Page<HyDoctorManagePlan> page, String currentUserId);

    /**
     * queryPage also filters by status and time, both given as Strings.
     */
    Page<HyDoctorManagePlanBean> queryPage(Page<HyDoctorManagePlan> page, String currentUserId, String status, String time);

    /**
     * Takes the id first, then every field as a String, including the times and user_ids. save
     * takes the same fields without the id and returns the new plan.
     */
    void update(String id,String title, String user_ids, String start_time, String end_time, String content, String address, String considerations, String current_user_id);

    HyDoctorManagePlan save(String title,String user_ids, String start_time, String end_time, String content, String address, String considerations, String current_user_id);
}
