/*
 * Serves the user-side endpoints for graphic consultation orders. These cover ordinary orders tied
 * to one doctor and quick orders offered to up to three doctors, how they are paid or settled by
 * coupon, and queries on their state, doctor and messages. A quick order moves through
 * create_quick, optionally update_quick, then the payment callback or quickfreecoupon, and then
 * create_quick_finish. That last step stores minuteMax, schedules a delayed call to
 * checkQuickOrder and notifies the chosen doctors, and checkQuickOrder refunds and cancels the
 * order if no doctor has taken it. An ordinary order is created by genOrder and marked PAYED by
 * the payment callback, or freecoupon does both in one call. Most endpoints act for the current
 * user taken from SpUserInfo.
 */
package com.telroza.xiaoerke.modules.haoyun.usersidespweb;

import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.common.bean.MongoDictionary;
import com.telroza.xiaoerke.common.config.Global;
import com.telroza.xiaoerke.common.filter.MUserInfo;
import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.service.MongoDictionaryService;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.common.utils.PayUtils;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.common.utils.SpringContextHolder;
import com.telroza.xiaoerke.modules.consult.entity.ChatListVo;
import com.telroza.xiaoerke.modules.consult.entity.PushWxMsg;
import com.telroza.xiaoerke.modules.consult.event.PushWxMsgEvent;
import com.telroza.xiaoerke.modules.consult.service.GraphicChatService;
import com.telroza.xiaoerke.modules.haoyun.beans.HaoyunErrors;
import com.telroza.xiaoerke.modules.haoyun.beans.HyGraphicOrderCondition;
import com.telroza.xiaoerke.modules.haoyun.beans.SpMessageQuery;
import com.telroza.xiaoerke.modules.haoyun.entity.HyGraphicOrder;
import com.telroza.xiaoerke.modules.haoyun.entity.HyGraphicOrderDoctor;
import com.telroza.xiaoerke.modules.haoyun.entity.QuickGraphic;
import com.telroza.xiaoerke.modules.haoyun.entity.QuickGraphicCondition;
import com.telroza.xiaoerke.modules.haoyun.entity.SpMessage;
import com.telroza.xiaoerke.modules.haoyun.enums.GraphicOrderStatusEnum;
import com.telroza.xiaoerke.modules.haoyun.service.HyGraphicOrderDoctorService;
import com.telroza.xiaoerke.modules.haoyun.service.HyGraphicOrderService;
import com.telroza.xiaoerke.modules.haoyun.service.SysUserAccountDetailService;
import com.telroza.xiaoerke.modules.haoyun.web.SpUserInfo;
import com.telroza.xiaoerke.modules.sys.entity.DoctorVo;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.service.CouponService;
import com.telroza.xiaoerke.modules.sys.service.DoctorInfoService;
import com.telroza.xiaoerke.modules.sys.service.UserInfoService;
import com.telroza.xiaoerke.modules.wechat.push.AngelWechatPushService;
import com.zthzinfo.delaytask.service.DelayTaskService;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Every endpoint accepts both GET and POST and returns the map built by ResponseMapBuilder; the
 * path prefix comes from the haoyun.userside_path property.
 */
@Controller
@RequestMapping(value = "${haoyun.userside_path}/graphicorder")
public class USPGraphicOrderController {
    @Autowired
    private GraphicChatService graphicChatService;
    
    @Autowired
    private HyGraphicOrderService hyGraphicOrderService;
    
    @Autowired
    private DoctorInfoService doctorInfoService;

    @Autowired
    SysUserAccountDetailService sysUserAccountDetailService;
    @Autowired
    UserInfoService userInfoService;
    @Autowired
    CouponService couponService;
    @Autowired
	AngelWechatPushService angelWechatPushService;
    
    /**
     * Read under the key open_quick_graphic; its str1 value works as the on/off switch for quick
     * consultation.
     */
    @Autowired
    MongoDictionaryService mongoDictionaryService;
    
    /**
     * Holds one row per candidate doctor of a quick order: create_quick writes them and
     * create_quick_finish reads them back to send notices.
     */
    @Autowired
   	HyGraphicOrderDoctorService hyGraphicOrderDoctorService;
    
    /**
     * Used only by create_quick_finish to schedule the call back into checkQuickOrder when the
     * acceptance window closes.
     */
    @Autowired
	DelayTaskService delayTaskService;

    private static Logger log = LoggerFactory.getLogger(USPGraphicOrderController.class);
    
    
    /**
     * Overwrites the order's stored number with a fresh IdGen.orderNo value on every call and
     * returns it, so repeated calls on one order each yield a new number.
     */
    @ResponseBody
	@RequestMapping(value = "/genOrderNo", method = {RequestMethod.POST, RequestMethod.GET} )
	public Map<String, Object> genOrderNo(@RequestParam(required = false, value= "orderId") String orderId){
    	HyGraphicOrder hyGraphicOrder = hyGraphicOrderService.findByPrimaryKey(orderId);
    	hyGraphicOrder.setOrderNo(IdGen.orderNo());
    	hyGraphicOrderService.saveOrUpdate(hyGraphicOrder, SpUserInfo.getUser());
    	ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
		return resultBuilder.putSuccess().put("orderNo", hyGraphicOrder.getOrderNo()).getResult();
    }
    
