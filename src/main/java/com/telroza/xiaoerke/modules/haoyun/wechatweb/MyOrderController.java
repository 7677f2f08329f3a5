/*
 * Serves the mobile "my orders" pages and JSON endpoints for the signed-in user taken from
 * MUserInfo, treating userType "doctorHelper" as a doctor helper and any other value as an
 * ordinary user. Page methods set request attributes and return a view name; @ResponseBody methods
 * return maps built with ResponseMapBuilder. summary_detail, order_detail, refund_success and
 * refund_failed call assertMine before loading an order, which asks hyOrderService whether the
 * order falls within the scope the list query uses. change_in_hospital and sure_cancel instead
 * compare the order's user id with the session id and report refusals as resultCode "500".
 * Cancelling an unpaid order also frees its booked slot.
 */
package com.telroza.xiaoerke.modules.haoyun.wechatweb;

import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.common.bean.ParamNotNullError;
import com.telroza.xiaoerke.common.filter.MUserInfo;
import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.modules.haoyun.beans.HaoyunErrors;
import com.telroza.xiaoerke.modules.haoyun.beans.HyConsultationOrderCondition;
import com.telroza.xiaoerke.modules.haoyun.beans.MWebOrderVo;
import com.telroza.xiaoerke.modules.haoyun.entity.HyConsultationOrder;
import com.telroza.xiaoerke.modules.haoyun.entity.HyOrderOptionService;
import com.telroza.xiaoerke.modules.haoyun.entity.HyOrderProposal;
import com.telroza.xiaoerke.modules.haoyun.entity.HySubShiftSchedule;
import com.telroza.xiaoerke.modules.haoyun.enums.ExamineStatusEnum;
import com.telroza.xiaoerke.modules.haoyun.enums.OrderStatusEnum;
import com.telroza.xiaoerke.modules.haoyun.service.HyHospitalRelationService;
import com.telroza.xiaoerke.modules.haoyun.service.HyOrderOptionServiceService;
import com.telroza.xiaoerke.modules.haoyun.service.HyOrderService;
import com.telroza.xiaoerke.modules.haoyun.service.HyTelereferenceCommonSourceService;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.service.DoctorInfoService;
import com.telroza.xiaoerke.modules.sys.service.HospitalInfoService;
import com.telroza.xiaoerke.modules.sys.service.UserInfoService;

import java.text.SimpleDateFormat;
import java.util.Date;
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
 * @Description: 我的订单
 */
@Controller
@RequestMapping(value = "${haoyun.mweb_path}/myorder")
public class MyOrderController {

	@Autowired
	private DoctorInfoService doctorInfoService;
	@Autowired
	private HospitalInfoService hospitalInfoService;
	@Autowired
	private HyHospitalRelationService hyHospitalRelationService;
	@Autowired
	private HyOrderService hyOrderService;
	@Autowired
	private HyTelereferenceCommonSourceService hyTelereferenceCommonSourceService;
	@Autowired
	private HyOrderOptionServiceService hyOrderOptionServiceService;
	@Autowired
	private UserInfoService userInfoService;

	/**
	 * order_id is required; assertMine runs before the order is loaded, so an order outside the
	 * caller's scope throws NO_AUTHORITY instead of rendering.
	 */
	@RequestMapping(value = "/summary_detail", method = {RequestMethod.POST, RequestMethod.GET})
	public String summary_detail(@RequestParam(value = "order_id", required = false) String order_id,
								 HttpServletRequest request,HttpServletResponse response){

		if (order_id == null || order_id.equals("")) {
			throw new BusinessException(new ParamNotNullError("order_id"));
		}
		assertMine(order_id);
		//获取order信息
		HyConsultationOrder order = hyOrderService.findById(order_id);
		//获取时间
		if (order.getSubShift() != null) {
			// For a sub-shift booking the display time is the shift date as yyyy-MM-dd, a space,
			// then the shift time string as stored.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String time = sdf.format(order.getSubShift().getShiftDate());
			time = time + " " + order.getSubShift().getShiftTime();
			order.setTime(time);
		}

		// The proposal lookup takes an array of order ids; here it holds only this one.
		String [] ids = new String[1];
		ids[0] = order_id;
		List<HyOrderProposal> list = hyOrderService.findHyOrderProposalListByOrderId(ids);
		if(list != null && list.size() > 0){
			// Proposal names are appended with single spaces onto any name the order already has:
			// an order with none and proposals "A" and "B" ends with "A B". proposalList is set
			// only when at least one proposal exists.
			for(HyOrderProposal hyOrderProposal:list){
				if(order.getProposalName() != null) {
					order.setProposalName(order.getProposalName() + " " + hyOrderProposal.getProposalName());
				}else{
					order.setProposalName(hyOrderProposal.getProposalName());
				}
				request.setAttribute("proposalList",list);

			}
		}
		request.setAttribute("order",order);
		return "myorder/summary_detail";
	}

