/*
 * Spring MVC endpoints for the doctor-side management orders, each returning a map built by
 * ResponseMapBuilder that is serialised as the response body. Most handlers take the doctor from
 * SpDoctorInfo.getUserId() and pass it, with request parameters, to HyDoctorManageOrderService,
 * which does the order lookups, state changes and paging. Creating an order also schedules a
 * delayed HTTP call to an orderInvalid.do URL seven days later through DelayTaskService. Agreeing
 * to or refusing management first changes the order, then re-reads it and sends a WeChat template
 * message whose texts come from MongoDB dictionary entries. The two filter-condition handlers
 * combine label and scheme lists for the doctor with the shared status lists.
 */
package com.telroza.xiaoerke.modules.haoyun.doctorspweb;

import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.common.bean.MongoDictionary;
import com.telroza.xiaoerke.common.config.Global;
import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.service.MongoDictionaryService;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.modules.StartService;
import com.telroza.xiaoerke.modules.haoyun.beans.HyDoctorManageOrderBean;
import com.telroza.xiaoerke.modules.haoyun.beans.HySchemeBean;
import com.telroza.xiaoerke.modules.haoyun.beans.UserDetailVo;
import com.telroza.xiaoerke.modules.haoyun.entity.HyDoctorManageOrder;
import com.telroza.xiaoerke.modules.haoyun.entity.HyLabelSubCategory;
import com.telroza.xiaoerke.modules.haoyun.entity.HyScheme;
import com.telroza.xiaoerke.modules.haoyun.entity.HySchemeDoctor;
import com.telroza.xiaoerke.modules.haoyun.entity.HyYunSubStatus;
import com.telroza.xiaoerke.modules.haoyun.service.HyDoctorManageOrderService;
import com.telroza.xiaoerke.modules.haoyun.service.HySchemeDoctorService;
import com.telroza.xiaoerke.modules.haoyun.service.HySchemeService;
import com.telroza.xiaoerke.modules.haoyun.service.HyYunSubStatusService;
import com.telroza.xiaoerke.modules.haoyun.web.SpDoctorInfo;
import com.telroza.xiaoerke.modules.sys.entity.DoctorVo;
import com.telroza.xiaoerke.modules.sys.service.DoctorInfoService;
import com.telroza.xiaoerke.modules.sys.service.UserInfoService;
import com.telroza.xiaoerke.modules.sys.utils.TokenKeyUtil;
import com.telroza.xiaoerke.modules.wechat.push.AngelWechatPushService;
import com.zthzinfo.delaytask.service.DelayTaskService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 医生管理端医生订单
 */
@Controller
@RequestMapping(value = "/${haoyun.doctorsp_path}/order")
public class DSPHyDoctorManageOrderController {

    /**
     * Central order service: almost every handler below delegates its query or state change to it.
     */
    @Autowired
    HyDoctorManageOrderService hyDoctorManageOrderService;
    @Autowired
    HySchemeService hySchemeService;
    @Autowired
    UserInfoService userInfoService;
    @Autowired
    HyYunSubStatusService hyYunSubStatusService;
    @Autowired
    StartService doctorManageChat;
    @Autowired
    HySchemeDoctorService hySchemeDoctorService;
    /**
     * Schedules the deferred invalidation call in createOrder; the task is kept outside this
     * process and arrives later as an HTTP request.
     */
    @Autowired
    DelayTaskService delayTaskService;
    @Autowired
    DoctorInfoService doctorInfoService;
    /**
     * Supplies the titles and format strings for the agree and refuse push messages, looked up by
     * dictionary key at request time.
     */
    @Autowired
    MongoDictionaryService mongoDictionaryService;
    @Autowired
    AngelWechatPushService angelWechatPushService;

