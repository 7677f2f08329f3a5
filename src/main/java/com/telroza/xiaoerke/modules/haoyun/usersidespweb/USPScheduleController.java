/*
 * Serves the user-side schedule endpoints. It lists a user's schedules and doctor management
 * plans, either all of them or for one day, and builds a deduplicated list of the calendar days
 * they cover. It also returns one schedule for editing and saves new or changed schedules together
 * with a timed reminder. Each handler takes the current user from SpUserInfo, so a caller only
 * ever sees its own records. Saving registers a delayed task with DelayTaskService whose callback
 * URL ends in schedule/remind_users, the handler that sends the WeChat push. The task id is stored
 * on the schedule so that a later edit can delete the previous task.
 */
package com.telroza.xiaoerke.modules.haoyun.usersidespweb;

import com.telroza.xiaoerke.common.bean.ParamNotNullError;
import com.telroza.xiaoerke.common.config.Global;
import com.telroza.xiaoerke.common.junit.AssertEx;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.modules.haoyun.entity.HyDoctorManagePlan;
import com.telroza.xiaoerke.modules.haoyun.entity.HyUserSchedule;
import com.telroza.xiaoerke.modules.haoyun.service.HyDoctorManagePlanService;
import com.telroza.xiaoerke.modules.haoyun.service.HySpPushService;
import com.telroza.xiaoerke.modules.haoyun.service.HyUserScheduleService;
import com.telroza.xiaoerke.modules.haoyun.service.HyUserService;
import com.telroza.xiaoerke.modules.haoyun.service.HyWechatPushService;
import com.telroza.xiaoerke.modules.haoyun.web.SpUserInfo;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.zthzinfo.delaytask.service.DelayTaskService;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "${haoyun.userside_path}/schedule")
public class USPScheduleController {

    @Autowired
    HyUserScheduleService hyUserScheduleService;

    @Autowired
    private DelayTaskService delayTaskService;

    @Autowired
    HySpPushService hySpPushService;

    @Autowired
    HyUserService hyUserService;

    @Autowired
    HyWechatPushService hyWechatPushService;

    @Autowired
    HyDoctorManagePlanService hyDoctorManagePlanService;

    private final String TEMPLATEID = "YOUR_TEMPLATE_ID";

    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");