	/**
	 * Fills contact details when the user row is found, then returns the helper list view for
	 * doctor helpers and the user list view otherwise.
	 */
	@RequestMapping(value = "/all_list", method = {RequestMethod.POST, RequestMethod.GET})
	public String all_list(HttpServletRequest request,HttpServletResponse response){
		User user = userInfoService.getUserById(MUserInfo.getUserInfoValue().getId());
		if(user != null) {
			request.setAttribute("name", user.getName());
			request.setAttribute("mobile", user.getMobile());
			request.setAttribute("openid", user.getOpenid());
		}
		//区分是医助，还是用户
		if (MUserInfo.getUserInfoValue().getUserType() != null && MUserInfo.getUserInfoValue().getUserType().equals("doctorHelper")){
			return "myorder/yizhu_list";
		}else {
			return "myorder/all_list";
		}
	}
	/**
	 * Same contact attributes as all_list, but one view for every user type.
	 */
	@RequestMapping(value = "/notpay_list", method = {RequestMethod.POST, RequestMethod.GET})
	public String notpay_list(HttpServletRequest request,HttpServletResponse response){
		User user = userInfoService.getUserById(MUserInfo.getUserInfoValue().getId());
		if(user != null) {
			request.setAttribute("name", user.getName());
			request.setAttribute("mobile", user.getMobile());
			request.setAttribute("openid", user.getOpenid());
		}
		return "myorder/notpay_list";
	}
	@RequestMapping(value = "/alreadypay_list", method = {RequestMethod.POST, RequestMethod.GET})
	public String alreadypay_list(HttpServletRequest request,HttpServletResponse response){
		return "myorder/alreadypay_list";
	}
	@RequestMapping(value = "/tuikuan_list", method = {RequestMethod.POST, RequestMethod.GET})
	public String tuikuan_list(HttpServletRequest request,HttpServletResponse response){
		return "myorder/tuikuan_list";
	}
	//记录入院日期
	@RequestMapping(value = "/change_in_hospital", method = {RequestMethod.POST, RequestMethod.GET})
	@ResponseBody
	public Map<String, Object> change_in_hospital(HttpServletRequest request,HttpServletResponse response) throws Exception {
		String orderId = request.getParameter("orderId");
		//获取对应的order
		HyConsultationOrder consultationOrder = hyOrderService.findById(orderId);
		// The check below accepts only the order's own user; unlike assertMine, it has no
		// doctor-helper branch.
		ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
		//只能记录自己订单的入院日期
		if (consultationOrder == null || consultationOrder.getUser() == null || !MUserInfo.getUserInfoValue().getId().equals(consultationOrder.getUser().getId())) {
			return resultBuilder.put("resultCode", "500").put("resultMsg", "无权操作该订单").getResult();
		}
		// Any status other than END stamps the current time as the in-hospital date and saves the
		// whole order; END gets resultCode "500".
		if( consultationOrder.getOrderStatus() != OrderStatusEnum.END.getValue()){
			consultationOrder.setInHospitalDate(new Date());
			hyOrderService.update(consultationOrder);
			Map<String, Object> result = resultBuilder.putSuccess().getResult();
			return result;
		}else{
			Map<String, Object> result = resultBuilder.put("resultCode", "500")
					.put("resultMsg", "订单状态不正确!").getResult();
			return result;
		}

	}
	/**
	 * @Description: 我的订单列表
	 */
	@RequestMapping(value = "/more_list", method = {RequestMethod.POST, RequestMethod.GET})
	@ResponseBody
	public Map<String, Object> more_list(HttpServletRequest request,HttpServletResponse response) {
		// Missing or empty pageNo and pageSize default to 1 and 10. A non-numeric value throws
		// NumberFormatException, as does a non-numeric orderStatus or afterOrderStatus.
		ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
		String pageNoStr = request.getParameter("pageNo");
		String pageSizeStr = request.getParameter("pageSize");
		String orderStatus = request.getParameter("orderStatus");
		String afterOrderStatus = request.getParameter("afterOrderStatus");
		String is_cancel = request.getParameter("is_cancel");
		int pageNo = 1;
		int pageSize = 10;
		if(pageNoStr != null && !pageNoStr.equals("")){
			pageNo = Integer.parseInt(pageNoStr);
		}
		if(pageSizeStr != null && !pageSizeStr.equals("")){
			pageSize = Integer.parseInt(pageSizeStr);
		}

		HyConsultationOrderCondition condition = new HyConsultationOrderCondition();
		// The is_cancel filter applies only when it is not blank.
		if(is_cancel != null && !is_cancel.trim().equals("")){
			condition.setIs_cancel(is_cancel);
		}
		//区分是医助，还是用户
		if (MUserInfo.getUserInfoValue().getUserType() != null && MUserInfo.getUserInfoValue().getUserType().equals("doctorHelper")){
			// Doctor helpers see orders scoped by their own id as helper, sorted by status
			// ascending, then by appointment time newest first, then by the source's sort value.
			// The appointment time comes from the sub-shift date plus shift_no written as two
			// digits, a colon and two digits, or else from the common source date and start time.
			condition.setUserType("doctorHelper");
			condition.setHyDochelperId(MUserInfo.getUserInfoValue().getId());
			condition.setOrderByCondition(" a.order_status asc , case  when sss.shift_date  is not null then  CONCAT ( sss.shift_date ,left(sss.shift_no,2),\":\",right(sss.shift_no,2))  when htcss.date is not null then CONCAT ( htcss.date,htcss.start_time)  end desc ,htcs.sort asc ");
		}else {
			// Ordinary users see their own orders, newest created first; without a session id the
			// query uses user id "GUEST".
			condition.setUserType("user");
			if( MUserInfo.getUserInfoValue() !=null && MUserInfo.getUserInfoValue().getId() != null){
				condition.setUser(new User(MUserInfo.getUserInfoValue().getId()));
			}else{
				condition.setUser(new User("GUEST"));
			}
			condition.setOrderByCondition(" a.create_date desc ");
		}
		if(orderStatus != null && !orderStatus.equals("")){
			condition.setOrderStatus(Long.parseLong(orderStatus));
		}
		if(afterOrderStatus != null && !afterOrderStatus.equals("")){
			condition.setAfterOrderStatus(Long.parseLong(afterOrderStatus));
		}

		// The service fills the returned Page, and the response carries its page number, size,
		// total count and current rows under pageNo, pageSize, count and data.
		Page<MWebOrderVo> pageCondition=new Page<MWebOrderVo>(pageNo, pageSize);
		Page<MWebOrderVo> page= hyOrderService.findByMWebOrderVoPage(pageCondition,condition);

 		Map<String, Object> result = resultBuilder.putSuccess()
 													 .put("pageNo",page.getPageNo())
													 .put("pageSize", page.getPageSize())
													 .put("count",page.getCount())
													 .put("data", page.getList())
													 .getResult();

		return result;
	}