    @ResponseBody()
	@RequestMapping(value = "/openQuickGraphic", method = {RequestMethod.POST, RequestMethod.GET} )
	public Map<String, Object> openQuickGraphic(){
    	// Returns the raw str1 value, or null when the dictionary entry is absent; getOrderInfo
    	// counts only the trimmed value "open" as switched on.
    	MongoDictionary  mongoDictionary = mongoDictionaryService.queryDictionary("open_quick_graphic");
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        return resultBuilder.put("open_quick_graphic", mongoDictionary == null ? null : mongoDictionary.getStr1()).putSuccess().getResult();
    }

    @ResponseBody()
	@RequestMapping(value = "/checkQuickOrder", method = {RequestMethod.POST, RequestMethod.GET} )
	public Map<String, Object> checkQuickOrder(@RequestParam(required = false, value= "orderId") String orderId){
    	// Reached by the delayed task that create_quick_finish schedules for payTime plus
    	// minuteMax; an order that has left ORDER status, for example because a doctor accepted
    	// it, falls through and only success is returned.
    	log.info("订单回调检测orderId = "+orderId);
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        HyGraphicOrder hyGraphicOrder = hyGraphicOrderService.findByPrimaryKey(orderId);
        //支付起 minuteMax 分钟（按整分钟算）的接单时限到了才退单
        if(hyGraphicOrder.getOrderStatus()==GraphicOrderStatusEnum.ORDER.getValue()
                && Math.round((new Date().getTime() - hyGraphicOrder.getPayTime().getTime()) / 60000.0) >= hyGraphicOrder.getMinuteMax()){
        	// Elapsed time is rounded to the nearest whole minute, so for minuteMax 15 a check 14
        	// min 31 s after payment rounds to 15 and refunds, while one at 14 min 29 s rounds to
        	// 14 and does nothing.
        	log.info("订单到期并回退订单");
        	// The refund runs before the status change; if refundOrder throws, the save below is
        	// skipped and the order stays in ORDER status.
        	hyGraphicOrderService.refundOrder(orderId);
            hyGraphicOrder.setOrderStatus(GraphicOrderStatusEnum.CANCELED.getValue());
            hyGraphicOrderService.saveOrUpdate(hyGraphicOrder, null);
            
            // Tells the ordering user (type 0) that the order was returned; the message is
            // published as a Spring event so listeners do the sending.
            PushWxMsg pushWxMsg = new PushWxMsg();
			pushWxMsg.setUserId(hyGraphicOrder.getUser().getId());
			pushWxMsg.setType(0);
			pushWxMsg.setOpenurl("http://"+Global.getConfig("baseUrl"));
			pushWxMsg.setMiniprogram_path("/pages/myInterlocution/myInterlocution");
			pushWxMsg.setFirst_text("快速问诊提醒");
			pushWxMsg.setKeyword1_text(hyGraphicOrder.getUser().getName());
			pushWxMsg.setKeyword3_text("快速问诊退单");
			pushWxMsg.setRemark_text("您有一单快速问诊订单因为规定时间内没有医生接单，已自动退回。");
			SpringContextHolder.getApplicationContext().publishEvent(new PushWxMsgEvent(pushWxMsg));
        	
        }
        return resultBuilder.putSuccess().getResult();
    }
	
	
	//安排到期检查任务并通知所选医生
	private void create_quick_finish(HyGraphicOrder hyGraphicOrder){
    	 // The fixed path must match this controller's mapping for the scheduled request to reach
    	 // checkQuickOrder.
    	 String baseUrl = "http://" + Global.getConfig("baseUrl") + "/hy/usersidespweb/graphicorder/checkQuickOrder";
    	 JSONObject json = new JSONObject(); 
    	 json.put("orderId", hyGraphicOrder.getId());
    	 Calendar nowTime = Calendar.getInstance(); 
    	 // Later checks override earlier ones: a 60-minute price wins over 30 over 15, and
    	 // unreceipt == 1 overrides all with 1440 minutes. Example: price15 = 5, price30 = 8,
    	 // price60 = null, unreceipt = 0 gives min = 30. With no price and no unreceipt, min stays
    	 // 0, so the task is due at once and minuteMax 0 is met by any elapsed time.
    	 int min = 0;
    	 if(hyGraphicOrder.getMinute15price() != null && hyGraphicOrder.getMinute15price() > 0){
    	    min = 15;
         }
    	 if(hyGraphicOrder.getMinute30price() != null && hyGraphicOrder.getMinute30price() > 0){
    	    min = 30;
         }
    	 if(hyGraphicOrder.getMinute60price() != null && hyGraphicOrder.getMinute60price() > 0){
    	    min = 60;
         }
    	 if(hyGraphicOrder.getUnreceipt() != null && hyGraphicOrder.getUnreceipt() == 1){
    	    min = 24*60;
         }
    	 nowTime.add(Calendar.MINUTE,min);
    	 hyGraphicOrder.setMinuteMax(min);//快速问诊时长：医生接单检测与聊天计时用
    	 // minuteMax is saved before scheduling so that checkQuickOrder reads the same window it
    	 // was scheduled for.
    	 hyGraphicOrderService.saveOrUpdate(hyGraphicOrder, null);
         delayTaskService.genQuartzTask("angel",baseUrl, json.toJSONString(),nowTime.getTime());

         // Each doctor linked by create_quick gets a type-10 notice whose mini-program path
         // carries the orderId of the order to accept.
         List<HyGraphicOrderDoctor> list = hyGraphicOrderDoctorService.selectByOrderId(hyGraphicOrder.getId(), false);
         for (int i = 0; i < list.size(); i++) {
             HyGraphicOrderDoctor doctor = list.get(i);
             DoctorVo doctorVo = doctorInfoService.findDoctorDetailById(doctor.getSysDoctorId());
             PushWxMsg pushWxMsg = new PushWxMsg();
             pushWxMsg.setUserId(doctorVo.getSysUserId());
             pushWxMsg.setType(10);
             pushWxMsg.setOpenurl("http://" + Global.getConfig("baseUrl"));
             pushWxMsg.setMiniprogram_path("/pages/jiedan/jiedan?orderId=" + hyGraphicOrder.getId());
             pushWxMsg.setFirst_text("好孕助手提醒");
             pushWxMsg.setKeyword1_text(hyGraphicOrder.getUser().getName());
             pushWxMsg.setKeyword3_text("快速问诊");
             pushWxMsg.setRemark_text("有一单快速问诊，请您及时处理");
             SpringContextHolder.getApplicationContext().publishEvent(new PushWxMsgEvent(pushWxMsg));
         }
    	
    }
	
