/*
 * Serves HTTP endpoints, answering both GET and POST with JSON maps, for a signed-in user's doctor
 * management orders: creating, paying, expiring, ending, refusing and evaluating orders, and
 * listing orders, doctors and schemes. Most handlers pass their parameters to
 * HyDoctorManageOrderService or a related service and wrap the result with ResponseMapBuilder,
 * taking the current user from SpUserInfo. Payment runs updatePayOrderStatus, which checks a
 * signed notification body, then updateFreePayOrderStatus, which marks the order paid, publishes
 * DoctorManageOrderPayEvent, schedules orderEndInvalid for the order's end time and uses any
 * coupon. payInvalid schedules payOrderInvalid two hours ahead, and several state changes end with
 * a template message push built from dictionary entries.
 */
package com.telroza.xiaoerke.modules.haoyun.usersidespweb;

import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.common.bean.BaseErrors;
import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.common.bean.MongoDictionary;
import com.telroza.xiaoerke.common.bean.ParamNotNullError;
import com.telroza.xiaoerke.common.config.Global;
import com.telroza.xiaoerke.common.junit.AssertEx;
import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.service.MongoDictionaryService;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.common.utils.PayUtils;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.common.utils.SpringContextHolder;
import com.telroza.xiaoerke.modules.haoyun.beans.HaoyunErrors;
import com.telroza.xiaoerke.modules.haoyun.beans.HyDoctorManageOrderBean;
import com.telroza.xiaoerke.modules.haoyun.entity.HyDoctorManageOrder;
import com.telroza.xiaoerke.modules.haoyun.entity.HySchemeDoctor;
import com.telroza.xiaoerke.modules.haoyun.enums.HyDoctorManageOrderEnum;
import com.telroza.xiaoerke.modules.haoyun.event.CreateManageOrderEvent;
import com.telroza.xiaoerke.modules.haoyun.event.DoctorManageOrderPayEvent;
import com.telroza.xiaoerke.modules.haoyun.service.HyDoctorManageOrderService;
import com.telroza.xiaoerke.modules.haoyun.service.HyDoctorRankingService;
import com.telroza.xiaoerke.modules.haoyun.service.HyGraphicOrderService;
import com.telroza.xiaoerke.modules.haoyun.service.HySchemeDoctorService;
import com.telroza.xiaoerke.modules.haoyun.service.SysUserAccountDetailService;
import com.telroza.xiaoerke.modules.haoyun.web.SpUserInfo;
import com.telroza.xiaoerke.modules.sys.entity.DoctorVo;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.service.CouponService;
import com.telroza.xiaoerke.modules.sys.service.DoctorInfoService;
import com.telroza.xiaoerke.modules.sys.service.UserInfoService;
import com.telroza.xiaoerke.modules.sys.utils.TokenKeyUtil;
import com.telroza.xiaoerke.modules.wechat.push.AngelWechatPushService;
import com.zthzinfo.delaytask.service.DelayTaskService;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * The mapping prefix comes from the haoyun.userside_path property, while the delay-task callbacks
 * below build their URLs from baseUrl plus the fixed path /hy/usersidespweb/order/, so both have
 * to name the same handlers.
 */
@Controller
@RequestMapping(value = "/${haoyun.userside_path}/order")
public class USPHyDoctorManageOrderController {

	@Autowired
	HyDoctorManageOrderService hyDoctorManageOrderService;
	@Autowired
	DoctorInfoService doctorInfoService;
	@Autowired
    HySchemeDoctorService hySchemeDoctorService;


	@Autowired
	HyDoctorRankingService hyDoctorRankingService;

	@Autowired
	HyGraphicOrderService hyGraphicOrderService;
    @Autowired
    DelayTaskService delayTaskService;
    @Autowired
    MongoDictionaryService mongoDictionaryService;

    @Autowired
    SysUserAccountDetailService sysUserAccountDetailService;

    @Autowired
    AngelWechatPushService angelWechatPushService;
    @Autowired
    UserInfoService userInfoService;
    @Autowired
    CouponService couponService;

	/**
	 * Used only by the payment handlers, to log failures they turn into a resultCode "1" response.
	 */
	public static Logger logger = LoggerFactory.getLogger(USPHyDoctorManageOrderController.class);