	/**
	 * 订单须是当前用户的；医助则须在其所在医院（与医助的订单列表同一条件），否则无权查看
	 */
	private void assertMine(String orderId) {
		// Builds a single-order query with the same scope as more_list: helper scope for doctor
		// helpers, the user's own id otherwise. An empty result, including one for an order id
		// that does not exist, throws NO_AUTHORITY.
		HyConsultationOrderCondition condition = new HyConsultationOrderCondition();
		condition.setId(orderId);
		if ("doctorHelper".equals(MUserInfo.getUserInfoValue().getUserType())) {
			condition.setUserType("doctorHelper");
			condition.setHyDochelperId(MUserInfo.getUserInfoValue().getId());
		} else {
			condition.setUser(new User(MUserInfo.getUserInfoValue().getId()));
		}
		if (hyOrderService.findOrderList(condition).isEmpty()) {
			throw new BusinessException(HaoyunErrors.NO_AUTHORITY);
		}
	}

	/**
	 * Standalone entry that prints the page number a Page reports when built for page 3 with size
	 * 20.
	 */
	public static void main(String[] args) {
		Page<MWebOrderVo> voPage = new Page<MWebOrderVo>(3,20);
		System.out.println(voPage.getPageNo());
	}

	/**
	 * @Description: 订单详情
	 */
	@RequestMapping(value = "/order_detail", method = {RequestMethod.POST, RequestMethod.GET})
	public String order_detail(HttpServletRequest request,HttpServletResponse response) {
		// A missing or empty order_id throws ParamNotNullError. Otherwise assertMine runs first,
		// then the order is wrapped in MWebOrderVo, flagged for doctor helpers, and shown with its
		// option services.
		String orderId = request.getParameter("order_id");
		if (orderId != null && !orderId.equals("")) {
			assertMine(orderId);
			HyConsultationOrder consultationOrder = hyOrderService.findById(orderId);

			MWebOrderVo vo = new MWebOrderVo(consultationOrder);
			if (MUserInfo.getUserInfoValue().getUserType() != null && MUserInfo.getUserInfoValue().getUserType().equals("doctorHelper")){
				vo.setUserType("doctorHelper");
			}
			// The example object carries only the order, so the lookup matches option services by
			// order.
			HyOrderOptionService orderOptionService = new HyOrderOptionService();
			orderOptionService.setOrder(consultationOrder);
			List<HyOrderOptionService> list = hyOrderOptionServiceService.findByCondition(orderOptionService);
			request.setAttribute("list",list);
			request.setAttribute("detail", vo);
			return "myorder/order_detail";
		} else {
			throw new BusinessException(new ParamNotNullError("order_id"));
		}
	}



