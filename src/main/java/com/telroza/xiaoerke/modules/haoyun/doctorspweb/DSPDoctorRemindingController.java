/*
 * Lets a signed-in doctor schedule, edit, list and delete timed reminders for a set of patients,
 * and sends them to those patients as WeChat pushes when the time comes. Creating or editing a
 * reminder saves it and its patient links through HyDoctorRemindingService. It also registers a
 * delayed task with DelayTaskService whose JSON payload holds the patient ids, time and content.
 * The returned task id is stored on the reminder so later edits and deletes can cancel that task
 * first. When the task fires it calls remind_patients, which looks up each patient's contact data
 * and pushes the message. The list and detail reads replace each reminder's patient list with
 * stubs that carry only user ids.
 */
package com.telroza.xiaoerke.modules.haoyun.doctorspweb;

import com.telroza.xiaoerke.common.bean.ParamNotNullError;
import com.telroza.xiaoerke.common.config.Global;
import com.telroza.xiaoerke.common.junit.AssertEx;
import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.modules.haoyun.beans.HyRemindPatientVo;
import com.telroza.xiaoerke.modules.haoyun.entity.HyDoctorReminding;
import com.telroza.xiaoerke.modules.haoyun.entity.HyDoctorSendPatients;
import com.telroza.xiaoerke.modules.haoyun.entity.HyPatient;
import com.telroza.xiaoerke.modules.haoyun.service.HyDoctorRemindingService;
import com.telroza.xiaoerke.modules.haoyun.service.HyPatientService;
import com.telroza.xiaoerke.modules.haoyun.service.HySpPushService;
import com.telroza.xiaoerke.modules.haoyun.service.HyUserService;
import com.telroza.xiaoerke.modules.haoyun.service.HyWechatPushService;
import com.telroza.xiaoerke.modules.haoyun.web.SpDoctorInfo;
import com.telroza.xiaoerke.modules.sys.entity.DoctorVo;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.zthzinfo.delaytask.service.DelayTaskService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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

/**
 * Spring holds one instance of this controller for all requests, so any field state, such as the
 * date formatter, is shared across threads.
 */
@Controller
@RequestMapping(value = "${haoyun.doctorsp_path}/doctorremind")
public class DSPDoctorRemindingController {

    @Autowired
    HyWechatPushService hyWechatPushService;
    @Autowired
    HyDoctorRemindingService hyDoctorRemindingService;
    @Autowired
    HyPatientService hyPatientService;
    /**
     * Schedules and cancels the delayed callbacks. Every call here uses the same group name
     * "angel", so a task id saved by one endpoint can be deleted by another.
     */
    @Autowired
    private DelayTaskService delayTaskService;
    @Autowired
    HySpPushService hySpPushService;
    @Autowired
    HyUserService hyUserService;

    private final String TEMPLATEID = "YOUR_WECHAT_TEMPLATE_ID";