    //日程安排列表
    @ResponseBody
    @RequestMapping(value = "/schedulelist", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> selectfeedback(HttpServletRequest request, HttpServletResponse response,
                                              @RequestParam(required = false, value = "bytime") String byTime) {
        // If bytime is missing or does not parse as yyyy-MM-dd, bydata stays null and the parse
        // error is only printed, so the request still succeeds.
        Date bydata = null;
        try {
            bydata = byTime == null ? null : new SimpleDateFormat("yyyy-MM-dd").parse(byTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Date startTime = null;
        Date endTime = null;
        // Both bounds stay null when there is no day, and both queries below are then called with
        // a null window.
        if (bydata != null) {
            startTime = getStartTime(bydata);
            endTime = getEndTime(bydata);
        }

        // The same window and user id go to both services, so the two lists in the response always
        // cover the same range.
        List<HyUserSchedule> scheduleList = hyUserScheduleService.queryUserScheduleList(startTime, endTime, SpUserInfo.getUserId());

        List<HyDoctorManagePlan> doctorManagePlanList = hyDoctorManagePlanService.queryDoctorManagePlanList(startTime, endTime, SpUserInfo.getUserId());


        Map<String, Object> result = ResponseMapBuilder.newBuilder()
                .put("scheduleList", scheduleList)
                .put("doctorManagePlanList",doctorManagePlanList)
                .putSuccess()
                .getResult();
        return result;
    }

    //日程安排日期列表
    @ResponseBody
    @RequestMapping(value = "/queryscheduledatelist", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> queryscheduledatelist(HttpServletRequest request, HttpServletResponse response) {

        // Null bounds ask for every schedule and plan of the user. Each record is then expanded
        // into the days it spans.
        List<HyUserSchedule> scheduleList = hyUserScheduleService.queryUserScheduleList(null, null, SpUserInfo.getUserId());

        List<HyDoctorManagePlan> doctorManagePlanList = hyDoctorManagePlanService.queryDoctorManagePlanList(null, null, SpUserInfo.getUserId());

        List<String> listDate = new ArrayList<>();
        //日程安排日期列表
        for (HyUserSchedule userSchedule : scheduleList) {
            // Schedules are expanded without a null check, unlike the doctor plans below.
            listDate.addAll(handleCirculationDate(userSchedule.getStartTime(), userSchedule.getEndTime()));
        }
        //医生管理计划日期列表
        for (HyDoctorManagePlan hyDoctorManagePlan : doctorManagePlanList) {
            // A plan with no start or no end time adds no days.
            if(hyDoctorManagePlan != null && hyDoctorManagePlan.getStartTime() != null && hyDoctorManagePlan.getEndTime() != null){
                listDate.addAll(handleCirculationDate(hyDoctorManagePlan.getStartTime(), hyDoctorManagePlan.getEndTime()));
            }

        }
        // Overlapping ranges, and a range whose start and end fall on the same day, produce
        // repeated day strings. They are collapsed here, keeping the order in which each day first
        // appeared.
        listDate = removeDuplicate(listDate);
        Map<String, Object> result = ResponseMapBuilder.newBuilder()
                .put("listDate", listDate)
                .putSuccess()
                .getResult();
        return result;
    }

    //日程安排列表(点击修改获取对应id的日程安排信息)
    @ResponseBody
    @RequestMapping(value = "/scheduleEdit", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> scheduleEdit(HttpServletRequest request, HttpServletResponse response,
                                            @RequestParam(required = false, value = "id") String id) {

        // The ownership check runs before the lookup. A foreign or unknown id still returns
        // success, with a null result.
        HyUserSchedule hyUserSchedule = isOwnSchedule(id) ? hyUserScheduleService.queryUserScheduleById(id) : null;

        Map<String, Object> result = ResponseMapBuilder.newBuilder()
                .put("result", hyUserSchedule)
                .putSuccess()
                .getResult();
        return result;
    }

    //日程安排添加(保存点击的日程信息)
    @ResponseBody
    @RequestMapping(value = "/addschedule", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> addfeedback(HttpServletRequest request, HttpServletResponse response,
                                           @RequestParam(required = false, value = "id") String id,
                                           @RequestParam(required = false, value = "scheduletitle") String scheduleTitle,
                                           @RequestParam(required = false, value = "schedulecontent") String scheduleContent,
                                           @RequestParam(required = false, value = "starttime") String startTime,
                                           @RequestParam(required = false, value = "endtime") String endTime,
                                           @RequestParam(required = false, value = "remindtime") String remindTime) {

        // Every field except id is checked with AssertEx before anything is built. The id alone
        // decides between insert and update.
        AssertEx.assertNotNullByError(new ParamNotNullError("scheduletitle"), scheduleTitle);
        AssertEx.assertNotNullByError(new ParamNotNullError("schedulecontent"), scheduleContent);
        AssertEx.assertNotNullByError(new ParamNotNullError("starttime"), startTime);
        AssertEx.assertNotNullByError(new ParamNotNullError("endtime"), endTime);
        AssertEx.assertNotNullByError(new ParamNotNullError("remindtime"), remindTime);

        HyUserSchedule hyUserSchedule = new HyUserSchedule();
        if (id != null && !id.isEmpty()) {
            hyUserSchedule.setId(id);
        }
        User user = new User();
        user.setId(SpUserInfo.getUserId());
        hyUserSchedule.setSysUser(user);
        hyUserSchedule.setScheduleTitle(scheduleTitle);
        hyUserSchedule.setScheduleContent(scheduleContent);
        // strToDateLong returns null for text that does not match yyyy-MM-dd HH:mm:ss, so a badly
        // formatted start or end time is stored as null rather than rejected.
        hyUserSchedule.setStartTime(strToDateLong(startTime));
        hyUserSchedule.setEndTime(strToDateLong(endTime));

        String taskId = null;
        //id不为空时;修改当前日程安排
        if (id != null && !id.isEmpty()) {
            // Ownership is checked before remindtime is parsed and before any task is created, so
            // an update to someone else's schedule leaves no task behind.
            if (!isOwnSchedule(id)) {
                throw new IllegalArgumentException("id");
            }
            hyUserSchedule.setUpdateDate(new Date());
            Date data = null;
            try {
                // Unlike the start and end times, a malformed remindtime is rejected with an
                // IllegalArgumentException naming the parameter.
                data = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(remindTime);
            } catch (ParseException e) {
                throw new IllegalArgumentException("remindtime", e);
            }
            //定时触发小程序消息推送
            Map map = new HashMap();
            // The keys mirror the request parameter names of remind_users, which the URL below
            // points at, so the task payload fills that handler's arguments.
            map.put("userid", SpUserInfo.getUserId());
            map.put("mobile",SpUserInfo.getUser().getMobile());
            map.put("username", SpUserInfo.getUser().getName());
            map.put("scheduletitle", scheduleTitle);
            map.put("schedulecontent", scheduleContent);
            map.put("starttime", startTime);
            map.put("endtime", endTime);

            JSONObject jsonObject = JSONObject.fromObject(map);
            String jsonresult = jsonObject.toString();
            String  url ="http://"+Global.getConfig("baseUrl") + "/hy/usersidespweb/schedule/remind_users";
            // The task fires at the reminder time and returns an id, which is kept on the
            // schedule.
            taskId = delayTaskService.genQuartzTask("angel", url, jsonresult, data);

            hyUserSchedule.setTaskId(taskId);
            hyUserSchedule.setRemindTime(data);												  //提醒时间
            //查询旧日程，删除其原有的定时任务
            HyUserSchedule oldSchedule = hyUserScheduleService.queryUserScheduleById(id);
            hyUserScheduleService.updateUserSchedule(hyUserSchedule);

            // The old task is removed only after the new one is created and saved. A blank or
            // missing old task id is skipped.
            if(oldSchedule != null && oldSchedule.getTaskId()!=null && oldSchedule.getTaskId().trim().length()>0){
                delayTaskService.delQuartzTask("angel",oldSchedule.getTaskId());
            }



        } else {
            // New schedules get a generated UUID, so any id sent by the client only matters on the
            // update path.
            hyUserSchedule.setId(IdGen.uuid());
            hyUserSchedule.setCreateDate(new Date());
            //添加当前日程安排
            if (hyUserScheduleService.insertUserSchedule(hyUserSchedule) == 1) {
                Date data = null;
                try {
                    data = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(remindTime);
                } catch (ParseException e) {
                    throw new IllegalArgumentException("remindtime", e);
                }
                //定时触发小程序消息推送
                Map map = new HashMap();
                map.put("userid", SpUserInfo.getUserId());
                map.put("mobile",SpUserInfo.getUser().getMobile());
                map.put("username", SpUserInfo.getUser().getName());
                map.put("scheduletitle", scheduleTitle);
                map.put("schedulecontent", scheduleContent);
                map.put("starttime", startTime);
                map.put("endtime", endTime);

                JSONObject jsonObject = JSONObject.fromObject(map);
                String jsonresult = jsonObject.toString();
                String  url ="http://"+Global.getConfig("baseUrl") + "/hy/usersidespweb/schedule/remind_users";
                taskId = delayTaskService.genQuartzTask("angel", url, jsonresult, data);

                hyUserSchedule.setTaskId(taskId);
                hyUserSchedule.setRemindTime(data);												  //提醒时间

                // A second write is needed because the task id only exists after the row has been
                // inserted.
                hyUserScheduleService.updateUserSchedule(hyUserSchedule);
            }
        }
        return ResponseMapBuilder.newBuilder().putSuccess().getResult();
    }

    //string时间转成date
    private Date strToDateLong(String strDate) {
        // A new formatter is made per call instead of reusing the shared sdf field. Parsing with a
        // ParsePosition returns null on failure rather than throwing.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        ParsePosition pos = new ParsePosition(0);
        Date strtodate = formatter.parse(strDate, pos);
        return strtodate;
    }

    //判断日程是否属于当前用户
    private boolean isOwnSchedule(String id) {
        // Loads all schedules of the current user and scans them in order, so the cost grows with
        // the size of that list. A null id always gives false.
        for (HyUserSchedule s : hyUserScheduleService.queryUserScheduleList(null, null, SpUserInfo.getUserId())) {
            if (s != null && id != null && id.equals(s.getId())) {
                return true;
            }
        }
        return false;
    }

    //定时任务回调：推送日程提醒
    @ResponseBody
    @RequestMapping(value = "remind_users", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> remind_users(HttpServletRequest request, HttpServletResponse response, @RequestParam(value = "userid", required = false) String userId, @RequestParam(value = "mobile", required = false) String mobile,
                                            @RequestParam(value = "username", required = false) String userName, @RequestParam(value = "scheduletitle", required = false) String scheduleTitle, @RequestParam(value = "schedulecontent", required = false) String scheduleContent, @RequestParam(value = "starttime", required = false) String startTime, @RequestParam(value = "endtime", required = false) String endTime) {
        // Unused slots of the push are sent as empty strings. Start and end are joined into a
        // single "start - end" text, and the template id is read from configuration at each call.
        hyWechatPushService.pushSmallProgramToWechat("", "", mobile, "http://" + Global.getConfig("baseUrl") + "/hy/mapi/wechat/messagePrompt?type='user'", "小程序日程提醒", "", userName, "", startTime + " - " + endTime, "", scheduleTitle, "", scheduleContent, "", Global.getConfig("public_wechat_template_id"), "");

        return ResponseMapBuilder.newBuilder().putSuccess().getResult();
    }


    //当天起始时间
    private Date getStartTime(Date newDate) {
        // Copies the given day into a fresh Calendar and clears the time fields. The result is the
        // lower bound that selectfeedback uses for its queries.
        Calendar todayStart = Calendar.getInstance();
        todayStart.setTime(newDate);
        todayStart.set(Calendar.HOUR, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        return todayStart.getTime();
    }
    //当天结束时间
    private Date getEndTime(Date newDate) {
        // Sets the time fields to 23:59:59.999 on the given day. This is the upper bound paired
        // with getStartTime.
        Calendar todayEnd = Calendar.getInstance();
        todayEnd.setTime(newDate);
        todayEnd.set(Calendar.HOUR, 23);
        todayEnd.set(Calendar.MINUTE, 59);
        todayEnd.set(Calendar.SECOND, 59);
        todayEnd.set(Calendar.MILLISECOND, 999);
        return todayEnd.getTime();
    }

    //获取起始日与结束日之间的所有日期(yyyy-MM-dd)
    private List<String> handleCirculationDate(Date startDate, Date endDate) {
        // Steps one day at a time from the start instant while it is still before the end, then
        // always adds the end day. For example, a range from day 1 at 10:00 to day 3 at 09:00
        // gives day 1 and day 2 from the loop, then day 3 from the end.
        List<String> listDate = new ArrayList<String>();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(startDate);
            // If the start is not before the end, the loop adds nothing and only the end day is
            // returned.
            while (calendar.getTime().before(endDate)) {
                listDate.add(dateFormat.format(calendar.getTime()));
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            // The end day is appended without checking, so a range inside one day yields that day
            // twice. The caller deduplicates.
            calendar.setTime(endDate);
            listDate.add(dateFormat.format(calendar.getTime()));
            return listDate;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception yields an empty list, so one bad record adds no days instead of
            // failing the whole request.
            return new ArrayList<String>();
        }
    }

    //去除列表中的重复元素
    private List removeDuplicate(List list) {
        // Edits the list in place and keeps each first occurrence. Tracing [a, b, a, c, b]: with i
        // = 0 index 2 is removed, giving [a, b, c, b]. With i = 1 index 3 is removed, giving [a,
        // b, c].
        for (int i = 0; i < list.size() - 1; i++) {
            // The inner index runs from the end down to i + 1, so removing an element never shifts
            // a position that has not been checked yet.
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).equals(list.get(i))) {
                    list.remove(j);
                }
            }
        }
        return list;
    }
}