	/**
	 * Only passes orderId to the refund form; ownership is checked when sure_cancel saves.
	 */
	@RequestMapping(value = "/order_cancel", method = {RequestMethod.POST, RequestMethod.GET})
	public String order_cancel(HttpServletRequest request,HttpServletResponse response) {
		String orderId = request.getParameter("order_id");
		if (orderId != null && !orderId.equals("")) {
		 	request.setAttribute("orderId",orderId);
			return "myorder/tuikuan";
		} else {
			throw new BusinessException(new ParamNotNullError("order_id"));
		}
	}
	//点击确认取消，更新数据库
	@RequestMapping(value = "/sure_cancel", method = {RequestMethod.POST, RequestMethod.GET})
	@ResponseBody
	public Map<String, Object> sure_cancel(HttpServletRequest request,HttpServletResponse response) throws Exception {
	 	// reason is stored exactly as the form sends it, including null.
	 	String orderId = request.getParameter("orderId");
		String reason = request.getParameter("reason");

		//获取对应的order
		HyConsultationOrder consultationOrder = hyOrderService.findById(orderId);

		ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
		//只能取消自己的订单
		if (consultationOrder == null || consultationOrder.getUser() == null || !MUserInfo.getUserInfoValue().getId().equals(consultationOrder.getUser().getId())) {
			return resultBuilder.put("resultCode", "500").put("resultMsg", "无权操作该订单").getResult();
		}
		// Orders already END or CANCELED are refused with resultCode "500"; every other order gets
		// the reason and a commit time.
		if( consultationOrder.getOrderStatus() != OrderStatusEnum.END.getValue() && consultationOrder.getOrderStatus() != OrderStatusEnum.CANCELED.getValue()){
			consultationOrder.setRefundReason(reason);
			consultationOrder.setRefundCommitTime(new Date());
			// An unpaid order is cancelled at once with refund status WAIT_EXAMINE_SUCCESS and its
			// slot freed: a common-source booking is released through the source service, and a
			// sub-shift booking has the order detached from its schedule row. Any other status
			// keeps its order status and waits for review as WAIT_EXAMINE.
			if(consultationOrder.getOrderStatus() == OrderStatusEnum.WAIT_PAY.getValue()){
				consultationOrder.setRefundStatus(ExamineStatusEnum.WAIT_EXAMINE_SUCCESS.getValue());

				/**
				 * 待支付状况下，取消订单释放资源
				 */
				//如果常规放号，减号
				consultationOrder.setOrderStatus(OrderStatusEnum.CANCELED.getValue());
				if(consultationOrder.getCommonSource() != null && consultationOrder.getCommonSource().getId() != null && !consultationOrder.getCommonSource().getId().equals("")){
					hyTelereferenceCommonSourceService.releaseCommonSourceByOrderId(consultationOrder.getId());
				}
				//临时加号，去除对应的sub_shift_schedule里面的信息
				if(consultationOrder.getSubShift() != null && consultationOrder.getSubShift().getId() != null && !consultationOrder.getSubShift().getId().equals("")){
					// The schedule row is loaded by id, its order cleared and the row saved, so
					// its other stored values are written back unchanged.
					HySubShiftSchedule subShiftSchedule = hyOrderService.findHySubShiftSchedulById(consultationOrder.getSubShift().getId());
					subShiftSchedule.setOrder(null);
					hyOrderService.updateHySubShiftSchedule(subShiftSchedule);
				}

			}else{
				consultationOrder.setRefundStatus(ExamineStatusEnum.WAIT_EXAMINE.getValue());
			}

			// One update saves the reason, time, refund status and any status change together,
			// after the slot is released.
			hyOrderService.update(consultationOrder);
			Map<String, Object> result = resultBuilder.putSuccess().getResult();
			return result;
		}else{
			Map<String, Object> result = resultBuilder.put("resultCode", "500")
					.put("resultMsg", "订单状态不正确!").getResult();
			return result;
		}
	}