	//查询快速问诊
	@ResponseBody()
	@RequestMapping(value = "/query_order", method = {RequestMethod.POST, RequestMethod.GET})
	public Map<String, Object> query_order() {
		ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
		// Lists the current user's quick orders still in ORDER status, which are paid but not yet
		// taken by a doctor.
		QuickGraphicCondition query = new QuickGraphicCondition();
		query.setIsFastGraphic(1);
		query.setOrderStatus(GraphicOrderStatusEnum.ORDER.getValue());
		query.setUserId(SpUserInfo.getUser().getId());
		List<QuickGraphic> list = hyGraphicOrderService.getQuickGraphic(query); 
		return resultBuilder.putSuccess().put("list", list).getResult();
	}
	
	//修改快速问诊
	@ResponseBody()
	@RequestMapping(value = "/update_quick", method = {RequestMethod.POST, RequestMethod.GET})
	public Map<String, Object> update_quick(@RequestParam(required = false, value= "orderId") String orderId,
			@RequestParam(required = false, value= "price15") Float price15,
			@RequestParam(required = false, value= "price30") Float price30,
			@RequestParam(required = false, value= "price60") Float price60,
			@RequestParam(required = false, value= "orderAmount") Float orderAmount,
			@RequestParam(required = false, value= "unreceipt") Integer unreceipt,
			@RequestParam(required = false, value= "oldOrderId") String oldOrderId) {
		ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
		// Builds a new entity carrying only the id and the fields sent, then saves it. The prices
		// and unreceipt decide the window in create_quick_finish, and oldOrderId names a replaced
		// order whose amounts quickfreecoupon and the payment callback net against this one.
		HyGraphicOrder hyGraphicOrder = new HyGraphicOrder();
		hyGraphicOrder.setId(orderId);
		hyGraphicOrder.setMinute15price(price15);
		hyGraphicOrder.setMinute30price(price30);
		hyGraphicOrder.setMinute60price(price60);
		hyGraphicOrder.setUnreceipt(unreceipt);
		hyGraphicOrder.setOrderAmount(orderAmount);
		hyGraphicOrder.setOldOrderId(oldOrderId);
		hyGraphicOrderService.saveOrUpdate(hyGraphicOrder, SpUserInfo.getUser());
		return resultBuilder.putSuccess().getResult();
	}
	
	//发起快速问诊
	@ResponseBody()
	@RequestMapping(value = "/create_quick", method = {RequestMethod.POST, RequestMethod.GET})
	public Map<String, Object> create_quick(
			@RequestParam(required = false, value= "questionDesc") String questionDesc,
			@RequestParam(required = false, value= "doctorIds") String[] doctorIds,
			@RequestParam(required = false, value= "images") String images) {
		ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
		// Zero or more than three doctors returns error_msg without putSuccess; duplicate ids are
		// not filtered, so each one gets its own row below.
		if(doctorIds == null || doctorIds.length == 0 || doctorIds.length > 3)
			return resultBuilder.put("error_msg", "选择医生数目错误！").getResult();
		// Fixed values mark the order as quick (isFastGraphic 1), not private, with open records
		// and source 2; no price or status is set here.
		HyGraphicOrder hyGraphicOrder = new HyGraphicOrder();
		hyGraphicOrder.setUser(SpUserInfo.getUser());
		hyGraphicOrder.setQuestionDesc(questionDesc);
    	hyGraphicOrder.setWentiSiMi(0);
    	hyGraphicOrder.setPublicYinSi(1);
    	hyGraphicOrder.setCaseInfo(images);
    	hyGraphicOrder.setOrderSource(2);
    	hyGraphicOrder.setIsFastGraphic(1);
    	// The returned entity is kept because its id is needed to link each doctor row below.
    	hyGraphicOrder = hyGraphicOrderService.saveOrUpdate(hyGraphicOrder, SpUserInfo.getUser());
    	for(int i=0; i<doctorIds.length; i++){
    		HyGraphicOrderDoctor hyGraphicOrderDoctor=new HyGraphicOrderDoctor();
    		hyGraphicOrderDoctor.setId(IdGen.vestaId());
			hyGraphicOrderDoctor.setCreateData(new Date());
			hyGraphicOrderDoctor.setOrderId(hyGraphicOrder.getId());
			hyGraphicOrderDoctor.setSysDoctorId(doctorIds[i]);
			hyGraphicOrderDoctor.setCreateBy(SpUserInfo.getUser());
			hyGraphicOrderDoctorService.add(hyGraphicOrderDoctor);
    	}

    	return resultBuilder.putSuccess().put("hgo",hyGraphicOrder).getResult();
	}
    
    
	