    /**
     * 创建两小时后使未支付订单失效的延时任务
     *
     * @param request
     * @param response
     * @return
     */
    @ResponseBody
    @RequestMapping(value = {"payInvalid"}, method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> payInvalid(HttpServletRequest request, HttpServletResponse response,
                                                @RequestParam(value = "orderId",required = false)String orderId
    ) {
        // The JSON body {"orderId": ...} is what the delay task posts back to payOrderInvalid when
        // it fires.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderId",orderId);
        // The delay is 2*60*60*1000 = 7,200,000 ms, two hours, in task group "angel"; this method
        // only schedules the task, and whether the order is still unpaid when it runs is left to
        // payOrderInvalid.
        delayTaskService.genQuartzTask("angel","http://"+ Global.getConfig("baseUrl")+"/hy/usersidespweb/order/payOrderInvalid.do",jsonObject.toJSONString(),2*60*60*1000L);
        return ResponseMapBuilder.newBuilder().putSuccess().getResult();
    }

    /**
     * 未支付订单失效
     *
     * @param request
     * @param response
     * @return
     */
    @ResponseBody
    @RequestMapping(value = {"payOrderInvalid"}, method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> payOrderInvalid(HttpServletRequest request, HttpServletResponse response,
                                              @RequestParam(value = "orderId",required = false)String orderId
    ) {
        // Which orders count as unpaid and how they are closed is decided in the service; this
        // handler passes the id through and always reports success unless the service throws.
        hyDoctorManageOrderService.payOrderInvalid(orderId);
        return ResponseMapBuilder.newBuilder().putSuccess().getResult();
    }

    /**
     * 根据订单id查询订单
     *
     * @param request
     * @param response
     * @param id
     * @return
     */
    @ResponseBody
    @RequestMapping(value = ("orderById"), method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> orderById(HttpServletRequest request, HttpServletResponse response,
                                              @RequestParam(value = "id",required = false)String id
    ) {
        // The order is returned under the key "order"; id is not checked here, so a missing id
        // goes straight to the service.
        HyDoctorManageOrder hyDoctorManageOrder = hyDoctorManageOrderService.queryManageOrderByOrderId(id);
        return ResponseMapBuilder.newBuilder().putSuccess().put("order",hyDoctorManageOrder).getResult();
    }

	/**
	 * 查询有的方案
	 *
	 * @param doctorId
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = ("querySchemeList"), method = {RequestMethod.POST, RequestMethod.GET})
	public Map<String, Object> querySchemeList(@RequestParam(value = "doctorId",required = false)String doctorId
	) {
        // The doctor's schemes are returned under the key "list".
        List<HySchemeDoctor> hySchemeDoctor = hySchemeDoctorService.querySchemeList(doctorId);
		return ResponseMapBuilder.newBuilder().putSuccess().put("list",hySchemeDoctor).getResult();
	}


	/**
	 * 用户邀约订单
	 *
	 * @param request
	 * @param response
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = ("orderInvalid"), method = {RequestMethod.POST, RequestMethod.GET})
	public Map<String, Object> orderInvalid(HttpServletRequest request, HttpServletResponse response,
									@RequestParam(value = "orderId",required = false)String orderId
	) {
		// Despite the mapping name, this calls userInviteInvalid, the service operation for an
		// invitation the user no longer wants.
		hyDoctorManageOrderService.userInviteInvalid(orderId);
		return ResponseMapBuilder.newBuilder().putSuccess().getResult();
	}

	/**
	 * 创建订单：医生id，方案id，金额
	 *
	 * @param request
	 * @param response
	 * @param doctorId
	 * @param schemeId
	 * @param price
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = ("createOrder"), method = {RequestMethod.POST, RequestMethod.GET})
	public Map<String, Object> createOrder(HttpServletRequest request, HttpServletResponse response,
										   @RequestParam(value = "doctorId",required = false)String doctorId,
										   @RequestParam(value = "schemeId",required = false)String schemeId,
										   @RequestParam(value = "price",required = false)String price
	) {
	    // At most one open order per user and doctor: while the service reports a current one,
	    // creation stops with resultCode "1" and a message asking the user to finish it first.
	    if (hyDoctorManageOrderService.currentOrderIsExist(doctorId,SpUserInfo.getUserId())){
            return ResponseMapBuilder.newBuilder().put("resultCode", "1").put("resultMsg", "请先完成当前和该医生的订单").getResult();
        }

		// price travels as the raw request string; parsing and pricing happen inside the service.
		HyDoctorManageOrder hy =  hyDoctorManageOrderService.createOrder(doctorId,schemeId, SpUserInfo.getUserId(),price);
		// The user's display name is set on the returned order before the event is built, so
		// listeners of CreateManageOrderEvent can read it without another lookup.
		hy.setUserName_(SpUserInfo.getUser().getName());
        SpringContextHolder.getApplicationContext().publishEvent(new CreateManageOrderEvent(hy));
		System.out.println("发送创建订单事件发生完成！！！===============");
		// The new order's id is returned as "orderId" for the client's next step, such as payment.
		return ResponseMapBuilder.newBuilder().putSuccess().put("orderId",hy==null?"":hy.getId()).getResult();
	}


	/**
	 * 获取我的医生的数量
	 *
	 * @param request
	 * @param response
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = {"myDoctorNumber"}, method = {RequestMethod.POST, RequestMethod.GET})
	public Map<String, Object> myDoctorNumber(HttpServletRequest request, HttpServletResponse response) {
		// Counted for the signed-in user only.
		int myDoctorNumber =  hyDoctorManageOrderService.queryMyDoctorNumber(SpUserInfo.getUserId());
		return ResponseMapBuilder.newBuilder().putSuccess().put("myDoctorNumber",myDoctorNumber).getResult();
	}

    /**
     * 定时任务调取
     *
     * @param request
     * @param response
     * @return
     */
    @ResponseBody
    @RequestMapping(value = {"orderEndInvalid"}, method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> orderEndInvalid(HttpServletRequest request, HttpServletResponse response,
                                               @RequestParam(value = "orderId",required = false)String orderId
                                               ) {
        // Invalidation runs first and the order is reloaded afterwards, so the push below is built
        // from the order as it stands after the change.
        hyDoctorManageOrderService.orderInvalid(orderId);
        HyDoctorManageOrder doctorManageOrder = hyDoctorManageOrderService.queryManageOrderByOrderId(orderId);
        // The user-side "miniprogram" entry supplies only str1; the
        // miniprogram_nonuserendmanagement entry supplies str1 to str5, where str3 and str4 are
        // format strings taking the doctor's name and the scheme's time description.
        MongoDictionary usermongoDictionary = mongoDictionaryService.queryDictionary("miniprogram", "user");
        MongoDictionary userconfigs = mongoDictionaryService.queryDictionary("miniprogram_nonuserendmanagement");
        // The scheme link supplies spare3, read as a month count for the service period, and the
        // time description used in the message.
        HySchemeDoctor schemeDoctor = hySchemeDoctorService.querySchemeByDoctorUserIdAndSchemeId(doctorManageOrder.getDoctorUserId(),doctorManageOrder.getHySchemeId());
        final String usertemplateId = Global.getConfig("public_wechat_template_id");
        User doctoruser = userInfoService.getUserById(doctorManageOrder.getDoctorUserId());
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        // The period shown is buyTime, then "至", then buyTime moved forward by spare3 months
        // through accumulating; with spare3 "3" the period ends three calendar months after the
        // purchase time, to the second.
        angelWechatPushService.pushByUserId(doctorManageOrder.getUserId(), usertemplateId,
                userconfigs.getStr1(), usermongoDictionary.getStr1(), userconfigs.getStr2(),
                String.format(userconfigs.getStr3(), doctoruser.getName()),
                doctoruser.getName()+" 主治医师", formatter.format(doctorManageOrder.getBuyTime())+"至"+formatter.format(accumulating(doctorManageOrder.getBuyTime(),schemeDoctor.getHyScheme().getSpare3())),
                String.format(userconfigs.getStr4(), schemeDoctor.getHyScheme().getTimeDescribe()), userconfigs.getStr5(), TokenKeyUtil.angel_key);
        return ResponseMapBuilder.newBuilder().putSuccess().getResult();
    }

    /**
     * Not mapped to any request; it publishes DoctorManageOrderPayEvent for one fixed order id,
     * using the same arguments as updateFreePayOrderStatus.
     */
    public void test() {
        HyDoctorManageOrder hy = hyDoctorManageOrderService.queryById("118159277998211073");
        SpringContextHolder.getApplicationContext().publishEvent(new DoctorManageOrderPayEvent(hy,mongoDictionaryService,hySchemeDoctorService,sysUserAccountDetailService));

    }

    @ResponseBody
    @RequestMapping(value = {"manageOrderAdmission"}, method = {RequestMethod.GET, RequestMethod.POST})
    public Map<String, Object> manageOrderAdmission(@RequestParam(value = "time",required = false)String time
                                        ) {
         return null;

    }

    @ResponseBody
    @RequestMapping(value = {"admission"}, method = {RequestMethod.GET, RequestMethod.POST})
    public Map<String, Object> admission(@RequestParam(value = "orderId",required = false)String orderId
                                        ,@RequestParam(value = "time",required = false)String time
    ) {
        // SimpleDateFormat parses leniently by default, so an out-of-range field such as month 13
        // rolls into the next year instead of failing; only text that does not match yyyy-MM-dd
        // raises ParseException.
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat( "yyyy-MM-dd");
        Date data=null;
       try {
            data=simpleDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            // A time that cannot be parsed returns resultCode "1" with a format-error message, and
            // the order is left untouched.
            return ResponseMapBuilder.newBuilder().put("resultCode", "1").put("resultMsg", "时间格式错误").getResult();
        }
        // The order is loaded by id and handed to the service with the parsed day.
        hyDoctorManageOrderService.admission(hyDoctorManageOrderService.queryById(orderId),data);
        return  ResponseMapBuilder.newBuilder().putSuccess().getResult();

    }

    /**
     * Shared by two callers: the app user confirming a zero-price payment, where orderId is set
     * and SpUserInfo has a user, and updatePayOrderStatus forwarding a verified notification,
     * where orderId is null and the order is found by its order number.
     */
    @ResponseBody
    @RequestMapping(value = {"updateFreePayOrderStatus"}, method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> updateFreePayOrderStatus(@RequestParam(value = "orderId",required = false)String orderId,
                                                        @RequestParam(value = "orderNo",required = false)String orderNo,
                                                        @RequestParam(value = "couponid",required = false)String couponid,
                                                        @RequestParam(value = "price",required = false)String price,
                                                        @RequestParam(value = "xhprice",required = false)String xhprice,
                                                        @RequestParam(value = "time",required = false)String time
    ) {
        System.out.println("订单更新，优惠券id="+couponid);
        // Both the default time and the parse of time below use this 14-digit yyyyMMddHHmmss
        // format.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            HyDoctorManageOrder order = null;
            // orderId wins when present; the notification path passes null here so out_trade_no is
            // used instead.
            if (orderId != null) {
                order = hyDoctorManageOrderService.queryById(orderId);
            } else {
                order = hyDoctorManageOrderService.queryByOrderNo(orderNo);
            }
            // An order that cannot be found still reports success and changes nothing.
            if (order == null) {
                return ResponseMapBuilder.newBuilder().putSuccess().getResult();
            }
            //小程序用户的免费支付：订单须是本人的，实付为 0，订单的方案定价为 0 或用了券（支付回调转来时没有用户）
            if (SpUserInfo.getUserId() != null && (!SpUserInfo.getUserId().equals(order.getUserId()) || Integer.parseInt(price) != 0
                    || order.getPrice() != null && order.getPrice() > 0 && (couponid == null || couponid.trim().length() <= 0))) {
                return ResponseMapBuilder.newBuilder().put("resultCode", "1").put("resultMsg", "订单支付状态更新失败").getResult();
            }
            order.setActualPrice(Integer.parseInt(price));
            // A missing or blank time falls back to the current moment, so buyTime is never left
            // unset for that reason.
            if (time == null || time.trim().length() <= 0) {
                time = sdf.format(new Date());
            }
            String doctorId = order.getDoctorUserId();
            String schemeId = order.getHySchemeId();
            // spare3 of the doctor's scheme gives the length of the service in months; a
            // non-numeric value throws and ends in the failure response before anything is saved.
            HySchemeDoctor schemeDoctorList = hySchemeDoctorService.querySchemeByDoctorUserIdAndSchemeId(doctorId, schemeId);
            String num = schemeDoctorList.getHyScheme().getSpare3();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            // The end time is counted from now, not from buyTime. Setting MONTH past 11 relies on
            // Calendar's lenient normalisation: current month index 10 plus "3" sets 13, which
            // becomes February of the next year.
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + Integer.parseInt(num));
            order.setActualPrice(Integer.parseInt(price));
            order.setEndTime(calendar.getTime());
            // A time that does not fit yyyyMMddHHmmss only prints a stack trace; buyTime keeps its
            // earlier value and the payment update carries on.
            try {
                order.setBuyTime(sdf.parse(time));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            order.setOperationTime(new Date());
            // Status, times and actual price are written in one update before the event is
            // published, so listeners see the paid order.
            order.setOrderStatus(HyDoctorManageOrderEnum.USER_PAY_SUCCESS.getCode());
            hyDoctorManageOrderService.update(order);
            SpringContextHolder.getApplicationContext().publishEvent(new DoctorManageOrderPayEvent(order, mongoDictionaryService, hySchemeDoctorService, sysUserAccountDetailService));
            JSONObject delaytask = new JSONObject();
            delaytask.put("orderId", order.getId());
            try {
                // The Date overload fires at the end time computed above and calls
                // orderEndInvalid; failing to schedule only logs, so the payment still succeeds.
                delayTaskService.genQuartzTask("angel", "http://" + Global.getConfig("baseUrl") + "/hy/usersidespweb/order/orderEndInvalid.do", delaytask.toJSONString(), calendar.getTime());
            } catch (Exception e) {
                logger.error("订单结束延时任务创建失败", e);
            }
            System.out.println("开始更新优惠券orderId = "+orderId+"；couponid="+couponid+";order.getId()="+order.getId());
            //查询优惠券id并更新优惠信息
            if (couponid != null && couponid.trim().length() > 0 ){
                couponService.usecoupon(couponid, null, order.getId(),xhprice);//优惠券id
            }
        } catch (Exception e) {
            logger.error("订单支付状态更新失败", e);
            return ResponseMapBuilder.newBuilder().put("resultCode", "1").put("resultMsg", "订单支付状态更新失败").getResult();
        }
        return ResponseMapBuilder.newBuilder().putSuccess().getResult();
    }

    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * The notification's fields come from the raw request body, while couponid and xhprice come
     * from request parameters.
     */
    @ResponseBody
    @RequestMapping(value = {"updatePayOrderStatus"}, method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> updatePayOrderStatus(HttpServletRequest request, HttpServletResponse response
                                                 ,@RequestParam(value = "couponid",required = false)String couponid,
                                                 @RequestParam(value = "xhprice",required = false)String xhprice
    ) {
        System.out.println("小程序管理订单支付回调，优惠券id="+couponid);
        InputStream inStream = null;
        try {
            inStream = request.getInputStream();
            //读取请求体
            ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
            // Reads the whole body in 1024-byte chunks until read returns -1, then decodes it as
            // UTF-8.
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = inStream.read(buffer)) != -1) {
                outSteam.write(buffer, 0, len);
            }
            outSteam.close();
            inStream.close();
            String result = new String(outSteam.toByteArray(), "utf-8");
            // net.sf.json's JSONObject implements Map, which allows the assignment below without
            // copying.
            net.sf.json.JSONObject jb = net.sf.json.JSONObject.fromObject(result);
            Map<String, Object> map = jb;
            //队列转来的通知带 PayUtils.PayCallbackSign 的签名；没有或不符的不算支付
            if (map != null && !PayUtils.PayCallbackSign(map).equals(map.get("sign"))) {
                return ResponseMapBuilder.newBuilder().put("resultCode", "1").put("resultMsg", "订单支付状态更新失败").getResult();
            }
            if (map != null) {
                // total_fee and time_end are cast to String, so a value the parser stores as a
                // number raises ClassCastException and ends in the failure response; orderId is
                // passed as null so the order is found by out_trade_no.
                String price = (String)map.get("total_fee");
                String endTime = (String)map.get("time_end");
                return updateFreePayOrderStatus(null,(String)map.get("out_trade_no"),couponid,price,xhprice,endTime);
            }
        } catch (Exception e) {
            logger.error("订单支付状态更新失败", e);
            return ResponseMapBuilder.newBuilder().put("resultCode", "1").put("resultMsg", "订单支付状态更新失败").getResult();
        }
        return ResponseMapBuilder.newBuilder().putSuccess().getResult();
    }

    @ResponseBody
    @RequestMapping(value = "queryEvaluateDoctor", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> queryEvaluateDoctor(HttpServletRequest request, HttpServletResponse response,
                                                   @RequestParam(value = "orderId",required = false)String orderId){
        // The doctor shown is looked up by the order's doctor user id, so the reply pairs the
        // order with its own doctor.
        HyDoctorManageOrder order = hyDoctorManageOrderService.queryById(orderId);
        DoctorVo doctorVo = doctorInfoService.queryDetailBySysUserId(order.getDoctorUserId());
        return ResponseMapBuilder.newBuilder().putSuccess().put("order",order).put("doctor",doctorVo).getResult();
    }

    @ResponseBody
    @RequestMapping(value = "evaluateDoctor", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> evaluateDoctor(HttpServletRequest request, HttpServletResponse response,
                                              @RequestParam(value = "orderId",required = false)String orderId,@RequestParam(value = "content",required = false)String content,
                                              @RequestParam(value = "key",required = false)Integer key,@RequestParam(value = "key2",required = false)Integer key2,
                                              @RequestParam(value = "key3",required = false)Integer key3){
        // The text and the three integer ratings key, key2 and key3 go to the service as given;
        // any of them may be null.
        hyDoctorManageOrderService.userEvaluateDoctor(orderId,content,key,key2,key3);
        return ResponseMapBuilder.newBuilder().putSuccess().getResult();
    }

    @ResponseBody
    @RequestMapping(value = "endManage", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> endManage(HttpServletRequest request, HttpServletResponse response,
                                         @RequestParam("orderId") String orderId){
        // The order is ended first, then reloaded, so the message reflects the ended order.
        hyDoctorManageOrderService.userEndManage(orderId);
        HyDoctorManageOrder doctorManageOrder = hyDoctorManageOrderService.queryManageOrderByOrderId(orderId);
        final MongoDictionary mongoDictionary = mongoDictionaryService.queryDictionary("miniprogram", "doctor");
        // The doctor-side "miniprogram" entry and the miniprogram_endmanagement entry build the
        // message; str3 takes the user's name and str4 the scheme's time description.
        final MongoDictionary configs = mongoDictionaryService.queryDictionary("miniprogram_endmanagement");

        HySchemeDoctor schemeDoctor = hySchemeDoctorService.querySchemeByDoctorUserIdAndSchemeId(doctorManageOrder.getDoctorUserId(),doctorManageOrder.getHySchemeId());

        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm");
        final String templateId = Global.getConfig("doctor_wechat_template_id");
        // Sent to the doctor's user id with the doctor template and key, stamped with the current
        // time to the minute.
        angelWechatPushService.pushByUserId(doctorManageOrder.getDoctorUserId(), templateId,
                configs.getStr1(), mongoDictionary.getStr1(), configs.getStr2(),
                String.format(configs.getStr3(), SpUserInfo.getUser().getName()),
                SpUserInfo.getUser().getName(), formatter.format(new Date()),
                String.format(configs.getStr4(), schemeDoctor.getHyScheme().getTimeDescribe()), configs.getStr5(), TokenKeyUtil.doctor_key);
        return ResponseMapBuilder.newBuilder().putSuccess().getResult();
    }

    @ResponseBody
    @RequestMapping(value = "refuseOrder", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> refuseOrder(HttpServletRequest request, HttpServletResponse response,
                                           @RequestParam(value = "orderId",required = false)String orderId){
        // Same flow as endManage: refuse, reload, then tell the doctor, here with the
        // miniprogram_refusinginvite texts.
        hyDoctorManageOrderService.userRefuseManage(orderId);
        HyDoctorManageOrder doctorManageOrder = hyDoctorManageOrderService.queryManageOrderByOrderId(orderId);
        final MongoDictionary mongoDictionary = mongoDictionaryService.queryDictionary("miniprogram", "doctor");
        final MongoDictionary configs = mongoDictionaryService.queryDictionary("miniprogram_refusinginvite");

        HySchemeDoctor schemeDoctor = hySchemeDoctorService.querySchemeByDoctorUserIdAndSchemeId(doctorManageOrder.getDoctorUserId(),doctorManageOrder.getHySchemeId());

        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm");
        final String templateId = Global.getConfig("doctor_wechat_template_id");
        angelWechatPushService.pushByUserId(doctorManageOrder.getDoctorUserId(), templateId,
                configs.getStr1(), mongoDictionary.getStr1(), configs.getStr2(),
                String.format(configs.getStr3(), SpUserInfo.getUser().getName()),
                SpUserInfo.getUser().getName(), formatter.format(new Date()),
                String.format(configs.getStr4(), schemeDoctor.getHyScheme().getTimeDescribe()), configs.getStr5(), TokenKeyUtil.doctor_key);
        return ResponseMapBuilder.newBuilder().putSuccess().getResult();
    }

    @ResponseBody
    @RequestMapping(value = "myOrderHistory", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> myOrderHistory(HttpServletRequest request, HttpServletResponse response,
                                      @RequestParam(value = "pageNo",required = false)Integer pageNo,
                                      @RequestParam(value = "pageSize",required = false)Integer pageSize){
        // Missing paging values default to page 1 with 10 rows; the same defaults are used by
        // myOrder, manageDoctor and query.
        if (pageNo == null) {
            pageNo = 1;
        }
        if (pageSize == null) {
            pageSize = 10;
        }
        // The history is limited to the signed-in user by SpUserInfo, never by a request
        // parameter.
        Page<HyDoctorManageOrderBean> page = hyDoctorManageOrderService.queryMyOrderHistory(new Page<HyDoctorManageOrderBean>(pageNo, pageSize),SpUserInfo.getUserId());
        return ResponseMapBuilder.newBuilder().put("page",page).putSuccess().getResult();
    }

    @ResponseBody
    @RequestMapping(value = "myOrder", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> myOrder(HttpServletRequest request, HttpServletResponse response,
                                          @RequestParam(value = "pageNo",required = false)Integer pageNo,
                                          @RequestParam(value = "pageSize",required = false)Integer pageSize){
        if (pageNo == null) {
            pageNo = 1;
        }
        if (pageSize == null) {
            pageSize = 10;
        }
        // Same paging as myOrderHistory, through the service's current-order query.
        Page<HyDoctorManageOrderBean> page = hyDoctorManageOrderService.queryMyOrder(new Page<HyDoctorManageOrderBean>(pageNo, pageSize),SpUserInfo.getUserId());
        return ResponseMapBuilder.newBuilder().put("page",page).putSuccess().getResult();
    }

    @ResponseBody
    @RequestMapping(value = "queryDoctorDetail", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> queryDoctorDetail(HttpServletRequest request, HttpServletResponse response,
                                                 @RequestParam(value = "orderId",required = false)String orderId,@RequestParam(value = "doctorId",required = false)String doctorId,
                                                 @RequestParam(value = "schemeId",required = false)String schemeId){
        // A non-blank orderId overrides doctorId and schemeId with the order's own values; an
        // unknown orderId returns success with no data.
        if (orderId != null && !"".equals(orderId==null? "":orderId.trim())) {
            HyDoctorManageOrder order = hyDoctorManageOrderService.queryById(orderId);
            if (order == null) {
                return ResponseMapBuilder.newBuilder().putSuccess().getResult();
            }
            doctorId = order.getDoctorUserId();
            schemeId = order.getHySchemeId();
        }
        DoctorVo doctorVo = doctorInfoService.queryDetailBySysUserId(doctorId);

        List<HySchemeDoctor> schemeDoctorList;
        // A blank schemeId lists all of the doctor's schemes; otherwise queryScheme is used with
        // both ids.
        if(schemeId == null || schemeId.trim().equals("")){
            schemeDoctorList = hySchemeDoctorService.querySchemeList(doctorId);//查询医生的方案列表
        }else{
            schemeDoctorList = hySchemeDoctorService.queryScheme(doctorId,schemeId);
        }
        // The graphic-order counts and both ranking figures use the DoctorVo id, null when no
        // doctor is found, while queryOrderNumber uses the doctor user id.
        String sysDoctorId = doctorVo == null ? null : doctorVo.getId();
        int graphicOrder=hyGraphicOrderService.graphicOrderNum(sysDoctorId);
        int graphicNumber=hyDoctorRankingService.jiSuanGraphic(sysDoctorId);
        int orderNumber=hyDoctorManageOrderService.queryOrderNumber(doctorId);
        int orderNumbers=hyDoctorRankingService.jiSuanOrder(sysDoctorId);
        // zxs holds graphicOrderNum, zxtjz jiSuanGraphic, dds queryOrderNumber and ddtjz
        // jiSuanOrder, returned together as "doctorNumer".
        Map<String,Object> map= new HashMap<>();
        map.put("zxs",graphicOrder);
        map.put("zxtjz",graphicNumber);
        map.put("dds",orderNumber);
        map.put("ddtjz",orderNumbers);

        return ResponseMapBuilder.newBuilder().putSuccess().put("schemeDoctorList",schemeDoctorList).put("doctorVo",doctorVo).put("doctorNumer",map).getResult();
    }

    /**
     * 修改订单价格并重新生成订单号
     *
     * @param orderId
     * @param price
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "reOrderPriceInfo", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> reOrderPriceInfo(@RequestParam(value = "orderId",required = false)String orderId,
                                            @RequestParam(value = "price",required = false)Integer price){
        // Either missing parameter throws a business error that names it.
        AssertEx.assertNotNullByError(new ParamNotNullError("orderId"), orderId);
        AssertEx.assertNotNullByError(new ParamNotNullError("price"), price);
        HyDoctorManageOrder order = hyDoctorManageOrderService.queryById(orderId);
        if(order == null){
            throw new BusinessException(BaseErrors.UNKNOW);
        }
        //只改自己订单的价格，且不为负、不高于订单的方案定价（用券后可更低）
        if(!order.getUserId().equals(SpUserInfo.getUserId()) || price < 0 || order.getPrice() != null && price > order.getPrice()){
            throw new BusinessException(HaoyunErrors.NO_AUTHORITY);
        }
        // A fresh order number replaces the old one, so the next payment notification has to carry
        // this new number in out_trade_no for updatePayOrderStatus to find the order.
        order.setOrderNo(IdGen.vestaId());
        order.setActualPrice(price);
        hyDoctorManageOrderService.update(order);
        return ResponseMapBuilder.newBuilder().putSuccess().put("result", order).getResult();

    }

    /**
     * 其他医生查询
     *
     * @param request
     * @param response
     * @return
     */
    @ResponseBody
    @RequestMapping(value = ("manageDoctor"), method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> manageDoctor(HttpServletRequest request, HttpServletResponse response,
                                                    @RequestParam(value = "pageNo",required = false)Integer pageNo,
                                                     @RequestParam(value = "pageSize",required = false)Integer pageSize,@RequestParam(value = "name",required = false)String name
                                                     ) {
        if (pageNo == null) {
            pageNo = 1;
        }
        if (pageSize == null) {
            pageSize = 10;
        }
        // name is passed through as the filter, and the page is returned under "page".
        Page<DoctorVo> page = doctorInfoService.queryManageDoctor(new Page<DoctorVo>(pageNo, pageSize),name);
        return ResponseMapBuilder.newBuilder().putSuccess().put("page",page).getResult();

    }

	/**
	 * 查询我的医生团队
	 *
	 * @param request
	 * @param response
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = ("query"), method = {RequestMethod.POST, RequestMethod.GET})
	public Map<String, Object> query(HttpServletRequest request, HttpServletResponse response,
									@RequestParam(value = "pageNo",required = false)Integer pageNo,
													 @RequestParam(value = "pageSize",required = false)Integer pageSize
													 ) {
		if (pageNo == null) {
			pageNo = 1;
		}
		if (pageSize == null) {
			pageSize = 10;
		}
        // Scoped to the signed-in user; unlike the other pages, this one is returned under the key
        // "data".
        Page<HyDoctorManageOrderBean> page = hyDoctorManageOrderService.queryPageByUserId(new Page<HyDoctorManageOrderBean>(pageNo, pageSize),SpUserInfo.getUserId());
		return ResponseMapBuilder.newBuilder().putSuccess().put("data",page).getResult();

	}


	/**
	 * 我的医生团队增加医生
	 *
	 * @param request
	 * @param response
	 * @param doctorUserId
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = ("add_doctor"), method = {RequestMethod.POST, RequestMethod.GET})
	public Map<String, Object> add_doctor(HttpServletRequest request, HttpServletResponse response,
									@RequestParam(value = "doctorUserId",required = false)String doctorUserId
	) {
		// The doctor is added for the signed-in user; how duplicates are treated is left to the
		// service.
		hyDoctorManageOrderService.selectedDoctor(doctorUserId, SpUserInfo.getUserId());
		return ResponseMapBuilder.newBuilder().putSuccess().getResult();
	}




	/**
	 * Moves bytime forward by count whole months and is used only for the period shown in the
	 * orderEndInvalid message.
	 */
	private Date accumulating(Date bytime, String count){
        int countint=0;
        try {
            // A null or non-numeric count prints a stack trace and leaves countint at 0, so the
            // result is bytime unchanged.
            countint = Integer.parseInt(count);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        Calendar calendar = new GregorianCalendar();
            calendar.setTime(bytime);
        // Calendar.add clamps the day of month, so adding one month to the 31st lands on the last
        // day of a shorter month, for example the 30th.
        calendar.add(Calendar.MONTH, countint);
        return calendar.getTime();
    }
}
