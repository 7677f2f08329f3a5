/*
 * Exposes doctor-facing HTTP endpoints, under a configurable path, that create, list, update,
 * stop, delete and advance care plans, each returning a ResponseMapBuilder success map. Creating,
 * deleting and the start reminder look up a plan's users through HyPlanUserService and send each
 * one a templated WeChat message through AngelWechatPushService. Those message texts come from
 * Mongo dictionary entries, and the doctor name comes from SpDoctorInfo. Stopping a plan uses
 * HyWechatPushService instead, with fixed texts. The current doctor's id from SpDoctorInfo scopes
 * saving, updating, stopping and the paged list, while remind_start first sets that id from the
 * plan itself.
 */
package com.telroza.xiaoerke.modules.haoyun.doctorspweb;

import com.telroza.xiaoerke.common.bean.BaseErrors;
import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.common.bean.MongoDictionary;
import com.telroza.xiaoerke.common.bean.ParamNotNullError;
import com.telroza.xiaoerke.common.config.Global;
import com.telroza.xiaoerke.common.junit.AssertEx;
import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.service.MongoDictionaryService;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.modules.haoyun.beans.HyDoctorManagePlanBean;
import com.telroza.xiaoerke.modules.haoyun.entity.HyDoctorManagePlan;
import com.telroza.xiaoerke.modules.haoyun.enums.HyDoctorManagePlanEnum;
import com.telroza.xiaoerke.modules.haoyun.service.HyDoctorManagePlanService;
import com.telroza.xiaoerke.modules.haoyun.service.HyPlanUserService;
import com.telroza.xiaoerke.modules.haoyun.service.HyUserService;
import com.telroza.xiaoerke.modules.haoyun.service.HyWechatPushService;
import com.telroza.xiaoerke.modules.haoyun.web.SpDoctorInfo;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.utils.TokenKeyUtil;
import com.telroza.xiaoerke.modules.wechat.push.AngelWechatPushService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/${haoyun.doctorsp_path}/plan")
public class DSPHyDoctorManagePlanController {

    /**
     * Performs all plan reads and writes; every endpoint in this controller goes through it.
     */
    @Autowired
    HyDoctorManagePlanService hyDoctorManagePlanService;

    @Autowired
    HyUserService hyUserService;

    /**
     * Used only by stopPlan, which passes a jump URL and literal text fields directly instead of
     * dictionary texts.
     */
    @Autowired
    HyWechatPushService hyWechatPushService;

    /**
     * Resolves the users attached to a plan id; each pushing endpoint loops over this list and
     * skips null entries.
     */
    @Autowired
    HyPlanUserService hyPlanUserService;

    /**
     * Supplies message texts: the ("miniprogram","user") entry gives a shared str1, and a
     * per-event entry gives str1 to str5, some of which are used as String.format patterns.
     */
    @Autowired
    MongoDictionaryService mongoDictionaryService;


    /**
     * Sends the dictionary-based notifications for save, delete and remind_start, keyed by user id
     * and the public template id.
     */
    @Autowired
    AngelWechatPushService angelWechatPushService;