    @ResponseBody()
    @RequestMapping(value = "/fasongyinshi", method = {RequestMethod.POST, RequestMethod.GET} )
    public Map<String, Object> fasongyinshi(
    		@RequestParam(required = false, value= "orderId") String orderId) {
    	
    	// Only publicYinSi = 1 is set on the order, which gives the doctor access to the private
    	// records; the chat marker [fasongyinshi] is shown for this in msgTransfer.
    	HyGraphicOrder hyGraphicOrder = new HyGraphicOrder();
    	hyGraphicOrder.setPublicYinSi(1);
        hyGraphicOrder.setId(orderId);
        hyGraphicOrderService.saveOrUpdate(hyGraphicOrder, SpUserInfo.getUser());
        
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        return resultBuilder.putSuccess().getResult();
	}

    
    @ResponseBody()
    @RequestMapping(value = "/comment", method = {RequestMethod.POST, RequestMethod.GET} )
    public Map<String, Object> comment(
    		@RequestParam(required = false, value= "orderId") String orderId,
    		@RequestParam(required = false, value= "evaluateZhuanye") Integer evaluateZhuanye,
    		@RequestParam(required = false, value= "evaluateFuwu") Integer evaluateFuwu,
    		@RequestParam(required = false, value= "evaluateHuifu") Integer evaluateHuifu,
    		@RequestParam(required = false, value= "evaluateText") String evaluateText) {
    	
    	// The three ratings and the text are stored on the order; queryMesslist treats an order as
    	// rated when any of the three ratings is non-null.
    	HyGraphicOrder hyGraphicOrder = new HyGraphicOrder();
        hyGraphicOrder.setId(orderId);
        hyGraphicOrder.setEvaluateZhuanye(evaluateZhuanye);
        hyGraphicOrder.setEvaluateFuwu(evaluateFuwu);
        hyGraphicOrder.setEvaluateHuifu(evaluateHuifu);
        hyGraphicOrder.setEvaluateText(evaluateText);
        hyGraphicOrderService.saveOrUpdate(hyGraphicOrder, SpUserInfo.getUser());
        
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        return resultBuilder.putSuccess().getResult();
	}

    
    
    @ResponseBody()
	@RequestMapping(value = "/getOrderDoctorInfo", method = {RequestMethod.POST, RequestMethod.GET} )
	public Map<String, Object> getOrderDoctorInfo(@RequestParam(required = false, value= "orderId") String orderId){
    	HyGraphicOrder hyGraphicOrder = hyGraphicOrderService.findByPrimaryKey(orderId);
    	
    	// Only one branch fills the extra values; the others go back as null, so clients must
    	// expect null doctorVo/user for quick orders and null oldorder for ordinary ones.
    	DoctorVo doctorVo=null; User user=null;HyGraphicOrder oldorder=null;
    	// Ordinary orders (isFastGraphic null or 0) resolve the doctor and that doctor's user,
    	// with the string "null" in place of a missing photo or buckter.
    	if(hyGraphicOrder.getIsFastGraphic() == null || hyGraphicOrder.getIsFastGraphic()==0){
    		doctorVo = doctorInfoService.findAskDoctorDetailById(hyGraphicOrder.getDoctor().getId());
    		user = userInfoService.getUserById(doctorVo.getSysUserId());
    		if(user.getPhoto()==null) user.setPhoto("null");
        	if(user.getBuckter()==null) user.setBuckter("null");
        }else{
        	// Quick orders instead return the order they replaced, if oldOrderId is non-empty.
        	if(hyGraphicOrder.getOldOrderId() != null && hyGraphicOrder.getOldOrderId().length() > 0){
        		oldorder = hyGraphicOrderService.findByPrimaryKey(hyGraphicOrder.getOldOrderId());
        	}
        }
    	  ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
          return resultBuilder.putSuccess().put("hyGraphicOrder", hyGraphicOrder).put("doctorVo", doctorVo).put("user", user).put("oldorder", oldorder).getResult();
   }
    
    
   @ResponseBody()
   @RequestMapping(value = "/getOrderInfo", method = { RequestMethod.POST,RequestMethod.GET })
   public Map<String, Object> getOrderInfo(@RequestParam(required = false, value = "orderId") String orderId) {
       HyGraphicOrder hyGraphicOrder = hyGraphicOrderService.findByPrimaryKey(orderId);
       // offtwoh is true only when more than 7200 s have passed since payTime. Example: 7201 s
       // gives true, exactly 7200 s gives false, and an unpaid order (no payTime) stays false.
       boolean offtwoh=false;
       if(hyGraphicOrder.getPayTime() != null){
       long mill=new Date().getTime()-hyGraphicOrder.getPayTime().getTime();
       int miao=(int) (mill/1000);
       if(miao > 7200)
    	   offtwoh=true;
       }
       MongoDictionary mongoDictionary = mongoDictionaryService.queryDictionary("open_quick_graphic");
       // Whatever the elapsed time, offtwoh is forced to false unless the quick-consultation
       // switch reads "open" after trimming.
       if(mongoDictionary == null || mongoDictionary.getStr1() == null || !"open".equals(mongoDictionary.getStr1().trim())){
    	   offtwoh = false;
       }
       
       ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
       return resultBuilder.putSuccess().put("offtwoh", offtwoh).put("hyGraphicOrder", hyGraphicOrder).getResult();
   }
  
  @ResponseBody()
  @RequestMapping(value = "/endOrder", method = { RequestMethod.POST,RequestMethod.GET })
  public Map<String, Object> endOrder(@RequestParam(required = false, value = "orderId") String orderId) {
      // Ending the order is left wholly to finishOrder; the endpoint only returns what it gives
      // back.
      HyGraphicOrder allOrder = hyGraphicOrderService.finishOrder(orderId);
      ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
      return resultBuilder.putSuccess().put("hyGraphicOrder", allOrder).getResult();
  }
  