	/**
	 * Same order_id and assertMine checks as order_detail; exposes the view object as detail and
	 * the raw order as oriDetail.
	 */
	@RequestMapping(value = "/refund_success", method = {RequestMethod.POST, RequestMethod.GET})
	public String refund_success(HttpServletRequest request,HttpServletResponse response) {
		String orderId = request.getParameter("order_id");
		if (orderId != null && !orderId.equals("")) {
			assertMine(orderId);
			HyConsultationOrder consultationOrder = hyOrderService.findById(orderId);
			MWebOrderVo vo = new MWebOrderVo(consultationOrder);
			request.setAttribute("detail", vo);
			request.setAttribute("oriDetail", consultationOrder);
			return "myorder/refund_success";
		} else {
			throw new BusinessException(new ParamNotNullError("order_id"));
		}
	}


	/**
	 * Identical to refund_success except for the returned view name.
	 */
	@RequestMapping(value = "/refund_failed", method = {RequestMethod.POST, RequestMethod.GET})
	public String refund_failed(HttpServletRequest request,HttpServletResponse response) {
		String orderId = request.getParameter("order_id");
		if (orderId != null && !orderId.equals("")) {
			assertMine(orderId);
			HyConsultationOrder consultationOrder = hyOrderService.findById(orderId);
			MWebOrderVo vo = new MWebOrderVo(consultationOrder);
			request.setAttribute("detail", vo);
			request.setAttribute("oriDetail", consultationOrder);
			return "myorder/refund_failed";
		} else {
			throw new BusinessException(new ParamNotNullError("order_id"));
		}
	}

	/**
	 * Returns, under key num, the service's count of the session user's orders waiting for
	 * payment.
	 */
	@RequestMapping(value = "/waitPayNum", method = {RequestMethod.POST, RequestMethod.GET})
	@ResponseBody
	public Map<String, Object> waitPayNum(HttpServletRequest request,HttpServletResponse response) throws Exception  {
		ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
		Integer num = hyOrderService.findWaitPayNumByUserId(MUserInfo.getUserInfoValue().getId());
		Map<String, Object> result = resultBuilder.putSuccess().put("num", num).getResult();

		return result;
	}

}