    /**
     * 查询订单及其医生信息
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "queryEvaluateDoctor", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String,Object> queryEvaluateDoctor(HttpServletRequest request, HttpServletResponse response,
                                @RequestParam(value = "orderId", required = false) String orderId){
        //查询当前订单
        HyDoctorManageOrder order = hyDoctorManageOrderService.queryById(orderId);
        //查询医生信息
        DoctorVo doctorVo = doctorInfoService.queryDetailBySysUserId(order.getDoctorUserId());
        // The order and the doctor are returned side by side under "order" and "doctor"; the
        // doctor is found through the order's doctorUserId, not through the caller's id.
        return ResponseMapBuilder.newBuilder().putSuccess()
                .put("order",order)
                .put("doctor",doctorVo)
                .getResult();
    }

    /**
     * 获取已过期未交费的单子id
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "/getOverdueOrderId")
    public Map<String, Object> getOverdueOrderId() {
        // Scoped to the id returned by SpDoctorInfo.getUserId(), so callers never pass the doctor
        // themselves.
        String userId = SpDoctorInfo.getUserId();
        List<String> list = hyDoctorManageOrderService.getOverdueOrderId(userId);
        // The id list goes under "data", unlike the paged handlers, which use "page".
        return ResponseMapBuilder.newBuilder().putSuccess()
                .put("data", list)
                .getResult();
    }

    /**
     * 订单超时失效操作
     * @param request
     * @param response
     * @param orderId
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "orderInvalid", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String,Object> orderInvalid(HttpServletRequest request, HttpServletResponse response,
                                              @RequestParam(value = "orderId", required = false) String orderId){
        // No check against the caller's own id is made here; the delayed task created in
        // createOrder calls this handler with only the orderId in its JSON body.
        hyDoctorManageOrderService.doctorInviteInvalid(orderId);
        // Success is reported whatever the service did with the order, because the call returns
        // nothing to inspect.
        return ResponseMapBuilder.newBuilder().putSuccess().getResult();
    }

    /**
     * 根据用户id创建订单
     * @param request
     * @param response
     * @param userId
     * @param schemeId
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "createOrder", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String,Object> createOrder(HttpServletRequest request, HttpServletResponse response,
                                                @RequestParam(value = "userId", required = false) String userId,
                                                @RequestParam(value = "schemeId", required = false) String schemeId,
                                                @RequestParam(value = "price", required = false) String price){
        //当前订单未完成时不能再创建新的订单
        if(hyDoctorManageOrderService.currentOrderIsExist(SpDoctorInfo.getUserId(),userId)){
            // Returns resultCode "1" with a message and never calls putSuccess, so clients tell
            // this refusal apart from success by the result code; no order is created and no
            // delayed task is scheduled.
            return ResponseMapBuilder.newBuilder().put("resultCode","1")
                    .put("resultMsg","请先完成当前和该医生的订单").getResult();
        }

        //创建订单
        HyDoctorManageOrder order = hyDoctorManageOrderService.createOrderByUserId(userId,schemeId,SpDoctorInfo.getUserId(),price);

        //七天后调用订单失效接口
        JSONObject jsonObject = new JSONObject();
        // The order must be created first because the delayed task body needs the new order's id.
        jsonObject.put("orderId",order.getId());
        // The delay is 3600 × 24 × 7 × 1000 = 604,800,000 ms, which is seven days; the target URL
        // is built from the baseUrl config value plus a fixed path ending in orderInvalid.do, the
        // same name as this controller's orderInvalid mapping.
        delayTaskService.genQuartzTask("angel","http://" + Global.getConfig("baseUrl") +"/hy/doctorspweb/order/orderInvalid.do",jsonObject.toJSONString(),3600*24*7*1000L);

        // The new order is returned so the client can show or track it before the seven-day
        // deadline.
        return ResponseMapBuilder.newBuilder().put("order",order).putSuccess().getResult();
    }

    /**
     * Lists the scheme-doctor links for the current doctor; compare query_scheme_list, which
     * returns every scheme with no doctor filter.
     */
    @ResponseBody
    @RequestMapping(value = "querySchemeList", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String,Object> querySchemeList(HttpServletRequest request, HttpServletResponse response){

        List<HySchemeDoctor> schemeDoctorList = hySchemeDoctorService.querySchemeList(SpDoctorInfo.getUserId());
        return ResponseMapBuilder.newBuilder().putSuccess().put("list",schemeDoctorList).getResult();
    }

    /**
     * 待管理的用户列表
     * @param request
     * @param response
     * @param pageNo
     * @param pageSize
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "manageUser", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String,Object> manageUser(HttpServletRequest request, HttpServletResponse response,
                                                        @RequestParam(value = "pageNo", required = false) Integer pageNo,
                                                        @RequestParam(value = "pageSize", required = false) Integer pageSize,
                                                        @RequestParam(value = "status", required = false) String status,
                                                        @RequestParam(value = "scheme", required = false) String scheme,
                                                        @RequestParam(value = "label", required = false) String label){

        // Paging defaults: page 1 with 10 rows when the client omits either value; the same
        // defaults are repeated in each paged handler below.
        if(pageNo == null){ pageNo = 1; }
        if(pageSize == null){ pageSize = 10; }
        // status, scheme and label are optional filters passed through unchanged; their values
        // match the options returned by queryManageCondition.
        Page<HyDoctorManageOrderBean> page = hyDoctorManageOrderService.queryExecutionOrder(new Page(pageNo,pageSize),
                SpDoctorInfo.getUserId(),status,scheme,label);

        // The page goes under the key "page"; query returns its page under "data", so clients must
        // read the right key for each endpoint.
        return ResponseMapBuilder.newBuilder().putSuccess().put("page",page).getResult();
    }

    /**
     * 待管理的用户详情信息
     * @param request
     * @param response
     * @param orderId
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "queryUserDetailByUserId", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String,Object> queryUserDetailByUserId(HttpServletRequest request, HttpServletResponse response,
                                      @RequestParam(value = "uid", required = false) String userId,
                                      @RequestParam(value = "orderId", required = false) String orderId){
        // Unlike queryUserDetail, this passes the request's uid and orderId and does not pass the
        // current doctor's id to the service.
        UserDetailVo userDetailVo = hyDoctorManageOrderService.queryUserDetail(userId,orderId);
        return ResponseMapBuilder.newBuilder()
                .put("userDetailVo",userDetailVo)
                .putSuccess().getResult();
    }

    /**
     * 同意管理用户
     * @param request
     * @param response
     * @param orderId
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "agreeManage", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String,Object> agreeManage(HttpServletRequest request, HttpServletResponse response,
                                                 @RequestParam(value = "orderId", required = false) String orderId){

        // The state change runs before the order is re-read below, so the push message is built
        // from the order as stored after agreement.
        hyDoctorManageOrderService.agreeManage(SpDoctorInfo.getUserId(), orderId);

        //消息推送
        HyDoctorManageOrder doctorManageOrder = hyDoctorManageOrderService.queryManageOrderByOrderId(orderId);
        // Entry ("miniprogram", "user"); its str1 is passed as the second text argument of the
        // push in both agree and refuse.
        MongoDictionary mongoDictionary = mongoDictionaryService.queryDictionary("miniprogram", "user");
        // Message template for the agreed case: str1 is the title, str2 to str4 are format strings
        // filled below, str5 is passed as is.
        MongoDictionary configs = mongoDictionaryService.queryDictionary("miniprogram_doctoragreed");

        // Used only for the scheme's time description in str4, looked up by the order's doctor and
        // scheme ids.
        HySchemeDoctor schemeDoctor = hySchemeDoctorService.querySchemeByDoctorUserIdAndSchemeId(doctorManageOrder.getDoctorUserId(),doctorManageOrder.getHySchemeId());
        // Local formatter producing minute-level stamps; SimpleDateFormat is not thread-safe, so a
        // per-call instance avoids sharing one between concurrent requests.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String templateId = Global.getConfig("public_wechat_template_id");
        // Recipient is the order's userId, not the doctor. str2 is filled with orderId, order
        // number and price in that order, so the dictionary string must hold three placeholders in
        // that order; str3 and the signature use the current doctor's name, suffixed " 主治医师".
        angelWechatPushService.pushByUserId(doctorManageOrder.getUserId(), templateId,
                configs.getStr1(),
                mongoDictionary.getStr1(),
                String.format(configs.getStr2(),orderId,doctorManageOrder.getOrderNo(), doctorManageOrder.getPrice()),
                String.format(configs.getStr3(), SpDoctorInfo.getUser().getName()),
                SpDoctorInfo.getUser().getName() + " 主治医师",
                formatter.format(new Date()),
                String.format(configs.getStr4(),schemeDoctor.getHyScheme().getTimeDescribe()),
                configs.getStr5(),
                TokenKeyUtil.angel_key);

        // Only success is reported; the push result is not read.
        return ResponseMapBuilder.newBuilder().putSuccess().getResult();
    }

    /**
     * 拒绝管理用户
     * @param request
     * @param response
     * @param orderId
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "refuseManage", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String,Object> refuseManage(HttpServletRequest request, HttpServletResponse response,
                           @RequestParam(value = "orderId", required = false) String orderId){

        // 修改订单状态  拒绝管理  ---数据库
        hyDoctorManageOrderService.refuseManage(SpDoctorInfo.getUserId(), orderId);

        //消息推送
        HyDoctorManageOrder doctorManageOrder = hyDoctorManageOrderService.queryManageOrderByOrderId(orderId);
        // Same user-facing dictionary entry as in agreeManage.
        MongoDictionary mongoDictionary = mongoDictionaryService.queryDictionary("miniprogram", "user");
        // Refuse-case template; structured like the agreed one, but its str2 is filled with
        // different arguments below.
        MongoDictionary configs = mongoDictionaryService.queryDictionary("miniprogram_doctorrefusedtomanage");

        // The order is re-read after refuseManage, so this lookup uses the stored doctor and
        // scheme ids of the refused order.
        HySchemeDoctor schemeDoctor = hySchemeDoctorService.querySchemeByDoctorUserIdAndSchemeId(doctorManageOrder.getDoctorUserId(),doctorManageOrder.getHySchemeId());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String templateId = Global.getConfig("public_wechat_template_id");
        // Here str2 receives the current doctor's id and the orderId, two placeholders instead of
        // the three used in agreeManage, so the two dictionary strings are not interchangeable.
        angelWechatPushService.pushByUserId(doctorManageOrder.getUserId(), templateId,
                configs.getStr1(),
                mongoDictionary.getStr1(),
                String.format(configs.getStr2(),SpDoctorInfo.getUserId(), orderId),
                String.format(configs.getStr3(), SpDoctorInfo.getUser().getName()),
                SpDoctorInfo.getUser().getName() + " 主治医师",
                formatter.format(new Date()),
                String.format(configs.getStr4(),schemeDoctor.getHyScheme().getTimeDescribe()),
                configs.getStr5(),
                TokenKeyUtil.angel_key);

        // Success is returned once the push call returns; its outcome is not checked.
        return ResponseMapBuilder.newBuilder().putSuccess().getResult();
    }
    /**
     * 请款列表
     * @param request
     * @param response
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "queryApplying", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String,Object> queryApplying(HttpServletRequest request, HttpServletResponse response,
                                                      @RequestParam(value = "pageNo", required = false) Integer pageNo,
                                                      @RequestParam(value = "pageSize", required = false) Integer pageSize){

        // Defaults to page 1 with 10 rows, as in the other paged handlers.
        if(pageNo == null){ pageNo = 1; }
        if(pageSize == null){ pageSize = 10; }
        // Only the current doctor's id filters the query; no status, scheme or label filter is
        // accepted here.
        Page<HyDoctorManageOrderBean> page = hyDoctorManageOrderService.queryApplying(new Page(pageNo,pageSize), SpDoctorInfo.getUserId());
        return ResponseMapBuilder.newBuilder().putSuccess().put("page",page).getResult();
    }

    /**
     * 管理申请列表
     * @param request
     * @param response
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "queryNotPayment", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String,Object> queryNotPayment(HttpServletRequest request, HttpServletResponse response,
                              @RequestParam(value = "pageNo", required = false) Integer pageNo,
                              @RequestParam(value = "pageSize", required = false) Integer pageSize){

        // Defaults to page 1 with 10 rows when omitted.
        if(pageNo == null){ pageNo = 1; }
        if(pageSize == null){ pageSize = 10; }
        // Like queryApplying, this is scoped only by the current doctor's id, through the
        // service's queryNotPayment query.
        Page<HyDoctorManageOrderBean> page = hyDoctorManageOrderService.queryNotPayment(new Page(pageNo,pageSize), SpDoctorInfo.getUserId());
        return ResponseMapBuilder.newBuilder().putSuccess().put("page",page).getResult();
    }

    /**
     * 查询待管理用户筛选条件
     * @param request
     * @param response
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "queryManageCondition", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> queryManageCondition(HttpServletRequest request, HttpServletResponse response) {
        // Collects four lists into one map returned under "data"; the keys are the contract with
        // the client and match those in queryCondition.
        Map<String, Object> map = new HashMap<>();
        // 查询用户关联的标签ID和标签名称
        List<HyLabelSubCategory> subCategoryList = hyDoctorManageOrderService.queryManageLabel(SpDoctorInfo.getUserId());
        // 查询医生相关的方案大类列表
        List<HyScheme> schemeList = hyDoctorManageOrderService.queryManageDistinctScheme(SpDoctorInfo.getUserId());
        // 查询所有用户阶段列表
        List<HyYunSubStatus> statusList = hyYunSubStatusService.queryStatusList();
        // The two status lists come from the status service and are not filtered by doctor, so
        // they are the same for every caller; only labels and schemes depend on the doctor.
        List<HyYunSubStatus> statusSGList = hyYunSubStatusService.queryStatusSGList();

        // Labels here come from queryManageLabel, the set for orders under management, whereas
        // queryCondition uses the history queries.
        map.put("subCategoryList",subCategoryList);
        map.put("schemeList",schemeList);
        map.put("statusList",statusList);
        map.put("statusSGList",statusSGList);
        // The filter map is nested under "data", so clients read data.schemeList and so on.
        return ResponseMapBuilder.newBuilder().putSuccess().put("data", map).getResult();
    }

    /**
     * 查询历史用户筛选条件
     * @param request
     * @param response
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "queryCondition", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> queryCondition(HttpServletRequest request, HttpServletResponse response) {
        // Same response shape as queryManageCondition, so one client filter component can use
        // either.
        Map<String, Object> map = new HashMap<>();
        // 查询用户关联的标签ID和标签名称
        List<HyLabelSubCategory> subCategoryList = hyDoctorManageOrderService.queryHistoryDistinctLabel(SpDoctorInfo.getUserId());
        // 查询医生相关的方案大类列表
        List<HyScheme> schemeList = hyDoctorManageOrderService.queryHistoryDistinctScheme(SpDoctorInfo.getUserId());
        // 查询所有用户阶段列表
        List<HyYunSubStatus> statusList = hyYunSubStatusService.queryStatusList();
        // Identical status lists to queryManageCondition; only the label and scheme sources
        // differ.
        List<HyYunSubStatus> statusSGList = hyYunSubStatusService.queryStatusSGList();

        map.put("subCategoryList",subCategoryList);
        map.put("schemeList",schemeList);
        map.put("statusList",statusList);
        map.put("statusSGList",statusSGList);
        // Returned under "data" like the management conditions.
        return ResponseMapBuilder.newBuilder().putSuccess().put("data", map).getResult();
    }

    /**
     * 历史用户
     * @param request
     * @param response
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "queryHistory", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String,Object> queryHistory(HttpServletRequest request, HttpServletResponse response,
                                          @RequestParam(value = "pageNo", required = false) Integer pageNo,
                                          @RequestParam(value = "pageSize", required = false) Integer pageSize,
                                          @RequestParam(value = "status", required = false) String status,
                                          @RequestParam(value = "scheme", required = false) String scheme,
                                          @RequestParam(value = "label", required = false) String label){

        // Defaults to page 1 with 10 rows.
        if(pageNo == null){ pageNo = 1; }
        if(pageSize == null){ pageSize = 10; }
        // Takes the same three optional filters as manageUser but runs the history query, matching
        // the options from queryCondition.
        Page<HyDoctorManageOrderBean> page = hyDoctorManageOrderService.queryDoctorHistoryPageByDoctorId(new Page(pageNo,pageSize),
                SpDoctorInfo.getUserId(),status,scheme,label);

        // Result key is "page", the same as manageUser.
        return ResponseMapBuilder.newBuilder().put("page",page).putSuccess().getResult();
    }

    /**
     * 历史用户的详情信息
     * 已结束的订单的详情信息
     * @param request
     * @param response
     * @param orderId
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "queryUserDetail", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String,Object> queryUserDetail(HttpServletRequest request, HttpServletResponse response,
                                 @RequestParam(value = "orderId", required = false) String orderId){
        // Passes the current doctor's id together with the orderId, so the service can limit the
        // detail to that doctor's orders, unlike queryUserDetailByUserId.
        UserDetailVo userDetailVo = hyDoctorManageOrderService.packageUserDetailVo(SpDoctorInfo.getUserId(), orderId);
        return ResponseMapBuilder.newBuilder()
                .put("userDetailVo",userDetailVo)
                .putSuccess().getResult();
    }

    /**
     * 当前的订单列表
     * @param request
     * @param response
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "query", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String,Object> query(HttpServletRequest request, HttpServletResponse response,
                                          @RequestParam(value = "pageNo", required = false) Integer pageNo,
                                          @RequestParam(value = "pageSize", required = false) Integer pageSize){

        // Defaults to page 1 with 10 rows.
        if(pageNo == null){ pageNo = 1; }
        if(pageSize == null){ pageSize = 10; }
        // 分页条件查询
        Page<HyDoctorManageOrderBean> page = hyDoctorManageOrderService.queryPageByDoctorUserId(new Page(pageNo,pageSize),
                SpDoctorInfo.getUserId());

        // The page is returned under "data" here, not "page".
        return ResponseMapBuilder.newBuilder().putSuccess().put("data",page).getResult();
    }

    /**
     * 查询方案大类列表
     * @param request
     * @param response
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "query_scheme_list", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String,Object> query_scheme_list(HttpServletRequest request, HttpServletResponse response){

        // Returns the scheme list from HySchemeService with no doctor filter; for the doctor's own
        // schemes use querySchemeList.
        List<HySchemeBean> list = hySchemeService.queryList();
        return ResponseMapBuilder.newBuilder().putSuccess().put("data",list).getResult();
    }

    /**
     * Calls the same service method as agreeManage with the current doctor first, but passes the
     * request's userId as the second argument and sends no push message.
     */
    @ResponseBody
    @RequestMapping(value = "agree_manage", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String,Object> agree_manage(HttpServletRequest request, HttpServletResponse response,
                        @RequestParam(value = "userId", required = false) String userId){

        // 修改订单状态  同意管理用户  ---数据库
        hyDoctorManageOrderService.agreeManage(SpDoctorInfo.getUserId(), userId);

        return ResponseMapBuilder.newBuilder().putSuccess().getResult();
    }

    /**
     * Links a user and plan to the current doctor through selectedUser.
     */
    @ResponseBody
    @RequestMapping(value = "add_user", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String,Object> add_user(HttpServletRequest request, HttpServletResponse response,
                                                        @RequestParam(value = "userId", required = false) String userId,
                                                        @RequestParam(value = "planId", required = false) String planId){

        // The doctor's id goes last here, whereas agreeManage and refuseManage pass it first; keep
        // this order if the call is changed.
        hyDoctorManageOrderService.selectedUser(userId,planId, SpDoctorInfo.getUserId());
        return ResponseMapBuilder.newBuilder().putSuccess().getResult();
    }


}
