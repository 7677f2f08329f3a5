/*
 * Manages a doctor's health-management plans: creating, editing, stopping, deleting and querying
 * them. Each plan row stores the ids of two delayed reminder jobs held in DelayTaskService under
 * the group "angel". When a plan is edited, the old jobs are removed and new ones are scheduled.
 * Their HTTP callback URLs are built from the baseUrl setting, and the new ids are written back to
 * the plan. Plan members are kept through HyPlanUserService, which update clears and refills. The
 * order-based queries first resolve the order's doctor and user, then delegate to the doctor/user
 * queries, which filter on status codes from HyDoctorManagePlanEnum.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.common.config.Global;
import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.haoyun.beans.HyDoctorManagePlanBean;
import com.telroza.xiaoerke.modules.haoyun.beans.HyDoctorManagePlanCondition;
import com.telroza.xiaoerke.modules.haoyun.dao.HyDoctorManagePlanDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyDoctorManageOrder;
import com.telroza.xiaoerke.modules.haoyun.entity.HyDoctorManagePlan;
import com.telroza.xiaoerke.modules.haoyun.enums.HyDoctorManagePlanEnum;
import com.telroza.xiaoerke.modules.haoyun.service.HyDoctorManageOrderService;
import com.telroza.xiaoerke.modules.haoyun.service.HyDoctorManagePlanService;
import com.telroza.xiaoerke.modules.haoyun.service.HyPlanUserService;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.service.UserInfoService;
import com.zthzinfo.delaytask.service.DelayTaskService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HyDoctorManagePlanServiceImpl implements HyDoctorManagePlanService {

    @Autowired
    HyDoctorManagePlanDao hyDoctorManagePlanDao;
    @Autowired
    HyPlanUserService hyPlanUserService;
    /**
     * Every call to this service in this class uses the group "angel", so the stored task ids are
     * looked up in that group.
     */
    @Autowired
    DelayTaskService delayTaskService;

    //关联医生和预约单
    @Autowired
    HyDoctorManageOrderService hyDoctorManageOrderService;
    @Autowired
    UserInfoService userInfoService;

    @Override
    public void deleteById(String id) {
        // The plan is read before the delete so its task ids are still available afterwards. The
        // row is deleted even when this lookup returns nothing.
        HyDoctorManagePlan plan = hyDoctorManagePlanDao.selectByPrimaryKey(id);
        hyDoctorManagePlanDao.deleteByPrimaryKey(id);
        if(plan != null){
            //删除quartz的定时持久任务
            if(plan.getStartTaskId() != null && plan.getStartTaskId().trim().length() >0){
                // Each removal has its own try, so a failure on the start task still lets the end
                // task be removed. Errors are only printed and never reach the caller.
                try {
                    delayTaskService.delQuartzTask("angel",plan.getStartTaskId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if(plan.getEndTaskId() != null && plan.getEndTaskId().trim().length() >0){
                try {
                    delayTaskService.delQuartzTask("angel",plan.getEndTaskId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void stopPlanById(String planId, String userId) {
        HyDoctorManagePlan plan = hyDoctorManagePlanDao.selectByPrimaryKey(planId);
        if(plan != null){
            // Stopping keeps the row and only changes its status and updater. The reminder jobs
            // are removed after the status is saved.
            plan.setPlanStatus(HyDoctorManagePlanEnum.PLAN_STOP.getCode());
            plan.setUpdateDate(new Date());
            plan.setUpdateBy(new User(userId));
            hyDoctorManagePlanDao.updateByPrimaryKeySelective(plan);

            //删除quartz的定时持久任务
            if(plan.getStartTaskId() != null && plan.getStartTaskId().trim().length() >0){
                try {
                    delayTaskService.delQuartzTask("angel",plan.getStartTaskId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if(plan.getEndTaskId() != null && plan.getEndTaskId().trim().length() >0){
                try {
                    delayTaskService.delQuartzTask("angel",plan.getEndTaskId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 查询最新的健康管理计划
     * @param page
     * @param orderId
     * @return
     */
    @Override
    public Page<HyDoctorManagePlan> queryCurrentPlanByOrderId(Page<HyDoctorManagePlan> page, String orderId) {
        // Returns null when the order or its user cannot be found. Otherwise the search uses the
        // order's doctor id and the id from the loaded user record.
        HyDoctorManageOrder hyDoctorManageOrder = hyDoctorManageOrderService.queryById(orderId);
        if(hyDoctorManageOrder == null){
            return null;
        }
        User user = userInfoService.getUserById(hyDoctorManageOrder.getUserId());
        if(user == null){
            return null;
        }
        return queryCurrentPlanByDoctorUserIdAndUserId(page, hyDoctorManageOrder.getDoctorUserId(), user.getId());
    }

    /**
     * 查询完成的健康管理计划
     * @param page
     * @param orderId
     * @return
     */
    @Override
    public Page<HyDoctorManagePlan> queryHistoryPlanByOrderId(Page<HyDoctorManagePlan> page, String orderId) {
        HyDoctorManageOrder hyDoctorManageOrder = hyDoctorManageOrderService.queryById(orderId);
        if(hyDoctorManageOrder == null){
            return null;
        }
        User user = userInfoService.getUserById(hyDoctorManageOrder.getUserId());
        if(user == null){
            return null;
        }
        return queryHistoryPlanByDoctorUserIdAndUserId(page, hyDoctorManageOrder.getDoctorUserId(), user.getId());
    }

    @Override
    public Page<HyDoctorManagePlan> queryCurrentPlanByDoctorUserIdAndUserId(Page<HyDoctorManagePlan> page, String doctorUserId, String userId) {
        // Null or blank ids return null rather than an empty page.
        if(doctorUserId == null || doctorUserId.trim().equals("")
                || userId == null || userId.trim().equals("")){
            return null;
        }
        HyDoctorManagePlanCondition condition = new HyDoctorManagePlanCondition();
        condition.setUserId(userId);
        condition.setDoctorUserId(doctorUserId);

        // Current plans are those waiting or executing. The status codes are passed as strings in
        // the condition's status list.
        List<String> list = new ArrayList<String>();
        list.add(HyDoctorManagePlanEnum.WAIT_EXECUTE_PLAN.getCode().toString());
        list.add(HyDoctorManagePlanEnum.EXECUTE_PLAN.getCode().toString());

        condition.setStatusList(list);
        return hyDoctorManagePlanDao.queryCurrentPlanByDoctorUserIdAndUserId(page,condition);
    }

    @Override
    public Page<HyDoctorManagePlan> queryHistoryPlanByDoctorUserIdAndUserId(Page<HyDoctorManagePlan> page, String doctorUserId, String userId) {
        if(doctorUserId == null || doctorUserId.trim().equals("")
                || userId == null || userId.trim().equals("")){
            return null;
        }
        HyDoctorManagePlanCondition condition = new HyDoctorManagePlanCondition();
        condition.setUserId(userId);
        condition.setDoctorUserId(doctorUserId);
        // History passes only the PLAN_END code, while the current query passes the waiting and
        // executing codes. PLAN_STOP is in neither filter.
        condition.setPlanStatus(HyDoctorManagePlanEnum.PLAN_END.getCode());
        return hyDoctorManagePlanDao.queryHistoryPlanByDoctorUserIdAndUserId(page,condition);
    }

    @Override
    public List<HyDoctorManagePlan> queryByDoctorUserIdAndUserId(String doctorUserId, String userId) {
        if(doctorUserId == null || doctorUserId.trim().equals("")
                || userId == null || userId.trim().equals("")){
            return null;
        }
        HyDoctorManagePlanCondition condition = new HyDoctorManagePlanCondition();
        condition.setUserId(userId);
        condition.setDoctorUserId(doctorUserId);
        // Sets no status filter, so this passes the DAO only the user and doctor ids.
        List<HyDoctorManagePlan> list = hyDoctorManagePlanDao.queryDoctorManageListByCondition(condition);
        return list;
    }

    @Override
    public HyDoctorManagePlanBean queryById(String id) {
        return hyDoctorManagePlanDao.queryById(id);
    }

    @Override
    public List<HyDoctorManagePlan> queryDoctorManagePlanList(Date startTime, Date endTime, String userId) {
        return hyDoctorManagePlanDao.queryDoctorManagePlanList(startTime, endTime, userId);
    }

    @Override
    public HyDoctorManagePlan selectByPrimaryKey(String id) {
        return hyDoctorManagePlanDao.selectByPrimaryKey(id);
    }

    @Override
    public void update(HyDoctorManagePlan record) {
        hyDoctorManagePlanDao.updateByPrimaryKeySelective(record);
    }

    /**
     * 根据关注该医生的用户去查找计划
     *
     *
     * @param page
     * @param currentUserId
     * @return
     */
    @Override
    public Page<HyDoctorManagePlanBean> queryPageByUserId(Page<HyDoctorManagePlan> page, String currentUserId) {
        // Filters on the user id only. Unlike queryPage, no member users are attached to the
        // returned beans.
        HyDoctorManagePlanCondition condition = new HyDoctorManagePlanCondition();
        condition.setUserId(currentUserId);
        return hyDoctorManagePlanDao.queryPage(page,condition);
    }

    @Override
    public Page<HyDoctorManagePlanBean> queryPage(Page<HyDoctorManagePlan> page, String currentUserId, String status, String time) {
        HyDoctorManagePlanCondition condition = new HyDoctorManagePlanCondition();
        condition.setDoctorUserId(currentUserId);
        // A blank status or time adds no filter on that field.
        if(status !=null && !"".equals(status == null? "" : status.trim())){
            condition.setStatus(status);
        }
        if(time !=null && !"".equals(time == null? "" : time.trim())){
            // Time must be in yyyy-MM-dd form. An unparsable value is only printed and that filter
            // is left off, so the query still runs.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                condition.setTime(sdf.parse(time));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        Page<HyDoctorManagePlanBean> planBeanPage = hyDoctorManagePlanDao.queryPage(page,condition);
        List<HyDoctorManagePlanBean> list = planBeanPage.getList();
        if(list != null && list.size() !=0){
            // Each plan on the page gets its member users through one extra query per plan.
            for(HyDoctorManagePlanBean bean : list){
                List<User> users = hyPlanUserService.queryUserListByPlanId(bean.getId());
                bean.setUsers(users);
            }
            planBeanPage.setList(list);
            return planBeanPage;
        }
        // An empty or missing list returns null instead of the page, so callers must check for
        // null.
        return null;
    }

    @Override
    public void update(String id,String title, String user_ids, String start_time, String end_time, String content, String address, String considerations, String current_user_id) {
        // Unlike save, an unparsable start or end date here is only printed, and the matching
        // field is left null.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        HyDoctorManagePlan hyDoctorManagePlan = new HyDoctorManagePlan();
        hyDoctorManagePlan.setId(id);
        hyDoctorManagePlan.setTitle(title);
        hyDoctorManagePlan.setAddress(address);
        hyDoctorManagePlan.setDoctorUserId(current_user_id);
        try {
            hyDoctorManagePlan.setStartTime(sdf.parse(start_time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            hyDoctorManagePlan.setEndTime(sdf.parse(end_time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        hyDoctorManagePlan.setContent(content);
        hyDoctorManagePlan.setConsiderations(considerations);
        // Editing always resets the status to waiting-to-execute, whatever it was before.
        hyDoctorManagePlan.setPlanStatus(HyDoctorManagePlanEnum.WAIT_EXECUTE_PLAN.getCode());
        hyDoctorManagePlan.setUpdateBy(new User(current_user_id));
        hyDoctorManagePlan.setUpdateDate(new Date());
        hyDoctorManagePlan.setDelFlag("0");
        // The row must be written before updatePlanTask, which re-reads the plan by id and
        // schedules from the stored start and end times.
        hyDoctorManagePlanDao.updateByPrimaryKeySelective(hyDoctorManagePlan);

        /**更新或添加计划执行提醒和结束提醒*/
        this.updatePlanTask(hyDoctorManagePlan,user_ids);

        //根据计划id删除哪些用户（user_ids）和该计划绑定的记录
        hyPlanUserService.deleteByPlanId(id);
        // The same user_ids string given to updatePlanTask is saved again here as the plan's new
        // member set, after all old links were removed.
        hyPlanUserService.save(user_ids,id,current_user_id,current_user_id);
    }

    /**
     * 更新或添加计划执行提醒和结束提醒
     */
    private void updatePlanTask(HyDoctorManagePlan hyDoctorManagePlan,String user_ids){
        // Works from the stored plan, so it must run after the row is updated. A missing plan
        // schedules nothing and leaves any old tasks in place.
        HyDoctorManagePlanBean bean = this.queryById(hyDoctorManagePlan.getId());
        if(bean == null){
            return;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        /**删除以前的计划提醒和结束提醒任务*/
        if(bean.getStartTaskId() != null && bean.getStartTaskId().trim().length() >0){
            delayTaskService.delQuartzTask("angel",bean.getStartTaskId());
        }
        if(bean.getEndTaskId() != null && bean.getEndTaskId().trim().length() >0){
            delayTaskService.delQuartzTask("angel",bean.getEndTaskId());
        }
        try {
            /**添加计划执行的定时提醒消息*/
            //1。计划开始时间
            Date startTime = sdf.parse(sdf.format(bean.getStartTime()));

            //2。当前系统时间的第二天零点
            Date currentDate = new Date();
            // Reference point: midnight at the start of tomorrow.
            Calendar calendar1 = new GregorianCalendar();
            calendar1.setTime(currentDate);
            calendar1.add(Calendar.DATE,1);//加一天
            calendar1.set(Calendar.HOUR_OF_DAY,0);
            calendar1.set(Calendar.MINUTE,0);
            calendar1.set(Calendar.SECOND,0);
            calendar1.set(Calendar.MILLISECOND,0);
            Date startReferenceTime = calendar1.getTime();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id",bean.getId());
            String jsonresult = jsonObject.toString();

            //设置路径
            String startUrl = "http://" + Global.getConfig("baseUrl") +"/hy/doctorspweb/plan/remind_start";
            String startTaskId = null;

            //设置时间，在计划开始时间的前一天12点和当前的时间做对比，如果以前计划开始时间的前一天12点在当前时间之前就立刻执行，如果以前计划开始时间的前一天12点在当前时间之后就延迟执行提醒

            if(!startTime.before(startReferenceTime)){
                //延时任务
                Calendar calendar2 = new GregorianCalendar();
                calendar2.setTime(startTime);
                calendar2.add(Calendar.DATE,-1);//减一天
                calendar2.set(Calendar.HOUR_OF_DAY,12);
                calendar2.set(Calendar.MINUTE,0);
                calendar2.set(Calendar.SECOND,0);
                calendar2.set(Calendar.MILLISECOND,0);
                startTaskId = delayTaskService.genQuartzTask("angel", startUrl, jsonresult, calendar2.getTime());
            }else{
                //立刻执行任务
                startTaskId = delayTaskService.genQuartzTask("angel", startUrl, jsonresult, 0L);
            }
            //持久化定时任务start_task_id,下次更新之前被执行完，但是记录没了
            bean.setStartTaskId(startTaskId);

            /**添加计划结束的定时提醒消息*/
            Date endTime = sdf.parse(sdf.format(bean.getEndTime()));
            // The end reminder has no immediate branch. It is always set for 12:00 on the end
            // date, with no check against the current time.
            Calendar calendar3 = new GregorianCalendar();
            calendar3.setTime(endTime);
            calendar3.set(Calendar.HOUR_OF_DAY,12);
            calendar3.set(Calendar.MINUTE,0);
            calendar3.set(Calendar.SECOND,0);
            calendar3.set(Calendar.MILLISECOND,0);
            String endUrl = "http://" + Global.getConfig("baseUrl") +"/hy/doctorspweb/plan/remind_end";
            String endTaskId = delayTaskService.genQuartzTask("angel", endUrl, jsonresult, calendar3.getTime());
            bean.setEndTaskId(endTaskId);
            // Both new task ids are saved in one update, so a later edit, stop or delete can
            // remove these jobs.
            this.update(bean);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public HyDoctorManagePlan save(String title,String user_ids, String start_time, String end_time, String content, String address, String considerations, String current_user_id) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        HyDoctorManagePlan hyDoctorManagePlan = new HyDoctorManagePlan();
        hyDoctorManagePlan.setId(IdGen.vestaId());
        hyDoctorManagePlan.setTitle(title);
        hyDoctorManagePlan.setAddress(address);
        hyDoctorManagePlan.setDoctorUserId(current_user_id);
        // An unparsable date is rejected before anything is inserted.
        try {
            hyDoctorManagePlan.setStartTime(sdf.parse(start_time));
            hyDoctorManagePlan.setEndTime(sdf.parse(end_time));
        } catch (ParseException e) {
            // The ParseException is kept as the cause, so callers can see which value failed.
            throw new IllegalArgumentException(e);
        }
        hyDoctorManagePlan.setContent(content);
        hyDoctorManagePlan.setConsiderations(considerations);
        // New plans start as waiting-to-execute with delFlag "0".
        hyDoctorManagePlan.setPlanStatus(HyDoctorManagePlanEnum.WAIT_EXECUTE_PLAN.getCode());
        hyDoctorManagePlan.setCreateBy(new User(current_user_id));
        hyDoctorManagePlan.setCreateDate(new Date());
        hyDoctorManagePlan.setDelFlag("0");
        hyDoctorManagePlanDao.insertSelective(hyDoctorManagePlan);

        // Members are saved only after the plan row exists. No reminder jobs are scheduled here,
        // so the task ids stay unset until the plan is edited through update.
        hyPlanUserService.save(user_ids,hyDoctorManagePlan.getId(),current_user_id,current_user_id);
        return hyDoctorManagePlan;
    }
}