  @ResponseBody()
  @RequestMapping(value = "/quickfreecoupon", method = {RequestMethod.POST, RequestMethod.GET} )
  public Map<String, Object> quickfreecoupon(
		  @RequestParam(required = false, value = "orderId") String orderId,
		  @RequestParam(required = false, value = "couponid") String couponid) {
	  ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
	  HyGraphicOrder hyGraphicOrder = hyGraphicOrderService.findByPrimaryKey(orderId);
	  // Only the order's owner may proceed; a missing order or user, or another user's id, returns
	  // errorInfo without putSuccess.
	  if (hyGraphicOrder == null || hyGraphicOrder.getUser() == null || !hyGraphicOrder.getUser().getId().equals(SpUserInfo.getUserId())) {
		  return resultBuilder.put("errorInfo","无权操作此订单！").getResult();
	  }
	  // Settles a quick order with a coupon and puts it straight into ORDER status, awaiting a
	  // doctor.
	  hyGraphicOrder.setOrderStatus(GraphicOrderStatusEnum.ORDER.getValue());
	  Float payThisOrderAmount; 
	  // With a replaced order, only the price difference needs covering. Example: old amount 20
	  // with pay 20, new amount 30: payThisOrderAmount = 10, payAmount stays 20, discount = 30 -
	  // 20 = 10. If the new amount is lower (15 against 20), nothing is due and the order takes
	  // over the old amount, discount and pay.
	  if(hyGraphicOrder.getOldOrderId() != null && hyGraphicOrder.getOldOrderId().length() > 0){
		  HyGraphicOrder oldOrder = hyGraphicOrderService.findByPrimaryKey(hyGraphicOrder.getOldOrderId());
		  payThisOrderAmount = hyGraphicOrder.getOrderAmount() - oldOrder.getOrderAmount();
		  if(payThisOrderAmount < 0){
			  payThisOrderAmount = 0f;
			  hyGraphicOrder.setOrderAmount(oldOrder.getOrderAmount());
			  hyGraphicOrder.setDiscountAmount(oldOrder.getDiscountAmount());
			  hyGraphicOrder.setPayAmount(oldOrder.getPayAmount());
		  }else{
			  hyGraphicOrder.setPayAmount(oldOrder.getPayAmount());
			  Float yhjprice = hyGraphicOrder.getOrderAmount() - oldOrder.getPayAmount();
		      hyGraphicOrder.setDiscountAmount(yhjprice);  
		  }
		  // The replaced order is cancelled so that only the new order remains active for this
		  // consultation.
		  oldOrder.setOrderStatus(GraphicOrderStatusEnum.CANCELED.getValue());
		  hyGraphicOrderService.saveOrUpdate(oldOrder, SpUserInfo.getUser());
	  }else{
		  // Without a replaced order the coupon covers the whole amount: discount equals the
		  // amount and pay is 0.
		  payThisOrderAmount = hyGraphicOrder.getOrderAmount();
		  hyGraphicOrder.setDiscountAmount(payThisOrderAmount);
		  hyGraphicOrder.setPayAmount(0f);
	  }
	  hyGraphicOrder.setPayTime(new Date());
	  hyGraphicOrder.setOrderSource(2);
	  hyGraphicOrder = hyGraphicOrderService.saveOrUpdate(hyGraphicOrder, SpUserInfo.getUser());
	  
	  // The coupon is used only when something is actually covered, and only after the save, so
	  // the order id exists.
	  if(payThisOrderAmount > 0){
		  couponService.usecoupon(couponid, null, hyGraphicOrder.getId(), String.valueOf(payThisOrderAmount));
	  }
	  // Runs last, on the saved order with payTime set, so the expiry check counts from this
	  // payment.
	  create_quick_finish(hyGraphicOrder);
	  return resultBuilder.putSuccess().put("orderNo", hyGraphicOrder.getOrderNo()).put("orderId", hyGraphicOrder.getId()).getResult();
  }
    