    /**
     * Deletes a plan owned by the current doctor and tells every attached user. An unknown id
     * skips the delete and the pushes but still returns success. The dictionaries and formatter
     * are loaded before the existence check, so they are fetched even when nothing is deleted.
     */
    @ResponseBody
    @RequestMapping(value = "delete", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> delete(HttpServletRequest request, HttpServletResponse response,
                              @RequestParam(value = "id", required = false)String id){
        // A null id fails here, before any lookup or dictionary query.
        AssertEx.assertNotNullByError(new ParamNotNullError("id"),id);
        HyDoctorManagePlanBean bean = hyDoctorManagePlanService.queryById(id);

        //删除计划消息推送 消息通知推送
        MongoDictionary mongoDictionary = mongoDictionaryService.queryDictionary("miniprogram","user");
        // Per-event texts for a deleted plan: str3 takes the doctor's name and str5 the plan title
        // as format arguments, while str1, str2 and str4 are sent unchanged.
        MongoDictionary configs = mongoDictionaryService.queryDictionary("miniprogram_theplanhasbeendeleted");
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String templateId = Global.getConfig("public_wechat_template_id");

        if(bean != null){
            // The plan's doctor must equal the caller from SpDoctorInfo; otherwise a generic
            // UNKNOW error is thrown before anything is deleted or pushed.
            if(!Objects.equals(bean.getDoctorUserId(), SpDoctorInfo.getUserId())){
                throw new BusinessException(BaseErrors.UNKNOW);
            }
            hyDoctorManagePlanService.deleteById(id);



            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // Runs after deleteById with the same id, so the push list is whatever this query
            // returns for the deleted plan at that moment.
            List<User> planUserList = hyPlanUserService.queryUserListByPlanId(id);
            if(planUserList != null && planUserList.size() > 0){
                for (User user : planUserList) {
                    if (user != null) {
                        // The time range is "start至end" in yyyy-MM-dd HH:mm, with either side left
                        // empty when null. For example, a plan with only a start time yields
                        // "<start>至".
                        angelWechatPushService.pushByUserId(user.getId(),templateId,
                                configs.getStr1(),
                                mongoDictionary.getStr1(),
                               configs.getStr2(),
                                String.format(configs.getStr3(),SpDoctorInfo.getUser().getName()),
                                SpDoctorInfo.getUser().getName()+" 主治医师",
                                (bean.getStartTime()==null ? "" : formatter.format(bean.getStartTime()))+"至"+(bean.getEndTime()==null ? "" : formatter.format(bean.getEndTime())),
                                configs.getStr4(),
                                String.format(configs.getStr5(),bean.getTitle()),
                                TokenKeyUtil.angel_key);
                    }
                }
            }
        }
        return ResponseMapBuilder.newBuilder().putSuccess().getResult();
    }



    /**
     * Stops a plan and notifies its users. The doctor id is handed to stopPlanById rather than
     * compared here. An unknown planId returns success without pushing.
     */
    @ResponseBody
    @RequestMapping(value = "stopPlan", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> stopPlan(HttpServletRequest request, HttpServletResponse response,
                              @RequestParam(value = "planId", required = false)String planId){
        AssertEx.assertNotNullByError(new ParamNotNullError("planId"),planId);
        HyDoctorManagePlanBean bean = hyDoctorManagePlanService.queryById(planId);
        if(bean != null){
            // The push loop below reuses the bean read before this call, so the message shows the
            // plan's fields as they were before stopping.
            hyDoctorManagePlanService.stopPlanById(planId, SpDoctorInfo.getUserId());

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            List<User> planUserList = hyPlanUserService.queryUserListByPlanId(planId);
            if(planUserList != null && planUserList.size() > 0){
                for (User user : planUserList) {
                    if (user != null) {
                        // Each text sits in a value/colour pair, with the colours passed as "".
                        // The name falls back to user.getName() when the real name is null or only
                        // whitespace. The date is the plan start as yyyy-MM-dd, or today if no
                        // start is set. A null title gives "提醒", otherwise "<title>，被关闭", and a
                        // null content is sent as "".
                        hyWechatPushService.pushSmallProgramToWechat(user.getId(),
                                null,
                                null,
                                "http://" + Global.getConfig("baseUrl") + "/hy/mapi/wechat/messagePrompt?type=user",//跳转地址
                                "小程序提醒",
                                "",
                                (user.getRealName() == null || user.getRealName().trim().length() == 0) ? user.getName() : user.getRealName() ,
                                "",
                                (bean.getStartTime()==null) ?sdf.format(new Date()):sdf.format(bean.getStartTime()),
                                "",
                                (bean.getTitle()==null) ? "提醒" : bean.getTitle()+"，被关闭",
                                "",
                                (bean.getContent()==null)?"":bean.getContent(),
                                "",
                                Global.getConfig("public_wechat_template_id"),
                                ""
                        );
                    }

                }
            }
        }
        return ResponseMapBuilder.newBuilder().putSuccess().getResult();
    }



    /**
     * Lists an order's current plans one page at a time. Missing pageNo and pageSize default to 1
     * and 10, so a bare call returns the first ten rows; orderId is passed through even when null.
     */
    @ResponseBody
    @RequestMapping(value = "queryCurrentPlan", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> queryCurrentPlan(HttpServletRequest request, HttpServletResponse response,
                                       @RequestParam(value = "orderId", required = false)String orderId,
                                       @RequestParam(value = "pageNo", required = false)Integer pageNo,
                                       @RequestParam(value = "pageSize", required = false)Integer pageSize){
        if(pageNo == null){
            pageNo = 1;
        }
        if(pageSize == null){
            pageSize = 10;
        }
        Page<HyDoctorManagePlan> page = hyDoctorManagePlanService.queryCurrentPlanByOrderId(new Page(pageNo,pageSize),orderId);
        return ResponseMapBuilder.newBuilder().putSuccess().put("page",page).getResult();
    }

    /**
     * Uses the same paging defaults as queryCurrentPlan but asks the service for the order's
     * historical plans.
     */
    @ResponseBody
    @RequestMapping(value = "queryHistoryPlan", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> queryHistoryPlan(HttpServletRequest request, HttpServletResponse response,
                                       @RequestParam(value = "orderId", required = false)String orderId,
                                       @RequestParam(value = "pageNo", required = false)Integer pageNo,
                                       @RequestParam(value = "pageSize", required = false)Integer pageSize){
        if(pageNo == null){
            pageNo = 1;
        }
        if(pageSize == null){
            pageSize = 10;
        }

        Page<HyDoctorManagePlan> page = hyDoctorManagePlanService.queryHistoryPlanByOrderId(new Page(pageNo,pageSize),orderId);
        return ResponseMapBuilder.newBuilder().putSuccess().put("page",page).getResult();
    }

    /**
     * Returns the plan bean under "detail". The id is not asserted, so a null or unknown id
     * reaches the service and its result, possibly null, is returned as is.
     */
    @ResponseBody
    @RequestMapping(value = "query", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> query(HttpServletRequest request, HttpServletResponse response,
                              @RequestParam(value = "id", required = false)String id){

        HyDoctorManagePlanBean detail = hyDoctorManagePlanService.queryById(id);
        return ResponseMapBuilder.newBuilder().putSuccess().put("detail", detail).getResult();
    }

    /**
     * Pages the current doctor's own plans, always scoped by SpDoctorInfo's user id. status and
     * time are optional filters passed through uninterpreted, and pageNo and pageSize default to 1
     * and 10.
     */
    @ResponseBody
    @RequestMapping(value = "page", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> page(HttpServletRequest request,HttpServletResponse response,
                                    @RequestParam(value = "pageNo",required = false)Integer pageNo,
                                    @RequestParam(value = "pageSize",required = false)Integer pageSize,
                                    @RequestParam(value = "status",required = false)String status,
                                    @RequestParam(value = "time",required = false)String time){

        if(pageNo == null){
            pageNo = 1;
        }
        if(pageSize == null){
            pageSize = 10;
        }
        Page<HyDoctorManagePlanBean> page = hyDoctorManagePlanService.queryPage(new Page<>(pageNo,pageSize), SpDoctorInfo.getUserId(), status, time);
        return ResponseMapBuilder.newBuilder().put("page",page).putSuccess().getResult();
    }

    /**
     * Creates a plan from raw request strings; the service parses user_ids and the time strings
     * and receives the current doctor as owner. The returned plan's id is then used to find the
     * users to notify.
     */
    @ResponseBody
    @RequestMapping(value = "save", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> save(HttpServletRequest request,HttpServletResponse response,
                                    @RequestParam(value = "title",required = false)String title,
                                    @RequestParam(value = "user_ids",required = false)String user_ids,
                                    @RequestParam(value = "start_time",required = false)String start_time,
                                    @RequestParam(value = "end_time",required = false)String end_time,
                                    @RequestParam(value = "content",required = false)String content,
                                    @RequestParam(value = "address",required = false)String address,
                                    @RequestParam(value = "considerations",required = false)String considerations){
        HyDoctorManagePlan doctorManagePlan = hyDoctorManagePlanService.save(title,user_ids,start_time,end_time,content,address,considerations, SpDoctorInfo.getUserId());

        MongoDictionary mongoDictionary = mongoDictionaryService.queryDictionary("miniprogram","user");
        // Per-event texts for a new plan; unlike delete, str2 is also formatted, here with the new
        // plan id.
        MongoDictionary configs = mongoDictionaryService.queryDictionary("miniprogram_customizethenewplan");
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String templateId = Global.getConfig("public_wechat_template_id");

        List<User> planUserList = hyPlanUserService.queryUserListByPlanId(doctorManagePlan.getId());
        if(planUserList != null && planUserList.size() > 0){
            for (User user : planUserList) {
                if (user != null) {
                    // Start and end times are formatted with no null check, so both must be set on
                    // the saved plan for each push to be built.
                    angelWechatPushService.pushByUserId(user.getId(),templateId,
                            configs.getStr1(),
                            mongoDictionary.getStr1(),
                            String.format(configs.getStr2(),doctorManagePlan.getId()),
                            String.format(configs.getStr3(),SpDoctorInfo.getUser().getName()),
                            SpDoctorInfo.getUser().getName()+" 主治医师",
                            formatter.format(doctorManagePlan.getStartTime())+"至"+formatter.format(doctorManagePlan.getEndTime()),
                            configs.getStr4(),
                            String.format(configs.getStr5(),doctorManagePlan.getTitle()),
                            TokenKeyUtil.angel_key);
                }
            }
        }
        return ResponseMapBuilder.newBuilder().putSuccess().getResult();
    }

    /**
     * Passes every field, with the current doctor's id, to the service and reports success
     * whenever no exception is thrown.
     */
    @ResponseBody
    @RequestMapping(value = "update", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> update(HttpServletRequest request,HttpServletResponse response,
                                    @RequestParam(value = "id",required = false)String id,
                                    @RequestParam(value = "title",required = false)String title,
                                    @RequestParam(value = "user_ids",required = false)String user_ids,
                                    @RequestParam(value = "start_time",required = false)String start_time,
                                    @RequestParam(value = "end_time",required = false)String end_time,
                                    @RequestParam(value = "content",required = false)String content,
                                    @RequestParam(value = "address",required = false)String address,
                                    @RequestParam(value = "considerations",required = false)String considerations){

        hyDoctorManagePlanService.update(id,title,user_ids,start_time,end_time,content,address,considerations, SpDoctorInfo.getUserId());

        return ResponseMapBuilder.newBuilder().putSuccess().getResult();
    }

    /**
     * Marks a plan as ended by setting PLAN_END and writing the whole bean back. It checks only
     * that the plan exists, compares no caller identity and sends no message.
     */
    @ResponseBody
    @RequestMapping(value = "remind_end", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> remind_end(@RequestParam(value = "id", required = false)String id){
        AssertEx.assertNotNullByError(new ParamNotNullError("id"),id);
        HyDoctorManagePlanBean bean = hyDoctorManagePlanService.queryById(id);
        if (bean == null){
            throw new BusinessException(BaseErrors.UNKNOW);
        }

        bean.setPlanStatus(HyDoctorManagePlanEnum.PLAN_END.getCode());
        hyDoctorManagePlanService.update(bean);
        return ResponseMapBuilder.newBuilder().putSuccess().getResult();
    }

    /**
     * Marks a plan as executing, then sends the "about to start" notice to its users. The status
     * is written before any push is attempted.
     */
    @ResponseBody
    @RequestMapping(value = "remind_start", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> remind_start(@RequestParam(value = "id",required = false)String id){
        AssertEx.assertNotNullByError(new ParamNotNullError("id"),id);
        HyDoctorManagePlanBean bean = hyDoctorManagePlanService.queryById(id);
        if (bean == null){
            throw new BusinessException(BaseErrors.UNKNOW);
        }

        bean.setPlanStatus(HyDoctorManagePlanEnum.EXECUTE_PLAN.getCode());
        hyDoctorManagePlanService.update(bean);
        // 延时任务回调不带 sid：推送里的医生取计划的医生
        SpDoctorInfo.setUserId(bean.getDoctorUserId());



        //计划即将开始 消息通知推送
        MongoDictionary mongoDictionary = mongoDictionaryService.queryDictionary("miniprogram","user");
        // Per-event texts for a plan about to start: str2 is formatted with the plan id, str3 with
        // the doctor name and str5 with the title.
        MongoDictionary configs = mongoDictionaryService.queryDictionary("miniprogram_theplanisabouttostart");
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String templateId = Global.getConfig("public_wechat_template_id");



            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            List<User> planUserList = hyPlanUserService.queryUserListByPlanId(id);
            if(planUserList != null && planUserList.size() > 0){
                for (User user : planUserList) {
                    if (user != null) {
                        // The doctor name is read from SpDoctorInfo after the setUserId call
                        // above. Start and end times are formatted with no null check, so both
                        // must be set.
                        angelWechatPushService.pushByUserId(user.getId(),templateId,
                                configs.getStr1(),
                                mongoDictionary.getStr1(),
                                String.format(configs.getStr2(),bean.getId()),
                                String.format(configs.getStr3(),SpDoctorInfo.getUser().getName()),
                                SpDoctorInfo.getUser().getName()+" 主治医师",
                                formatter.format(bean.getStartTime())+"至"+formatter.format(bean.getEndTime()),
                                configs.getStr4(),
                                String.format(configs.getStr5(),bean.getTitle()),
                                TokenKeyUtil.angel_key);
                    }
                }
            }


        return ResponseMapBuilder.newBuilder().putSuccess().getResult();
    }


}