    /**
     * Parses reminder times written as year-month-day hour:minute:second. Request threads use it
     * only through parseDate.
     */
    SimpleDateFormat sdf =   new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );

    /**
     * SimpleDateFormat keeps mutable state while parsing, and this instance is shared by
     * concurrent requests. Locking on it lets only one parse run at a time. Text that does not fit
     * the pattern throws ParseException to the caller.
     */
    private Date parseDate(String text) throws ParseException {
        synchronized (sdf) {
            return sdf.parse(text);
        }
    }

    /**
     * True only when the reminder has a doctor, the current session has a user id, and that id
     * equals the doctor's sysUserId. A reminder with no doctor, or a session with no user, never
     * counts as owned.
     */
    private boolean isOwnReminding(HyDoctorReminding hyDoctorReminding) {
        return hyDoctorReminding.getRemindingDoctor() != null
                && SpDoctorInfo.getUserId() != null
                && SpDoctorInfo.getUserId().equals(hyDoctorReminding.getRemindingDoctor().getSysUserId());
    }

    /**
     * Returns one page of the current doctor's reminders, each with its patients attached as
     * user-id-only stubs.
     */
    @ResponseBody
    @RequestMapping(value = "query_doctor_remind", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String,Object> query_doctor_remind(HttpServletRequest request, HttpServletResponse response,
                                                  @RequestParam(value = "pageNo",required = false)String pageNo,
                                                  @RequestParam(value = "pageSize",required = false)String pageSize) {
        // pageNo and pageSize are optional in the mapping but go straight into Integer.parseInt,
        // so a missing or non-numeric value throws NumberFormatException before any query runs.
        // The current time is passed along with the doctor's user id.
        List<HyDoctorReminding> doctorRemindingPage = hyDoctorRemindingService.queryRemindingList(new Page(Integer.parseInt(pageNo),Integer.parseInt(pageSize)),SpDoctorInfo.getUserId(),new Date());
        for(HyDoctorReminding hyDoctorReminding : doctorRemindingPage) {
            List<HyDoctorSendPatients> doctorSendPatients = hyDoctorRemindingService.querySendPatients(hyDoctorReminding.getId());
            // When a reminder has no link rows, its patientList is left exactly as the service
            // loaded it.
            if(doctorSendPatients.size()>0) {
                List<HyPatient> patientLists = new ArrayList<HyPatient>();
                for(HyDoctorSendPatients hyDoctorSendPatients:doctorSendPatients) {
                    HyPatient hyPatient = new HyPatient();
                    User user = new User();
                    // Only the patient's user id is copied into a fresh HyPatient/User pair, so
                    // the response carries ids and no other patient fields.
                    user.setId(hyDoctorSendPatients.getPatient().getUser().getId());
                    hyPatient.setUser(user);
                    patientLists.add(hyPatient);
                }
                hyDoctorReminding.setPatientList(patientLists);
            }
        }
        return ResponseMapBuilder.newBuilder().putSuccess().put("data",doctorRemindingPage).getResult();
    }

    /**
     * Loads a single reminder by id and attaches its patients as user-id-only stubs, the same way
     * query_doctor_remind does.
     */
    @ResponseBody
    @RequestMapping(value = "look_doctor_remind", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String,Object> look_doctor_remind(HttpServletRequest request, HttpServletResponse response,
                                                 @RequestParam(value = "remindid",required = false)String remindId) {
        HyDoctorReminding hyDoctorReminding = hyDoctorRemindingService.queryRemindingById(remindId);
        // An unknown id returns the builder's result without putSuccess, which marks the failure
        // for the caller.
        if(hyDoctorReminding == null) {
            return ResponseMapBuilder.newBuilder().getResult();
        }
        List<HyDoctorSendPatients> doctorSendPatients = hyDoctorRemindingService.querySendPatients(hyDoctorReminding.getId());

        if(doctorSendPatients.size()>0) {
            List<HyPatient> patientLists = new ArrayList<HyPatient>();
            for(HyDoctorSendPatients hyDoctorSendPatients:doctorSendPatients) {
                HyPatient hyPatient = new HyPatient();
                User user = new User();
                user.setId(hyDoctorSendPatients.getPatient().getUser().getId());
                hyPatient.setUser(user);
                patientLists.add(hyPatient);
            }
            hyDoctorReminding.setPatientList(patientLists);
        }
        return ResponseMapBuilder.newBuilder().putSuccess().put("data",hyDoctorReminding).getResult();
    }

    /**
     * Cancels a reminder's pending push, then deletes the reminder and its patient links.
     */
    @ResponseBody
    @RequestMapping(value = "del_doctor_remind", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String,Object> del_doctor_remind(HttpServletRequest request, HttpServletResponse response,
                                                  @RequestParam(value = "remindid",required = false)String remindId) {
        HyDoctorReminding hyDoctorReminding = hyDoctorRemindingService.queryRemindingById(remindId);
        // A reminder owned by another doctor returns without putSuccess, and nothing is cancelled
        // or deleted.
        if(hyDoctorReminding!=null && !isOwnReminding(hyDoctorReminding)) {
            return ResponseMapBuilder.newBuilder().getResult();
        }
        // The scheduled payload already carries the patients, time and content, so remind_patients
        // never looks the reminder up again. Removing the task here is what stops the push from
        // still going out after the reminder is deleted. Blank or null task ids are skipped.
        if(hyDoctorReminding!=null && hyDoctorReminding.getTaskId() != null && hyDoctorReminding.getTaskId().trim().length()>0) {
            delayTaskService.delQuartzTask("angel",hyDoctorReminding.getTaskId());
        }
        // These deletes run by the raw id even when no reminder was found. In that case the
        // ownership check and task removal were skipped, and the response still reports success.
        hyDoctorRemindingService.delDoctorReminding(remindId);
        hyDoctorRemindingService.delDoctorPatients(remindId);
        return ResponseMapBuilder.newBuilder().putSuccess().getResult();
    }

    /**
     * Replaces a reminder's time, content and patient set, and swaps its delayed task for one at
     * the new time.
     */
    @ResponseBody
    @RequestMapping(value = "edit_doctor_remind", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String,Object> edit_doctor_remind(HttpServletRequest request, HttpServletResponse response,
                                                @RequestParam(value = "remindid",required = false)String remindId,
                                                 @RequestParam(value = "remindingtime",required = false)String remindingTime,
                                                 @RequestParam(value = "remindingcontent",required = false)String remindingContent,
                                                 @RequestParam(value = "patients",required = false)String patients) {
        // All four parameters are checked before the lookup, so a request missing any of them
        // fails before anything changes.
        AssertEx.assertNotNullByError(new ParamNotNullError("remindid"),remindId);
        AssertEx.assertNotNullByError(new ParamNotNullError("remindingtime"),remindingTime);
        AssertEx.assertNotNullByError(new ParamNotNullError("remindingcontent"),remindingContent);
        AssertEx.assertNotNullByError(new ParamNotNullError("patients"),patients);
        HyDoctorReminding hyDoctorReminding = hyDoctorRemindingService.queryRemindingById(remindId);
        // A reminder owned by another doctor returns without putSuccess, and nothing is changed.
        if(hyDoctorReminding!=null && !isOwnReminding(hyDoctorReminding)) {
            return ResponseMapBuilder.newBuilder().getResult();
        }
        // When no reminder matches remindId, nothing is scheduled or written, yet the method still
        // ends with a success result.
        if(hyDoctorReminding!=null) {
            Date remindDate = null;
            try {
                // A malformed time returns before the old task is cancelled, so the reminder keeps
                // its existing schedule.
                remindDate = parseDate(remindingTime);
            } catch (ParseException e) {
                e.printStackTrace();
                return ResponseMapBuilder.newBuilder().getResult();
            }
            // The old task is removed before a new one is created. Otherwise both the old and the
            // new time would trigger a push.
            if(hyDoctorReminding.getTaskId() != null && hyDoctorReminding.getTaskId().trim().length()>0) {
                delayTaskService.delQuartzTask("angel",hyDoctorReminding.getTaskId());
            }
            hyDoctorReminding.setRemindingTime(remindDate);
            hyDoctorReminding.setRemindingContent(remindingContent);
            hyDoctorReminding.setUpdateDate(new Date());
            Date data = null;
            try {
                // This is the same text that parsed successfully a few lines above, so data gets
                // the same Date as remindDate and is the time the task is set for.
                data = parseDate(remindingTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The keys match the request parameter names that remind_patients reads: patients,
            // remindtime and remindcontent.
            Map map = new HashMap();
            map.put("patients",patients);
            map.put("remindtime", remindingTime);
            map.put("remindcontent", remindingContent);
            JSONObject jsonObject = JSONObject.fromObject(map);
            String jsonresult = jsonObject.toString();
            // schedule a delayed callback to remind_patients at the reminder time
            String taskId = delayTaskService.genQuartzTask("angel","http://"+Global.getConfig("baseUrl") + "/hy/doctorspweb/doctorremind/remind_patients",jsonresult,data);
            // The new task id is saved on the reminder so the next edit or delete can cancel it.
            hyDoctorReminding.setTaskId(taskId);
            // The && short-circuits: if the update returns false, the old links are not deleted.
            // Links are rebuilt only when both the update and the delete return true.
            if(hyDoctorRemindingService.updataDoctorReminding(hyDoctorReminding) && hyDoctorRemindingService.delDoctorPatients(remindId)) {
                // patients is a comma-separated list of user ids. For example "a,b" yields two
                // link rows, one for each id, and each row points back to remindId. String.split
                // drops trailing empty entries, so "a,b," also gives two.
                String[] patientArray = patients.split(",");
                List<HyDoctorSendPatients> doctorSendPatientsList = new ArrayList<HyDoctorSendPatients>();
                for(String patientId : patientArray) {
                    HyDoctorSendPatients hyDoctorSendPatients = new HyDoctorSendPatients();
                    HyDoctorReminding newDoctorReminding = new HyDoctorReminding();
                    newDoctorReminding.setId(remindId);
                    hyDoctorSendPatients.setHyDoctorReminding(newDoctorReminding);
                    HyPatient hyPatient = new HyPatient();
                    User user = new User();
                    user.setId(patientId);
                    hyPatient.setUser(user);
                    hyDoctorSendPatients.setPatient(hyPatient);
                    // Each link row gets its own fresh uuid, while its reminder reference stays
                    // remindId.
                    hyDoctorSendPatients.setId(IdGen.uuid());
                    hyDoctorSendPatients.setCreateDate(new Date());
                    doctorSendPatientsList.add(hyDoctorSendPatients);
                }
                hyDoctorRemindingService.insertDoctorPatients(doctorSendPatientsList);
            }
        }
        return ResponseMapBuilder.newBuilder().putSuccess().getResult();
    }

    /**
     * Creates a reminder for the current doctor, schedules its push for remindtime, and links the
     * listed patients to it.
     */
    @ResponseBody
    @RequestMapping(value = "send_doctor_remind", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String,Object> send_doctor_remind(HttpServletRequest request, HttpServletResponse response,
                                                 @RequestParam(value = "remindcontent",required = false)String remindContent,
                                                 @RequestParam(value = "remindtime",required = false)String remindTime,
                                                 @RequestParam(value = "patients",required = false)String patients) {

        AssertEx.assertNotNullByError(new ParamNotNullError("remindcontent"),remindContent);
        AssertEx.assertNotNullByError(new ParamNotNullError("remindtime"),remindTime);
        AssertEx.assertNotNullByError(new ParamNotNullError("patients"),patients);
        // A malformed remindtime returns before anything is scheduled or stored.
        HyDoctorReminding hyDoctorReminding = new HyDoctorReminding();
        Date remindDate = null;
        try {
            remindDate = parseDate(remindTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return ResponseMapBuilder.newBuilder().getResult();
        }
        hyDoctorReminding.setRemindingTime(remindDate);
        hyDoctorReminding.setRemindingContent(remindContent);
        DoctorVo doctorVo = new DoctorVo();
        // The owner is the session's user id. isOwnReminding later compares against this value
        // when edits and deletes are authorised.
        doctorVo.setSysUserId(SpDoctorInfo.getUserId());
        hyDoctorReminding.setRemindingDoctor(doctorVo);
        // One uuid serves as the reminder's id and as the reminder reference on every patient link
        // row built below.
        String uuid= IdGen.uuid();
        hyDoctorReminding.setId(uuid);
        hyDoctorReminding.setCreateDate(new Date());
        // This re-parses the same remindtime that already succeeded above, so data is the reminder
        // time the task fires at.
        Date data = null;
        try {
            data = parseDate(remindTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Map map = new HashMap();
        map.put("patients",patients);
        map.put("remindtime", remindTime);
        map.put("remindcontent", remindContent);
        JSONObject jsonObject = JSONObject.fromObject(map);
        String jsonresult = jsonObject.toString();
        // schedule a delayed callback to remind_patients at the reminder time
        String taskId = delayTaskService.genQuartzTask("angel","http://"+Global.getConfig("baseUrl") + "/hy/doctorspweb/doctorremind/remind_patients",jsonresult,data);
        hyDoctorReminding.setTaskId(taskId);
        // If the insert returns false, no patient links are written and the method still returns
        // success.
        if(hyDoctorRemindingService.insertDoctorReminding(hyDoctorReminding)) {
            // Same comma split as in edit_doctor_remind: "a,b" produces two link rows that share
            // the reminder uuid.
            String[] patientArray = patients.split(",");
            List<HyDoctorSendPatients> doctorSendPatientsList = new ArrayList<HyDoctorSendPatients>();
            for(String patientId : patientArray) {
                HyDoctorSendPatients hyDoctorSendPatients = new HyDoctorSendPatients();
                HyDoctorReminding newDoctorReminding = new HyDoctorReminding();
                newDoctorReminding.setId(uuid);
                hyDoctorSendPatients.setHyDoctorReminding(newDoctorReminding);
                HyPatient hyPatient = new HyPatient();
                User user = new User();
                user.setId(patientId);
                hyPatient.setUser(user);
                hyDoctorSendPatients.setPatient(hyPatient);
                hyDoctorSendPatients.setId(IdGen.uuid());
                hyDoctorSendPatients.setCreateDate(new Date());
                doctorSendPatientsList.add(hyDoctorSendPatients);
            }
            hyDoctorRemindingService.insertDoctorPatients(doctorSendPatientsList);
        }
        return ResponseMapBuilder.newBuilder().putSuccess().getResult();
    }

    /**
     * Target of the delayed task: pushes the reminder text to every listed patient. The three
     * parameters arrive from the JSON payload built at scheduling time.
     */
    @ResponseBody
    @RequestMapping(value = "remind_patients", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String,Object> remind_patients(HttpServletRequest request, HttpServletResponse response,
                                                 @RequestParam(value = "remindtime",required = false)String remindTime,
                                                 @RequestParam(value = "remindcontent",required = false)String remindContent,
                                                 @RequestParam(value = "patients",required = false)String patients) {
        // patients is split on commas, the same way it was when the links were stored.
        String[] patientArray = patients.split(",");
        for(String patientId : patientArray) {
            // Patients for whom the user service finds no contact record are skipped, and the rest
            // still get their push.
            HyRemindPatientVo hyRemindPatientVo = hyUserService.getUserOpenId(patientId);
            if(hyRemindPatientVo == null) {
                continue;
            }
            // The push carries the patient's mobile and username, the reminder time and the
            // content. It links to the message prompt page and uses the template id read from the
            // public_wechat_template_id config key.
            hyWechatPushService.pushSmallProgramToWechat("",
                    "",
                    hyRemindPatientVo.getMobile(),
                    "http://" + Global.getConfig("baseUrl") + "/hy/mapi/wechat/messagePrompt?type='user'",
                    "小程序提醒",
                    "",hyRemindPatientVo.getUsername(),
                    "",remindTime,"",
                    remindContent,
                    "",
                    "",
                    "",
                    Global.getConfig("public_wechat_template_id"),"");
        }
        // Success is returned whether or not any patient was actually pushed.
        return ResponseMapBuilder.newBuilder().putSuccess().getResult();
    }

}