  @ResponseBody()
  @RequestMapping(value = "/freecoupon", method = {RequestMethod.POST, RequestMethod.GET} )
  public Map<String, Object> freecoupon(
		@RequestParam(required = false, value = "orderId") String orderId, 
      	@RequestParam(required = false, value = "doctorid") String doctorid,
      	@RequestParam(required = false, value = "isSiMi") Boolean isSiMi,
      	@RequestParam(required = false, value = "isOpenziliao") Boolean isOpenziliao,
      	@RequestParam(required = false, value = "miaosu") String miaosu,
      	@RequestParam(required = false, value = "urls") String urls,
      	@RequestParam(required = false, value = "couponid") String couponid) {
	  ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
      // Pays an ordinary order entirely by coupon in one call; the price is the doctor's
      // graphicPrice, or 0 when the doctor or price is missing.
      DoctorVo doctor = doctorInfoService.findDoctorDetailById(doctorid);
      Float orderAmount = 0f;
      if(doctor != null && doctor.getGraphicPrice() !=null) orderAmount=doctor.getGraphicPrice().floatValue();
      // A missing doctor is replaced by an empty DoctorVo so the order can still carry the
      // requested doctor id.
      if(doctor == null) doctor = new DoctorVo();
      
      HyGraphicOrder hyGraphicOrder=new HyGraphicOrder();
      hyGraphicOrder.setUser(SpUserInfo.getUser());
      doctor.setId(doctorid);
      hyGraphicOrder.setDoctor(doctor);
      hyGraphicOrder.setQuestionDesc(miaosu);
  	  hyGraphicOrder.setWentiSiMi(Boolean.TRUE.equals(isSiMi)?1:0);
  	  hyGraphicOrder.setPublicYinSi(Boolean.TRUE.equals(isOpenziliao)?1:0);
      hyGraphicOrder.setCaseInfo(urls);
      // Status goes straight to PAYED, with pay 0, the full amount as discount and payTime now.
      hyGraphicOrder.setOrderStatus(GraphicOrderStatusEnum.PAYED.getValue());
      hyGraphicOrder.setOrderAmount(orderAmount);
      hyGraphicOrder.setPayAmount(0f);
      hyGraphicOrder.setDiscountAmount(orderAmount);
      hyGraphicOrder.setPayTime(new Date());
      hyGraphicOrder.setOrderSource(2);
      
      // The first-question id is generated here before saving, whereas the payment callback takes
      // it from genListLog's return value.
      String userfirstlogid=IdGen.vestaId();
      hyGraphicOrder.setUserfirstask(userfirstlogid);
      hyGraphicOrder = hyGraphicOrderService.saveOrUpdate(hyGraphicOrder, SpUserInfo.getUser());
      hyGraphicOrderService.genListLog(hyGraphicOrder);
      
      // Unlike quickfreecoupon, the doctor id is passed and the coupon is used even when the
      // amount is 0.
      couponService.usecoupon(couponid, doctorid, hyGraphicOrder.getId(), String.valueOf(orderAmount));
      
      HyGraphicOrder allorder=hyGraphicOrderService.findByPrimaryKey(hyGraphicOrder.getId());
      // A failure to send the offline message is only printed, so the order still comes back as
      // success.
      try {
          graphicChatService.sendOrderOfflineMsg(allorder.getId(),SpUserInfo.getUserId());
      }catch (Exception e){
          e.printStackTrace();
      }
      return resultBuilder.putSuccess().put("orderNo", hyGraphicOrder.getOrderNo()).put("orderId", hyGraphicOrder.getId()).getResult();
  }
    
    
    /**
     * 生成图文订单
     */
    @ResponseBody()
    @RequestMapping(value = "/genOrder", method = {RequestMethod.POST, RequestMethod.GET} )
    public Map<String, Object> genOrder(
            @RequestParam(required = false, value = "doctorid") String doctorid,
            @RequestParam(required = false, value = "isSiMi") Boolean isSiMi,
            @RequestParam(required = false, value = "isOpenziliao") Boolean isOpenziliao,
            @RequestParam(required = false, value = "miaosu") String miaosu,
            @RequestParam(required = false, value = "orderAmount") Float orderAmount,
            @RequestParam(required = false, value = "urls") String urls) {
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();


        // Creates an unpaid ordinary order; the payment callback later marks it PAYED.
        HyGraphicOrder hyGraphicOrder=new HyGraphicOrder();
        hyGraphicOrder.setUser(SpUserInfo.getUser());
        DoctorVo doctor=new DoctorVo();
        doctor.setId(doctorid);
        hyGraphicOrder.setDoctor(doctor);
        hyGraphicOrder.setQuestionDesc(miaosu);
    	hyGraphicOrder.setWentiSiMi(Boolean.TRUE.equals(isSiMi)?1:0);
    	hyGraphicOrder.setPublicYinSi(Boolean.TRUE.equals(isOpenziliao)?1:0);
        hyGraphicOrder.setCaseInfo(urls);
        
        DoctorVo priceDoctor = doctorInfoService.findDoctorDetailById(doctorid);
        // The orderAmount request value is overwritten: the amount always comes from the doctor's
        // graphicPrice, and is 0 when none is found.
        orderAmount = 0f;
        if(priceDoctor != null && priceDoctor.getGraphicPrice() !=null) orderAmount=priceDoctor.getGraphicPrice().floatValue();
        hyGraphicOrder.setOrderAmount(orderAmount);
        hyGraphicOrder.setOrderSource(2);
        hyGraphicOrder = hyGraphicOrderService.saveOrUpdate(hyGraphicOrder, SpUserInfo.getUser());

        return resultBuilder.putSuccess().put("orderNo", hyGraphicOrder.getOrderNo()).put("orderId", hyGraphicOrder.getId()).getResult();
    }
    
    //我问过的医生
    @ResponseBody()
    @RequestMapping(value = "/queryMesslist", method = {RequestMethod.POST, RequestMethod.GET} )
    public Map<String, Object> selectDoctor(@RequestParam(required = false, value = "pageNo") Integer pageNo,
                                              @RequestParam(required = false, value = "pageSize") Integer pageSize,
                                              @RequestParam(required = false, value = "IsHistory") Boolean IsHistory)
    {
    	// IsHistory true lists ended orders; false or missing lists PAYED ones.
    	SpMessageQuery spMessageQuery=new SpMessageQuery();
    	spMessageQuery.setUserId(SpUserInfo.getUser().getId());
		if(IsHistory!=null && IsHistory)
			spMessageQuery.setStatus(new String[] {GraphicOrderStatusEnum.END.getValue().toString()});
		else
			spMessageQuery.setStatus(new String[] {GraphicOrderStatusEnum.PAYED.getValue().toString()});
    	
    Page<SpMessage> spMessagePage=hyGraphicOrderService.selectUserMessage(pageNo,pageSize,spMessageQuery);
   if(spMessagePage.getList()!=null && spMessagePage.getList().size()>0)
   {
      for(int i=0;i<spMessagePage.getList().size();i++)
      {
        	SpMessage spMessage=spMessagePage.getList().get(i);
        	// Each page row is merged with its chat summary: unread count, last content and last
        	// time as epoch milliseconds, each only when present.
        	ChatListVo mongo=graphicChatService.queryChatByMongo(spMessage.getOrderId(),SpUserInfo.getUser().getId());
        	// An order counts as rated (isPingjia 1) when any of the three ratings is set.
        	if(spMessage.getEvaluateFuwu()==null && spMessage.getEvaluateHuifu()==null && spMessage.getEvaluateZhuanye()==null)
        	{
        		spMessage.setIsPingjia(0);
        	}
        	else
        	{ 
        		spMessage.setIsPingjia(1); 
        	}		
        	
    		if(mongo !=null)
    		{
    			if(mongo.getCount()!=null)
    				spMessage.setUnread(mongo.getCount());
    			if(mongo.getContent()!=null)
    				spMessage.setMessageDesc(mongo.getContent());
    			if(mongo.getLastTime()!=null)
                    spMessage.setLastTime(mongo.getLastTime().getTime());
    		}
    		
      	  if(spMessage.getDoctorZiwei()==null || spMessage.getDoctorZiwei().trim().length()==0)
      		  spMessage.setDoctorZiwei("暂无");
      	
      	// The string "null" is substituted only when both photo and buckter are missing.
      	if(spMessage.getPhoto()==null  && spMessage.getBuckter()==null) 
  		{
      		spMessage.setPhoto("null");
      		spMessage.setBuckter("null");
  		}
      	
      	// Runs last so that content taken from the chat summary is also turned into a readable
      	// label.
      	spMessage.setMessageDesc(msgTransfer(spMessage.getMessageDesc()));
      }
    }
    	 ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
		 return resultBuilder.putSuccess().put("msgPage", spMessagePage).getResult();
    }
    
    /**
     * Checks the markers in a fixed order and the first match wins. Example: text holding both
     * "repic[" and "[stoporder]" yields the picture label. Text with no marker comes back
     * unchanged.
     */
    private String msgTransfer(String messageDesc){
    	
    	if(messageDesc.indexOf("shenqingguanli[") != -1){
    		return "您已申请医生管理！";
    	}
    	if(messageDesc.indexOf("yishengyaoqing[") != -1){
    		return "医生邀请管理！";
    	}
        if(messageDesc.indexOf("[juejuechakanyinshi]") != -1){
    		return "您已拒绝医生查看隐私！";
    	}
        if(messageDesc.indexOf("[tongyichakanyinshi]") != -1){
    		return "您已同意医生查看隐私！";
    	}
        if(messageDesc.indexOf("[fasongyinshi]") != -1){
    		return "您已对医生开放隐私资料查看权限！";
    	}
        if(messageDesc.indexOf("[tixingjiesu]") != -1){
    		return "医生结束了订单！";
    	}
        if(messageDesc.indexOf("huodeyonghuyinshi[") != -1){
    		return "医生申请查看隐私病例！";
    	}
        if(messageDesc.indexOf("repic[") != -1){
    		return "[图片]";
    	}
        if(messageDesc.indexOf("[stoporder]") != -1){
    		return "[订单关闭]";
    	}
        if(messageDesc.indexOf("spvoice[") != -1){
    		return "[语音]";
    	}
        return messageDesc;
    }
  //微信- 订单 -  支付完成的回调函数
    @RequestMapping(value = {"/graphic_ordering_redirect"}, method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    public synchronized Map<String,Object> graphic_ordering_redirect(@RequestParam(required = false, value = "orderId") String orderId,
                                       @RequestParam(required = false, value = "payAmount") Float payAmount,@RequestParam(required = false, value = "couponId") String couponId,HttpServletRequest request){
    	 // synchronized makes callbacks on this controller instance run one at a time; together
    	 // with the payTime check below, a repeated callback for the same order changes nothing.
    	 ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        System.out.println("图文咨询小程序--支付回调，id="+orderId+";couponId==="+couponId);
        if(orderId==null||orderId.equals(""))
            throw new BusinessException(HaoyunErrors.ORDER_ROOM_ERROR);
        //正文是队列转来的微信支付通知，带 PayUtils.PayCallbackSign 的签名；没有或不符的不算支付
        net.sf.json.JSONObject notice;
        try {
            // The whole body is read as UTF-8 JSON; unreadable or non-JSON bodies end in
            // VALIDATE_ERROR before the order is touched.
            notice = net.sf.json.JSONObject.fromObject(IOUtils.toString(request.getInputStream(), "UTF-8"));
        } catch (Exception e) {
            throw new BusinessException(HaoyunErrors.VALIDATE_ERROR);
        }
        // The signature is recomputed from the notice and must equal its sign field.
        if(!PayUtils.PayCallbackSign(notice).equals(notice.get("sign")))
            throw new BusinessException(HaoyunErrors.VALIDATE_ERROR);

        //更新订单支付状态，设置支付金额和支付时间
        HyGraphicOrder hyGraphicOrder = hyGraphicOrderService.findByPrimaryKey(orderId);
        // A set payTime means this order was already processed, so success is returned without
        // changes.
        if(hyGraphicOrder.getPayTime() != null)
            return resultBuilder.putSuccess().getResult();
        // Ordinary orders become PAYED and get their list log; quick orders become ORDER and are
        // handed to create_quick_finish, which saves the order once before payTime is set here.
        if(hyGraphicOrder.getIsFastGraphic() == null || hyGraphicOrder.getIsFastGraphic()==0){
	        try {
	            graphicChatService.sendOrderOfflineMsg(orderId,hyGraphicOrder.getUser().getId());
	        }catch (Exception e){
	            e.printStackTrace();
	        }

	        hyGraphicOrder.setOrderStatus(GraphicOrderStatusEnum.PAYED.getValue());
	        //生成listid
	        String userFirst=hyGraphicOrderService.genListLog(hyGraphicOrder);
	        hyGraphicOrder.setUserfirstask(userFirst);
        }else{
        	hyGraphicOrder.setOrderStatus(GraphicOrderStatusEnum.ORDER.getValue());
        	create_quick_finish(hyGraphicOrder);
        }
        hyGraphicOrder.setPayTime(new Date());

        // Amounts change only for a non-negative payAmount. For a quick order with a replaced
        // order, payment is added to what was paid before. Example: old pay 20, new amount 30,
        // payAmount 5 gives pay 25 and discount 5. For any other order, amount 20 with payAmount
        // 18 gives discount 2.
        if(payAmount!=null && payAmount>=0)
		  //设置订单（订单实际支付金额）
        {
        	if(hyGraphicOrder.getIsFastGraphic()!=null && hyGraphicOrder.getIsFastGraphic()==1
        			&& hyGraphicOrder.getOldOrderId() != null && hyGraphicOrder.getOldOrderId().length() > 0){
        		HyGraphicOrder oldOrder = hyGraphicOrderService.findByPrimaryKey(hyGraphicOrder.getOldOrderId());
        		Float payThisOrderAmount = hyGraphicOrder.getOrderAmount() - oldOrder.getOrderAmount();
        		// When the new amount is below the old one, the old amount, discount and pay are
        		// copied and the callback's payAmount is not recorded.
        		if(payThisOrderAmount < 0){
        			hyGraphicOrder.setOrderAmount(oldOrder.getOrderAmount());
        			hyGraphicOrder.setDiscountAmount(oldOrder.getDiscountAmount());
        			hyGraphicOrder.setPayAmount(oldOrder.getPayAmount());
        		}else{
	        		Float zhifujine = payAmount + oldOrder.getPayAmount();
	            	hyGraphicOrder.setPayAmount(zhifujine);
	            	Float yhjprice = hyGraphicOrder.getOrderAmount() - zhifujine;
	            	hyGraphicOrder.setDiscountAmount(yhjprice);
        		}
        		oldOrder.setOrderStatus(GraphicOrderStatusEnum.CANCELED.getValue());
        		hyGraphicOrderService.saveOrUpdate(oldOrder, SpUserInfo.getUser());
        	}else{
                hyGraphicOrder.setPayAmount(payAmount);
                Float discount=hyGraphicOrder.getOrderAmount()-payAmount;
                hyGraphicOrder.setDiscountAmount(discount);
        	}
        }
        
        // This save persists payTime, status and amounts together; the user comes from MUserInfo,
        // whereas the old order above is saved with SpUserInfo's user.
        hyGraphicOrderService.saveOrUpdate(hyGraphicOrder, MUserInfo.getUserInfoValue());

        //优惠券绑定订单

		if(couponId!=null && couponId.trim().length()>0)
		
		{
			   // The coupon is bound using the order amount, not the amount paid, and with an
			   // empty doctor id.
			   couponService.usecoupon(couponId,"",hyGraphicOrder.getId(),String.valueOf(hyGraphicOrder.getOrderAmount()));
		}
        
        return resultBuilder.putSuccess().getResult();
    }
    
    
    
    //获取新消息
    @ResponseBody()
    @RequestMapping(value = "/getNewMsg", method = {RequestMethod.POST, RequestMethod.GET} )
    public Map<String, Object> getNewAsk() {
    	 // Reports only whether any of the user's RECEIPT or PAYED orders has unread chat
    	 // messages; the loop queries every order even after one is found.
    	 ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
    	
    	//查询列表
    	HyGraphicOrderCondition hyGraphicOrderCondition=new HyGraphicOrderCondition();
    	hyGraphicOrderCondition.setUser(SpUserInfo.getUser());
    	hyGraphicOrderCondition.setOrderStatus1(GraphicOrderStatusEnum.RECEIPT.getValue());
    	hyGraphicOrderCondition.setOrderStatus2(GraphicOrderStatusEnum.PAYED.getValue());
    	boolean haveMsg = false;
    	List<HyGraphicOrder> hyGraphicOrders = hyGraphicOrderService.findListSource(hyGraphicOrderCondition);
    	if(hyGraphicOrders!=null && hyGraphicOrders.size()>0)
    	{  
           for(int i=0;i<hyGraphicOrders.size();i++)
           {
               HyGraphicOrder hyGraphicOrder=hyGraphicOrders.get(i);
               int num=graphicChatService.queryCount(hyGraphicOrder.getId(),SpUserInfo.getUserId());
               if(num>0)
               {
            	   haveMsg=true;
               }
               
           }
    	}
    	
    	Map<String, Object> result = resultBuilder.putSuccess().put("result", haveMsg).getResult();
        
    	  return result;
    }
    
    @ResponseBody()
	@RequestMapping(value = "/getOverdueOrderId", method = {RequestMethod.GET, RequestMethod.POST} )
	public Map<String, Object> getOverdueOrderId(){
		// Returns the ids that getOverdueOrderId yields for the current user, without further
		// filtering.
		ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
		String userId = SpUserInfo.getUserId();
		List<String> list = hyGraphicOrderService.getOverdueOrderId(userId);
		return resultBuilder.putSuccess().put("data",list).getResult();
	}
}
