/*
 * Spring MVC handlers for a mobile web flow that books a remote consultation and then collects the
 * patient data for it. A user picks a doctor and a time slot (a shift schedule or a common-source
 * section), and `ordering` or `commit_order` creates an unpaid order and attaches any optional
 * services. `ediOrderStatus` moves a paid order to PAYED, and only then do the
 * `women_info`/`men_info` pages render. Later pages gather basic info, pregnancy history, medical
 * history, case materials and images, passing `orderId`, `patientId` and `sex` from page to page
 * as request parameters and attributes. The save handlers that take an `orderId` check that the
 * order belongs to the current user from `MUserInfo`, and form posts may redirect through a `next`
 * parameter screened by `isLocalRedirect`.
 */
package com.telroza.xiaoerke.modules.haoyun.wechatweb;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.telroza.xiaoerke.common.bean.BaseErrors;
import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.common.bean.FormatError;
import com.telroza.xiaoerke.common.bean.ParamNotNullError;
import com.telroza.xiaoerke.common.config.Global;
import com.telroza.xiaoerke.common.filter.LoadProjectPath;
import com.telroza.xiaoerke.common.filter.MUserInfo;
import com.telroza.xiaoerke.common.junit.AssertEx;
import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.common.utils.NeedNotLogin;
import com.telroza.xiaoerke.common.utils.OSSObjectTool;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.common.utils.ShortUrlWithoutLogin;
import com.telroza.xiaoerke.modules.common.HYWebAlert;
import com.telroza.xiaoerke.modules.haoyun.beans.DoctorHospitalRelationCondition;
import com.telroza.xiaoerke.modules.haoyun.beans.FamilyPatient;
import com.telroza.xiaoerke.modules.haoyun.beans.HaoyunErrors;
import com.telroza.xiaoerke.modules.haoyun.beans.HyCalendarDataByTelCommonSourceVo;
import com.telroza.xiaoerke.modules.haoyun.beans.HyCaseGroupByAnalysisInfo;
import com.telroza.xiaoerke.modules.haoyun.beans.HyCaseGroupByCreator;
import com.telroza.xiaoerke.modules.haoyun.beans.HyConsultationOrderCondition;
import com.telroza.xiaoerke.modules.haoyun.beans.HyDoctorByTelereferenceSourceCondition;
import com.telroza.xiaoerke.modules.haoyun.beans.HyDoctorByTelereferenceSourceVo;
import com.telroza.xiaoerke.modules.haoyun.beans.HyPatientCondition;
import com.telroza.xiaoerke.modules.haoyun.beans.HyTelereferenceCommonSourceSectionCondition;
import com.telroza.xiaoerke.modules.haoyun.entity.HyCaseMaterial;
import com.telroza.xiaoerke.modules.haoyun.entity.HyCaseMaterialHead;
import com.telroza.xiaoerke.modules.haoyun.entity.HyCaseSubCategory;
import com.telroza.xiaoerke.modules.haoyun.entity.HyCaseTopCategory;
import com.telroza.xiaoerke.modules.haoyun.entity.HyConsultationOrder;
import com.telroza.xiaoerke.modules.haoyun.entity.HyGravidityHistory;
import com.telroza.xiaoerke.modules.haoyun.entity.HyMedicalHistory;
import com.telroza.xiaoerke.modules.haoyun.entity.HyOrderOptionService;
import com.telroza.xiaoerke.modules.haoyun.entity.HyPatient;
import com.telroza.xiaoerke.modules.haoyun.entity.HySubShiftSchedule;
import com.telroza.xiaoerke.modules.haoyun.entity.HyTelereferenceCommonSource;
import com.telroza.xiaoerke.modules.haoyun.entity.HyTelereferenceCommonSourceSection;
import com.telroza.xiaoerke.modules.haoyun.enums.OrderStatusEnum;
import com.telroza.xiaoerke.modules.haoyun.enums.RoomStatusEnum;
import com.telroza.xiaoerke.modules.haoyun.enums.SexEnum;
import com.telroza.xiaoerke.modules.haoyun.service.HyCaseMaterialService;
import com.telroza.xiaoerke.modules.haoyun.service.HyCaseSubCategoryService;
import com.telroza.xiaoerke.modules.haoyun.service.HyCaseTopCategoryService;
import com.telroza.xiaoerke.modules.haoyun.service.HyGravidityHistoryService;
import com.telroza.xiaoerke.modules.haoyun.service.HyHospitalRelationService;
import com.telroza.xiaoerke.modules.haoyun.service.HyMedicalHistoryService;
import com.telroza.xiaoerke.modules.haoyun.service.HyOrderOptionServiceService;
import com.telroza.xiaoerke.modules.haoyun.service.HyOrderService;
import com.telroza.xiaoerke.modules.haoyun.service.HyPatientService;
import com.telroza.xiaoerke.modules.haoyun.service.HyTelereferenceCommonSourceSectionService;
import com.telroza.xiaoerke.modules.haoyun.service.HyTelereferenceCommonSourceService;
import com.telroza.xiaoerke.modules.haoyun.service.HyTelereferenceSourceService;
import com.telroza.xiaoerke.modules.sys.entity.Dict;
import com.telroza.xiaoerke.modules.sys.entity.DoctorHospitalRelationVo;
import com.telroza.xiaoerke.modules.sys.entity.HospitalVo;
import com.telroza.xiaoerke.modules.sys.entity.SysPropertyVoWithBLOBsVo;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.service.DictService;
import com.telroza.xiaoerke.modules.sys.service.DoctorInfoService;
import com.telroza.xiaoerke.modules.sys.service.HospitalInfoService;
import com.telroza.xiaoerke.modules.sys.service.SysPropertyServiceImpl;
import com.telroza.xiaoerke.modules.sys.service.UserInfoService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import org.apache.tika.metadata.Metadata;
import org.apache.tika.mime.MediaType;
import org.apache.tika.mime.MimeType;
import org.apache.tika.mime.MimeTypeException;
import org.apache.tika.mime.MimeTypes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

/**
 * Every handler URL sits under the `haoyun.mweb_path` config value plus `/order`; `reminder` reads
 * the same config key to build its redirect, so changing the mapping means changing both.
 */
@Controller
@RequestMapping(value = "${haoyun.mweb_path}/order")
public class OrderController {
	@Autowired
	private DoctorInfoService doctorInfoService;
	@Autowired
	private HospitalInfoService hospitalInfoService;
	@Autowired
	private HyHospitalRelationService hyHospitalRelationService;
	@Autowired
	private HyOrderService hyOrderService;
	@Autowired
	private HyPatientService hyPatientService;
	@Autowired
	private HyCaseTopCategoryService hyCaseTopCategoryService;
	@Autowired
	private HyCaseSubCategoryService hyCaseSubCategoryService;
	@Autowired
	private  HyGravidityHistoryService hyGravidityHistoryService;
	@Autowired
	private HyMedicalHistoryService hyMedicalHistoryService;
	@Autowired
	private HyCaseMaterialService hyCaseMaterialService;
	/**
	 * Supplies the stored order price; `appointment_info` and `select_vip_reservation_time` divide
	 * it by 100 before putting it on the page.
	 */
	@Autowired
	private SysPropertyServiceImpl sysPropertyService;
	@Autowired
	private HyTelereferenceCommonSourceSectionService hyTelereferenceCommonSourceSectionService;
	@Autowired
	private HyTelereferenceSourceService hyTelereferenceSourceService;
	@Autowired
	private HyTelereferenceCommonSourceService hyTelereferenceCommonSourceService;
	/**
	 * Spring controllers are singletons by default, so this field and its accessors are one value
	 * shared by every request this controller handles.
	 */
	private HyPatient hyPatient;

	@Autowired
	private UserInfoService userInfoService;

	@Autowired
	private DictService dictService;

	@Autowired
	private HyOrderOptionServiceService hyOrderOptionServiceService;

	/**
	 * Written to only by `submit_cases`, which logs the raw case-material JSON it receives.
	 */
	Logger logger = LoggerFactory.getLogger(getClass());
	
	/**
	 * Chooses the first page for an order: the reminder view while the order's female patient has
	 * no stored name, otherwise a redirect to the women-info page. The `orderId` parameter must
	 * name an existing order, because `order` is dereferenced without a null check.
	 */
	@RequestMapping(value = "/reminder", method = {RequestMethod.POST, RequestMethod.GET})
	public String reminder(HttpServletRequest request,HttpServletResponse response){
		String orderId=request.getParameter("orderId");
		request.setAttribute("orderId", orderId);
		HyConsultationOrder order=hyOrderService.findById(orderId);
		// The attached female patient is reloaded by its id so the name test uses the stored
		// record; an order without a female patient gives null here and falls into the reminder
		// branch.
		HyPatient hp=order.getFemalePatient()==null?null:hyPatientService.selectByPrimaryKey(order.getFemalePatient().getId());
		if(hp==null||hp.getName()==null||hp.getName().equals("")){
			return "reminder";
		}else{
			try {
				// The redirect URL is built from the request's base URL, the configured mobile
				// path and the order id, for example base + path +
				// "/order/women_info.do?orderId=42".
				response.sendRedirect(LoadProjectPath.getBaseurl(request)+Global.getConfig("haoyun.mweb_path")+"/order/women_info.do?orderId="+order.getId());
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Returning null once `sendRedirect` has run tells Spring that no view needs to be
			// rendered; an IOException is only printed, and null is still returned.
			return null;
		}

	}


	/**
	 * 预约问诊 基本信息
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping(value = "/appointment_info", method = {RequestMethod.POST, RequestMethod.GET})
	@ShortUrlWithoutLogin(title="预约问诊")
	public String appointment_info(HttpServletRequest request,HttpServletResponse response){
		// `MUserInfo` gives only the current user's id here, and the full user is reloaded so that
		// name, mobile and openid can pre-fill the form; a null result leaves those attributes
		// unset.
		User user = userInfoService.getUserById(com.telroza.xiaoerke.common.filter.MUserInfo.getUserInfoValue().getId());
        if(user != null) {
            request.setAttribute("name", user.getName());
            request.setAttribute("mobile", user.getMobile());
            request.setAttribute("openid", user.getOpenid());
        }
		String id = request.getParameter("id");//医生关系ID
		// An absent or empty doctor-hospital relation id ends the request with
		// `APPLY_DOCTOR_ID_NOT_NULL` instead of rendering an alert page.
		if(id == null || id.equals("")){
			throw new BusinessException(HaoyunErrors.APPLY_DOCTOR_ID_NOT_NULL);
		}else{

			Map<String,Object> doctor_info =  doctorInfoService.getDoctorHospitalRelationInfoById(id);
			if(doctor_info == null){
				return HYWebAlert.alert(request,"提示","未找到该医生");
			}

			// Only a relation whose `enableVideo` value is exactly 1 can be booked; null or any
			// other number leads to the "not opened" alert in the else branch.
			Integer enableVideo = (Integer)doctor_info.get("enableVideo");
			if(enableVideo != null && enableVideo == 1) {
				String hospital_id = doctor_info.get("hospitalId").toString();
				String doctor_name = doctor_info.get("doctorName").toString();
				HospitalVo hospital = hospitalInfoService.getHospitalById(hospital_id);
				String hospital_name = hospital.getName();
				// The center hospital shown on the page is the first entry returned for this sub
				// hospital, so at least one relation must exist or `get(0)` throws.
				List<HospitalVo> hospitalVoList = hyHospitalRelationService.selectHospitalListBySubHospitalId(hospital_id);
				SysPropertyVoWithBLOBsVo sysPropertyVoWithBLOBsVo =sysPropertyService.querySysProperty();


				request.setAttribute("hospital_name",hospital_name);
				request.setAttribute("hospital_id",hospital_id);
				request.setAttribute("doctor_name",doctor_name);
				request.setAttribute("id",id);
				request.setAttribute("center_hospital_name",hospitalVoList.get(0).getName());
				request.setAttribute("center_hospital_details",hospitalVoList.get(0).getDetails());
				request.setAttribute("center_hospital_id",hospitalVoList.get(0).getId());
				// The stored price is kept in hundredths of the displayed amount: a stored 30000
				// becomes 300.0, and 12345 becomes 123.45, because `intValue()` is divided by the
				// double 100.0.
				Double price = sysPropertyVoWithBLOBsVo.getOrderPrice().intValue() / 100.0;
				request.setAttribute("price",price);

				return "order/appointment_info_tip";
			}else{
				return HYWebAlert.alert(request,"提示","该医生未开通远程咨询");
			}
		}

	}
	/**
	 * 预约问诊 基本信息确认
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping(value = "/appointment_info_sure", method = {RequestMethod.POST, RequestMethod.GET})
	public String appointment_info_sure(HttpServletRequest request,HttpServletResponse response){
		// Confirmation step after `appointment_info`: it takes the hospital and doctor values back
		// from the request parameters instead of reloading them, and it adds the list of
		// selectable center hospitals and optional services.
		User user = userInfoService.getUserById(com.telroza.xiaoerke.common.filter.MUserInfo.getUserInfoValue().getId());
		if(user != null){
			request.setAttribute("name",user.getName());
			request.setAttribute("mobile",user.getMobile());
			request.setAttribute("openid",user.getOpenid());
		}

		//订单金额
		SysPropertyVoWithBLOBsVo sysPropertyVoWithBLOBsVo =sysPropertyService.querySysProperty();

		// These four values come straight from the previous page's form and are echoed unchanged,
		// so the next step (`ordering`) gets the same ids.
		request.setAttribute("hospital_name",request.getParameter("hospital_name"));
		request.setAttribute("hospital_id",request.getParameter("hospital_id"));
		request.setAttribute("doctor_name",request.getParameter("doctor_name"));
		request.setAttribute("id",request.getParameter("id"));
		List<HospitalVo> hospitalVoList = hyHospitalRelationService.selectHospitalListBySubHospitalId(request.getParameter("hospital_id"));

		Dict dict = new Dict();
		dict.setType("option_service");
		// Optional add-on services are the dictionary rows of type `option_service`; their ids
		// return later in `didArr` when the order is placed.
		List<Dict> dict1 = dictService.findList(dict);
		request.setAttribute("dict", dict1);
		request.setAttribute("hospitalVoList",hospitalVoList);
		return "order/appointment_info";
	}

	/**
	 * 开始下单
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping(value = "/ordering", method = {RequestMethod.POST, RequestMethod.GET})
	@ResponseBody
	public Map<String,Object> ordering(HttpServletRequest request,HttpServletResponse response){
		// Creates an unpaid order for a shift schedule slot and returns its id and number as JSON.
		// Steps in order: check the doctor allows video, confirm the slot has no order yet, insert
		// the order, link the slot to it, then save one option-service row per selected dictionary
		// id.
		ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
		 String hospital_id=request.getParameter("hospital_id");
		String id=request.getParameter("id");//医生关系ID
		String center_hospital_id=request.getParameter("yy_hospital_id");
		String center_doctor_hrId = request.getParameter("center_doctor_id");
		String name=request.getParameter("name");
		String mobile=request.getParameter("mobile");
		String shift_id=request.getParameter("shift_id");//班次ID
		String payAmount=request.getParameter("payAmount");
		// `didArr` is a comma-separated list of dictionary ids that the page ends with a trailing
		// separator, for example "d1,d2,".
		String didArr = request.getParameter("didArr");


		Map<String,Object> doctor_info =  doctorInfoService.getDoctorHospitalRelationInfoById(id);
		// A missing relation gives a null map, which is turned into a null `enableVideo` here, so
		// it reaches the `DOCTOR_NOT_ENABLE_VIDEO` exception rather than failing on the map.
		Integer enableVideo = doctor_info == null ? null : (Integer)doctor_info.get("enableVideo");
		if(enableVideo!=null && enableVideo == 1) {
			//获取基本信息
			User user=com.telroza.xiaoerke.common.filter.MUserInfo.getUserInfoValue();
			HyConsultationOrder order=new HyConsultationOrder();
			order.setId(IdGen.uuid());
			order.setCreateDate(new Date());
			order.setOrderNo(IdGen.orderNo());
			order.setUser(user);
			// The client-sent amount is parsed with `Double.valueOf`; an empty or absent value
			// stores null, and a non-numeric value throws NumberFormatException.
			order.setPayAmount(payAmount!=null&&!payAmount.equals("")?Double.valueOf(payAmount):null);
			order.setOrderStatus(OrderStatusEnum.WAIT_PAY.getValue());
			// The order refers to the slot through an object that carries only the slot id; the
			// full slot is loaded separately below so its current order can be inspected.
			HySubShiftSchedule hySubShiftSchedule = new HySubShiftSchedule();
			hySubShiftSchedule.setId(shift_id);
			order.setSubShift(hySubShiftSchedule);
			HySubShiftSchedule subShiftSchedule = hyOrderService.findHySubShiftSchedulById(shift_id);
			// A slot that already has an order with an id is reported as taken with resultCode
			// "-1" and no order is written.
			if(subShiftSchedule.getOrder() != null && subShiftSchedule.getOrder().getId() != null){
				return resultBuilder.put("resultCode","-1").put("resultMsg","号源已被抢空").getResult();
			}
			// Related hospital and doctor relations are attached as objects holding only their
			// ids, which is enough for the insert to store the references.
			HospitalVo center_hospital = new HospitalVo();
			center_hospital.setId(center_hospital_id);
			order.setCenterHospital(center_hospital);
			DoctorHospitalRelationVo doctorHospitalRelationVo = new DoctorHospitalRelationVo();
			doctorHospitalRelationVo.setId(id);
			order.setSubDoctorRelation(doctorHospitalRelationVo);
			DoctorHospitalRelationVo centerDoctorHospitalRelationVo = new DoctorHospitalRelationVo();
			centerDoctorHospitalRelationVo.setId(center_doctor_hrId);
			order.setCenterDoctorRelation(centerDoctorHospitalRelationVo);


			order.setName(name);
			order.setMobile(mobile);
			// `orderAmount` is set to a fixed 300 no matter what `payAmount` the client sent; the
			// two fields are stored independently.
			order.setOrderAmount(300L);

			// The order is inserted before the slot is updated so that the slot's order reference
			// points at a stored row.
			hyOrderService.insert(order);

			//更新班次，关联订单
			subShiftSchedule.setOrder(order);
			hyOrderService.updateHySubShiftSchedule(subShiftSchedule);

			//插入预约服务（遍历数组）
			if(didArr != null && !didArr.trim().equals("")){
				HyOrderOptionService hyOrderOptionService = null;
				didArr = didArr.substring(0,didArr.length() - 1);
				String[] idArr = didArr.split(",");
				Dict dict = null;
				for(String ids:idArr){
					hyOrderOptionService = new HyOrderOptionService();
					dict = new Dict();
					dict.setId(ids);
					hyOrderOptionService.setDict(dict);
					hyOrderOptionService.setOrder(order);
					// Each option row gets a new id from `IdGen.vestaId()`, the current user as
					// creator, the current time and delete flag "0", and is saved one by one.
					hyOrderOptionService.setId(IdGen.vestaId());
					hyOrderOptionService.setCreateBy(com.telroza.xiaoerke.common.filter.MUserInfo.getUserInfoValue());
					hyOrderOptionService.setCreateDate(new Date());
					hyOrderOptionService.setDelFlag("0");
					hyOrderOptionServiceService.saveHyOrderOptionService(hyOrderOptionService);
				}
			}

			// The success payload nests the new order's id and order number under `orderinfo`,
			// which the page needs to start payment.
			Map<String, Object> order_info = ResponseMapBuilder.newBuilder().put("orderId", order.getId()).put("orderNo", order.getOrderNo()).getResult();
			return resultBuilder.putSuccess().put("orderinfo",order_info).getResult();
		}else{
			throw new BusinessException(HaoyunErrors.DOCTOR_NOT_ENABLE_VIDEO);
		}
	}


	/**
	 * 将订单状态改为已支付（只限本人的、微信支付已通知付款的订单）
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(value = "/ediOrderStatus", method = {RequestMethod.POST, RequestMethod.GET})
	@ResponseBody
	public Map<String,Object> ediOrderStatus(HttpServletRequest request) throws Exception{
		// Marks an order as paid and waiting for a room, but only for the owner and only once a
		// pay time has been recorded on the order.
		ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
		String orderId=request.getParameter("orderId").toString();
		HyConsultationOrder order=hyOrderService.getHyConsultationOrderById(orderId);
		User user=MUserInfo.getUserInfoValue();
		// A missing order, an order without a user, no logged-in user, or a different user id all
		// return resultCode "-1" without touching the order.
		if(order==null||order.getUser()==null||user==null||!user.getId().equals(order.getUser().getId())){
			return resultBuilder.put("resultCode","-1").put("resultMsg","无权操作该订单").getResult();
		}
		// The order must already carry a pay time; without one the call fails with
		// `ORDER_STATUS_ERROR` and the status stays unchanged.
		if(order.getPayTime()==null){
			throw new BusinessException(HaoyunErrors.ORDER_STATUS_ERROR);
		}
		// Order status and room status change together in one update: PAYED plus WAIT_CREATE.
		order.setOrderStatus(OrderStatusEnum.PAYED.getValue());
		order.setRoomStatus(RoomStatusEnum.WAIT_CREATE.getValue());
		hyOrderService.update(order);
		return resultBuilder.putSuccess().getResult();
	}

	/**
	 * 预约时间第一步（时间）
	 * @param dhrId，subHospitalId
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(value = "/bespoke_time", method = {RequestMethod.POST, RequestMethod.GET})
	public String bespoke_time(@RequestParam(value = "dhrId",required=false) String dhrId,
			@RequestParam(value = "subHospitalId",required=false) String subHospitalId,
			HttpServletRequest request)
			throws Exception{
		// Both ids are declared optional for binding, so these assertions turn a missing value
		// into a parameter-not-null business error instead of a binding failure.
		AssertEx.assertNotNullByError(new ParamNotNullError("dhrId"), dhrId);
		AssertEx.assertNotNullByError(new ParamNotNullError("subHospitalId"), subHospitalId);
		Map<String, List<HySubShiftSchedule>> scheduleMap = hyOrderService.selectScheduleMapAfterTodayByDoctor(dhrId, subHospitalId);

		// The outer object is json-lib's `JSONObject` and the per-day array is fastjson's
		// `JSONArray`, as the imports show; the result is sent to the page as a JSON string
		// attribute.
		JSONObject jo=new JSONObject();
		for(String key:scheduleMap.keySet()){
			List<HySubShiftSchedule> list=scheduleMap.get(key);
			if(list!=null && list.size() != 0){
				JSONArray ja=new JSONArray();
				for(HySubShiftSchedule schedule:list){

					JSONObject jsonSche=new JSONObject();
					jsonSche.put("id",schedule.getId());
					jsonSche.put("shiftNo",schedule.getShiftNo());
					// Each slot reports the id of its booked order, or null when no order is
					// attached, which lets the page tell free slots from taken ones.
					jsonSche.put("orderId",schedule.getOrder()==null?null:schedule.getOrder().getId());
					ja.add(jsonSche);
				}
				// Keys whose slot list is null or empty are left out of the JSON completely
				// instead of mapping to an empty array.
				jo.put(key,ja);
			}
		}
		String json=jo.toString();
		request.setAttribute("scheduleMap", json);
		return "order/bespoke_time";
	}
	/**
	 * 女性基础信息
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(value = "/women_info", method = {RequestMethod.POST, RequestMethod.GET})
	public String womenInfo(HttpServletRequest request) throws Exception{
		// Shows the woman's basic-info page for an order. It requires `orderId`, alerts when the
		// order is missing, and refuses orders whose status is still below PAYED.
		String orderId=request.getParameter("orderId");
		if(orderId==null||orderId.equals("")){
			throw new BusinessException(new ParamNotNullError("orderId"));
		}
		HyConsultationOrder order=hyOrderService.getHyConsultationOrderById(orderId);
		if(order==null){
			return HYWebAlert.alert(request,"提示","未找到该订单");
		}
		request.setAttribute("orderId", orderId);
		// The order's user is read without a null check, so the order must have an owner for this
		// line to succeed.
		request.setAttribute("userId", order.getUser().getId());
		if(order!=null&&order.getFemalePatient()!=null){
			request.setAttribute("female_info", order.getFemalePatient());
		}
		// The rule is numeric: any status value lower than PAYED's value throws
		// `ORDER_STATUS_ERROR`, while PAYED or any higher value renders the page.
		if(OrderStatusEnum.PAYED.getValue()>order.getOrderStatus()){
			throw new BusinessException(HaoyunErrors.ORDER_STATUS_ERROR);
		}
		request.setAttribute("order_status", order.getOrderStatus());
		return "order/women_info";
	}
	/**
	 * 男性基础信息
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(value = "/men_info", method = {RequestMethod.POST, RequestMethod.GET})
	public String men_info(HttpServletRequest request) throws Exception{
		// Same checks and order as `womenInfo`, but it exposes the order's male patient as
		// `male_info` and renders the men's page.
		String orderId=request.getParameter("orderId");
		if(orderId==null||orderId.equals("")){
			throw new BusinessException(new ParamNotNullError("orderId"));
		}
		HyConsultationOrder order=hyOrderService.getHyConsultationOrderById(orderId);
		if(order==null){
			return HYWebAlert.alert(request,"提示","未找到该订单");
		}
		request.setAttribute("orderId", orderId);
		request.setAttribute("userId", order.getUser().getId());
		if(order!=null&&order.getMalePatient()!=null){
			request.setAttribute("male_info", order.getMalePatient());
		}
		if(OrderStatusEnum.PAYED.getValue()>order.getOrderStatus()){
			throw new BusinessException(HaoyunErrors.ORDER_STATUS_ERROR);
		}
		request.setAttribute("order_status", order.getOrderStatus());
		return "order/men_info";
	}


	@RequestMapping(value = "/save_base_info", method = {RequestMethod.POST, RequestMethod.GET})
	@ResponseBody
	public Map<String,Object> save_base_info(HttpServletRequest request, HttpServletResponse response, HyPatient hp) throws Exception{
		// AJAX save of a patient's basic info, which then attaches that patient to the caller's
		// order in the slot chosen by sex. It answers resultCode "-1" when the order is not the
		// caller's.
		User user=com.telroza.xiaoerke.common.filter.MUserInfo.getUserInfoValue();
		hp.setUser(user);
		HyPatient patient=hyPatientService.savePatientInfo(hp);
		String orderId=request.getParameter("orderId");
		HyConsultationOrder order=hyOrderService.getHyConsultationOrderById(orderId);
		if(order==null||order.getUser()==null||user==null||!user.getId().equals(order.getUser().getId())){
			return ResponseMapBuilder.newBuilder().put("resultCode","-1").put("resultMsg","无权操作该订单").getResult();
		}
		// A patient whose sex equals FEMALE's value fills the female slot; every other value,
		// including MALE, fills the male slot.
		if(patient.getSex()==SexEnum.FEMALE.getValue()){
			order.setFemalePatient(patient);
		}else{
			order.setMalePatient(patient);
		}
		hyOrderService.update(order);
		return ResponseMapBuilder.newBuilder().putSuccess().getResult();
	}

	@RequestMapping(value = "/save_info", method = {RequestMethod.POST, RequestMethod.GET})
	public String save_info(HttpServletRequest request, HttpServletResponse response, HyPatient hp) throws Exception{
		// Form-post version of `save_base_info`: same save and order linking, but it answers with
		// an alert page or a redirect to the `next` URL.
		User user=com.telroza.xiaoerke.common.filter.MUserInfo.getUserInfoValue();
		hp.setUser(user);
		HyPatient  patient=hyPatientService.savePatientInfo(hp);
		String orderId=request.getParameter("orderId");
		HyConsultationOrder order=hyOrderService.getHyConsultationOrderById(orderId);
		if(order==null||order.getUser()==null||user==null||!user.getId().equals(order.getUser().getId())){
			return HYWebAlert.alert(request,"提示","无权操作该订单");
		}
		if(patient.getSex()==SexEnum.FEMALE.getValue()){
			order.setFemalePatient(patient);
		}else{
			order.setMalePatient(patient);
		}
		hyOrderService.update(order);
		// The saved patient's id is offered as placeholder `patientId`, so a `next` URL can
		// include the record that was just created.
		Map<String,String> param=new HashMap<>();
		param.put("patientId", patient.getId());
		if(redirctByNext(request, response, param)){
			return null;
		}
		// When there is no usable `next` target, the handler returns an empty view name.
		return "";
	}

	/**
	 * Redirects to the `next` request parameter after filling its `@{name}` placeholders from
	 * `param`. It returns true only when a redirect was sent; a missing `next` or a target that
	 * fails `isLocalRedirect` returns false and sends nothing.
	 */
	private boolean redirctByNext(HttpServletRequest request, HttpServletResponse response, Map<String, String> param) throws IOException {
		String next = request.getParameter("next");
		if (next==null){
			return false;
		}
		if(param!=null) {
			for (String k : param.keySet()) {
				// Each key becomes a regex that allows whitespace inside the braces, so with
				// patientId = "p7" both "@{patientId}" and "@{ patientId }" become "p7".
				next =next.replaceAll("\\@\\{\\s*" + k + "\\s*\\}", param.get(k));
			}
		}
		// Placeholders are filled before the check, so the final URL is the one that gets
		// validated.
		if(!isLocalRedirect(request, next)){
			return false;
		}
		response.sendRedirect(next);
		return true;
	}

	/**
	 * Decides whether a `next` target stays on this site. A URL starting with the site's base URL
	 * passes; "//" prefixes and any control character or backslash fail; otherwise a target passes
	 * only if it has no scheme.
	 */
	private boolean isLocalRedirect(HttpServletRequest request, String next) {
		String target = next.trim();
		String base = LoadProjectPath.getBaseurl(request);
		if (!base.endsWith("/")) {
			base = base + "/";
		}
		if (target.startsWith(base)) {
			return true;
		}
		// `(?s)` lets `.` match line breaks, so a control character anywhere in the string,
		// newlines included, rejects the target.
		if (target.startsWith("//") || target.matches("(?s).*[\\x00-\\x1f\\\\].*")) {
			return false;
		}
		int colon = target.indexOf(':');
		return colon < 0 || target.substring(0, colon).matches(".*[/?#].*");
	}

	/**
	 * 提交病例资料
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@ResponseBody
	@RequestMapping(value = "/submit_cases", method = {RequestMethod.POST, RequestMethod.GET})
	public Map<String,Object> submit_cases(@RequestParam(value = "data",required=false) String jsonStr,
									@RequestParam(value = "headData",required=false) String jsonHeadStr,
									@RequestParam(value = "patient_id",required=false) String patient_id){
		// Replaces a patient's case materials with the submitted lists. `patient_id` and `data`
		// are required; `headData` may be absent.
		AssertEx.assertNotNullByError(new ParamNotNullError("patient_id"), patient_id);
		AssertEx.assertNotNullByError(new ParamNotNullError("data"), jsonStr);
		logger.info(" 保存病历时，前台发送的数据格式: " + jsonStr );
		List<HyCaseMaterialHead> headList = null;
	    List<HyCaseMaterial> list=null;
		try {
			// Both strings are parsed with fastjson into typed lists, and any parse failure
			// becomes `BaseErrors.FORMAT_ERROR` after the stack trace is printed.
			headList = JSON.parseArray(jsonHeadStr, HyCaseMaterialHead.class);
			list = JSON.parseArray(jsonStr, HyCaseMaterial.class);
		} catch (Exception e) {
			e.printStackTrace();
			throw new BusinessException(BaseErrors.FORMAT_ERROR);
		}

		// The head list, the material list, the patient id and the current user's id all go to the
		// case-material service in a single call.
		hyCaseMaterialService.updateMaterialsByPatientId(headList, list,patient_id, MUserInfo.getUserInfoValue().getId());
		return ResponseMapBuilder.newBuilder().putSuccess().getResult();
	}

	/**
	 * 女性病例资料
	 * @param patient_id
	 * @param sex
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(value = "/cases", method = {RequestMethod.POST, RequestMethod.GET})
	public String women_cases(@RequestParam(value = "patient_id",required=false) String patient_id,
							  @RequestParam(value = "sex",required=false) Integer sex,
												HttpServletRequest request)
			throws Exception{
		// Renders the case-material page for a patient, with the category tree for the chosen sex
		// as JSON. `sex` falls back to MALE's value when it is missing or is neither MALE nor
		// FEMALE.
		AssertEx.assertNotNullByError(new ParamNotNullError("patient_id"), patient_id);
		if(sex==null){
			sex=SexEnum.MALE.getValue();
		}else{
			if(sex!=SexEnum.MALE.getValue()&&sex!=SexEnum.FEMALE.getValue()){
				sex=SexEnum.MALE.getValue();
			}
		}
		// A null result from the service is replaced with an empty list so the page always
		// receives a list.
		List<HyCaseMaterialHead> caseMaterialHeadLists = hyCaseMaterialService.getCaseMaterialList(patient_id);
		if (caseMaterialHeadLists == null) caseMaterialHeadLists = new ArrayList<>();
		request.setAttribute("cases",caseMaterialHeadLists);
		// The category source holds separate female and male top-level lists; the normalized `sex`
		// picks which one is used.
		FamilyPatient<List<HyCaseTopCategory>> hyCaseTopCategories=hyCaseTopCategoryService.getFamilyTopCategories();
		List<HyCaseTopCategory> hyCaseTopCategoryList=null;
		//topcategory
		if(sex==SexEnum.FEMALE.getValue()) {
			hyCaseTopCategoryList=hyCaseTopCategories.getFemale();
		}else {
			hyCaseTopCategoryList=hyCaseTopCategories.getMale();
		}
		// All subcategories are loaded once and grouped under their top category by the nested
		// loop below.
		List<HyCaseSubCategory> hyCaseSubCategoryList=hyCaseSubCategoryService.getSubCategories();
		List<HyCaseSubCategory> subCategories =new ArrayList();
		JSONArray jsonArray = new JSONArray();
		JSONArray hyCaseTopCategoryJsonArray=new JSONArray();
		// Two arrays are built: `hyCaseTopCategoryList` holds {id, name} for each top category,
		// and `jsonArray` holds {top_id, top_sub_list} with the matching subcategories' id, name
		// and orderby. The matching compares every subcategory's top-category id with each top id,
		// so the work is tops × subs.
		for (int i = 0 ; i < hyCaseTopCategoryList.size() ; i++) {
			JSONObject hyCaseTopCategoryJson=new JSONObject();
			hyCaseTopCategoryJson.put("id",hyCaseTopCategoryList.get(i).getId());
			hyCaseTopCategoryJson.put("name",hyCaseTopCategoryList.get(i).getName());
			hyCaseTopCategoryJsonArray.add(hyCaseTopCategoryJson);
			JSONObject jsonObject = new JSONObject();
			JSONArray ja=new JSONArray();
			for (int j =0 ; j < hyCaseSubCategoryList.size() ; j++){
				if(hyCaseSubCategoryList.get(j).getTopCategory().getId().equals(hyCaseTopCategoryList.get(i).getId())) {
					JSONObject jsonb=new JSONObject();
					jsonb.put("id",hyCaseSubCategoryList.get(j).getId());
					jsonb.put("name",hyCaseSubCategoryList.get(j).getName());
					jsonb.put("orderby",hyCaseSubCategoryList.get(j).getOrderby());
					ja.add(jsonb);
				}
			}
			jsonObject.put("top_id",hyCaseTopCategoryList.get(i).getId());
			jsonObject.put("top_sub_list",ja);
			jsonArray.add(jsonObject);

		}
		// The page gets the `orderId` parameter back so it can link to the next step for the same
		// order.
		request.setAttribute("orderId",request.getParameter("orderId"));
		request.setAttribute("hyCaseTopCategoryList", hyCaseTopCategoryJsonArray);
		request.setAttribute("jsonArray", jsonArray);
		request.setAttribute("patientId", patient_id);
		request.setAttribute("sex", sex);

		// `orderId` is required at this point, because `toString()` is called on the parameter and
		// the loaded order is read without a null check.
		String orderId=request.getParameter("orderId").toString();
		HyConsultationOrder order=hyOrderService.getHyConsultationOrderById(orderId);
		request.setAttribute("order_status", order.getOrderStatus());

		return "order/cases";
	}

	@RequestMapping(value = "/exits_cases", method = {RequestMethod.POST, RequestMethod.GET})
	@ResponseBody
	public Map<String,Object> exits_cases(@RequestParam(value = "idNo",required=false) String idNo,
							  @RequestParam(value = "sex",required=false) Integer sex,
							  @RequestParam(value = "pageNo",required=false) Integer pageNo,
							  @RequestParam(value = "pageSize",required=false) Integer pageSize){
		// Pages through earlier case materials found by ID-card number, optionally filtered by
		// sex, grouped by creator and then by analysis category, and fills in category names.
		// Without paging parameters it uses page 1 with 60 rows.
		AssertEx.assertNotNullByError(new ParamNotNullError("身份证号"), idNo);
		if (pageNo==null)pageNo=1;
		if (pageSize == null) pageSize=60;
		Page<HyCaseMaterial> pageCondition = new Page<HyCaseMaterial>(pageNo,pageSize);
		Page<HyCaseGroupByCreator> withCreateInfo = hyCaseMaterialService.findCasesWithCreateInfo(pageCondition,idNo, sex);
		// Collects the distinct category ids in first-seen order; `contains` on the list keeps
		// duplicates out, for example [c1, c2, c1] gives [c1, c2].
		List<String> ids = new ArrayList<>();
		List<HyCaseGroupByCreator> list = withCreateInfo.getList();
		for (HyCaseGroupByCreator hyCaseGroupByCreator : list) {
			for (HyCaseGroupByAnalysisInfo groupByAnalysisInfo : hyCaseGroupByCreator.getCasesGroupByAnalysisInfo()) {
				if (ids.contains(groupByAnalysisInfo.getCategoryId())) continue;
				ids.add(groupByAnalysisInfo.getCategoryId());
			}
		}
		// One lookup returns a map from category id to subcategory. The filling loop reads each
		// entry directly, so it depends on the map holding every id that was collected.
		Map<String, HyCaseSubCategory> subCategoriesByIds = hyCaseSubCategoryService.getCaseSubCategoryIds(ids);
		if (subCategoriesByIds !=null && subCategoriesByIds.size()>0){
			for (HyCaseGroupByCreator hyCaseGroupByCreator : list) {
				for (HyCaseGroupByAnalysisInfo groupByAnalysisInfo : hyCaseGroupByCreator.getCasesGroupByAnalysisInfo()) {
					HyCaseSubCategory caseSubCategory = subCategoriesByIds.get(groupByAnalysisInfo.getCategoryId());
					// Every group receives its subcategory name and its top category's name and
					// id, taken from the subcategory's parent.
					groupByAnalysisInfo.setSubCategoryName(caseSubCategory.getName());
					groupByAnalysisInfo.setTopCategoryName(caseSubCategory.getTopCategory().getName());
					groupByAnalysisInfo.setTopCategoryId(caseSubCategory.getTopCategory().getId());
				}
			}
		}
		// The whole page object, with the enriched groups inside, is returned under `data`.
		return ResponseMapBuilder.newBuilder().putSuccess().put("data",withCreateInfo).getResult();
	}

	@RequestMapping(value = "/upLoadCaseImage",method = RequestMethod.POST)
	@ResponseBody
	@NeedNotLogin
	public Map<String,Object> upLoadCaseImage(
			@RequestParam(required=false, value="fileUpload") MultipartFile fileUpload) throws IOException {
		// Image upload that needs no login. With no file part it answers success without a key, so
		// callers must not expect `key` in every success.
		if (fileUpload==null){
			return ResponseMapBuilder.newBuilder().putSuccess().getResult();
		}
		MimeTypes allTypes = MimeTypes.getDefaultMimeTypes();
		// The upload stream is wrapped in a `BufferedInputStream` because Tika's detection marks
		// and resets the stream; after detection the same stream is uploaded starting from its
		// first byte.
		InputStream in = new BufferedInputStream(fileUpload.getInputStream());
		MediaType detected = allTypes.detect(in, new Metadata());
		// The content is detected from its bytes, not from the client's declared type, and
		// anything whose top-level type is not "image" is rejected with a format error.
		if(!"image".equals(detected.getType())){
			throw new BusinessException(new FormatError("fileUpload"));
		}
		String contentType = detected.getBaseType().toString();
		String ext = null;
		// The file extension comes from Tika's registry for the detected base type (for example
		// "image/png" gives ".png"); if the type name cannot be resolved, ".jpg" is used instead.
		try {
			MimeType mimeType = allTypes.forName(contentType);
			ext = mimeType.getExtension();
		} catch (MimeTypeException e) {
			ext = ".jpg";
		}
		long length = fileUpload.getSize();
		// The stored object name is a new UUID plus the extension, and the response gives back the
		// key, the bucket and a URL made from both.
		String key = OSSObjectTool.uploadFileInputStream(IdGen.uuid()+ext, length, in, OSSObjectTool.BUCKET_CASE_PIC);
		return ResponseMapBuilder.newBuilder().putSuccess().put("key",key).put("bucket",OSSObjectTool.BUCKET_CASE_PIC).put("imgUrl",OSSObjectTool.getUrl(key,OSSObjectTool.BUCKET_CASE_PIC)).getResult();
	}

	/**
	 * 女性孕产史
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(value = "/women_pregnant_history", method = {RequestMethod.POST, RequestMethod.GET})
	public String pregnant_hstory(HttpServletRequest request) throws Exception{
		// Fills the women's pregnancy-history form from any saved record for `patientId`. The
		// `sex` parameter is required because `toString()` is called on it.
		String patientId=request.getParameter("patientId");
		String sex = request.getParameter("sex").toString();
		HyGravidityHistory hyGravidityHistory=hyGravidityHistoryService.findGravidities(patientId);
		if(hyGravidityHistory!=null){
			request.setAttribute("marriedTimes", hyGravidityHistory.getMarriedTimes());
			request.setAttribute("gravidityTimes", hyGravidityHistory.getGravidityTimes());
			request.setAttribute("childrenCount", hyGravidityHistory.getChildrenCount());
			request.setAttribute("spontAbortionTimes", hyGravidityHistory.getSpontAbortionTimes());
			request.setAttribute("artifAbortionTimes", hyGravidityHistory.getArtifAbortionTimes());
			// Contraception start and end dates are sent as "yyyy-MM-dd" strings, the same pattern
			// `save_pregnant_history` parses them back with.
			SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
				request.setAttribute("start_date", hyGravidityHistory.getContraceptionStart()==null?null:format.format(hyGravidityHistory.getContraceptionStart()));
				request.setAttribute("end_date", hyGravidityHistory.getContraceptionEnd()==null?null:format.format(hyGravidityHistory.getContraceptionEnd()));
			request.setAttribute("contraceptionWays", hyGravidityHistory.getContraceptionWays());
			// `jzb_none` is set to 1 only when ectopic, abnormal-child and assisted-reproduction
			// history are all null; otherwise the attribute is left unset instead of being set to
			// 0.
			if(hyGravidityHistory.getHistoryEccyesis()==null&&hyGravidityHistory.getHistoryOaf()==null
					&&hyGravidityHistory.getHistoryHelpPregnant()==null){
				request.setAttribute("jzb_none", 1);
			}
			request.setAttribute("jzb_ectopicPregnancy",hyGravidityHistory.getHistoryEccyesis());
			request.setAttribute("jzb_abnormalChild", hyGravidityHistory.getHistoryOaf());
			request.setAttribute("jzb_auxiliaryReproductive", hyGravidityHistory.getHistoryHelpPregnant());
			request.setAttribute("id", hyGravidityHistory.getId());
		}
		request.setAttribute("orderId",request.getParameter("orderId"));
		request.setAttribute("sex", sex);
		request.setAttribute("patientId", patientId);

		// Unlike the men's version, the `orderId` here is optional: the order status is loaded
		// only when the parameter is present.
		if(request.getParameter("orderId")!=null){
			String orderId=request.getParameter("orderId").toString();
			HyConsultationOrder order=hyOrderService.getHyConsultationOrderById(orderId);
			request.setAttribute("order_status", order.getOrderStatus());
		}
		return "order/women_pregnant_history";
	}
	/**
	 * 男性孕产史
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(value = "/men_pregnant_history", method = {RequestMethod.POST, RequestMethod.GET})
	public String men_pregnant_history(HttpServletRequest request) throws Exception{
		// Men's counterpart of `pregnant_hstory`: it shows marriage, children and four
		// male-specific yes/no fields, and it requires both `sex` and `orderId`.
		String patientId=request.getParameter("patientId");
		String sex = request.getParameter("sex").toString();
		HyGravidityHistory hyGravidityHistory=hyGravidityHistoryService.findGravidities(patientId);
		if(hyGravidityHistory!=null){
			request.setAttribute("marriedTimes", hyGravidityHistory.getMarriedTimes());
			request.setAttribute("childrenCount", hyGravidityHistory.getChildrenCount());
			request.setAttribute("hasImpotence", hyGravidityHistory.getHasImpotence());
			request.setAttribute("hasProspermia", hyGravidityHistory.getHasProspermia());
			request.setAttribute("hasNotEjaculation", hyGravidityHistory.getHasNotEjaculation());
			request.setAttribute("hasBackEjaculation", hyGravidityHistory.getHasBackEjaculation());
			// `jzb_none` is set to 1 only when all four male-specific fields are null.
			if(hyGravidityHistory.getHasImpotence()==null&&hyGravidityHistory.getHasProspermia()==null
					&&hyGravidityHistory.getHasNotEjaculation()==null
					&&hyGravidityHistory.getHasBackEjaculation()==null){
				request.setAttribute("jzb_none", 1);
			}
			request.setAttribute("id", hyGravidityHistory.getId());
		}
		request.setAttribute("orderId",request.getParameter("orderId"));
		request.setAttribute("sex", sex);
		request.setAttribute("patientId", patientId);

		// The order must exist here; its status is read without a null check.
		String orderId=request.getParameter("orderId").toString();
		HyConsultationOrder order=hyOrderService.getHyConsultationOrderById(orderId);
		request.setAttribute("order_status", order.getOrderStatus());
		return "order/men_pregnant_history";
	}
	/**
	 * 保存孕产史
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(value = "/save_pregnant_history", method = {RequestMethod.POST, RequestMethod.GET})
	public String save_pregnant_history(HttpServletRequest request,HttpServletResponse response, HyGravidityHistory hyGravidityHistory) throws Exception{
		// Saves a bound pregnancy-history record and then redirects to `next` if one is given and
		// local. Both branches return null.
		String start_date=request.getParameter("start_date");
		String end_date=request.getParameter("end_date");
		// The contraception dates are parsed only when both are non-empty; a single date is
		// ignored, and a malformed date throws ParseException out of the handler.
		if(start_date!=null&&!start_date.equals("")&&end_date!=null&&!end_date.equals("")){
			SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
			hyGravidityHistory.setContraceptionStart(start_date==null?null:format.parse(start_date));
			hyGravidityHistory.setContraceptionEnd(end_date==null?null:format.parse(end_date));
		}
		hyPatientService.savePregnantHistory(hyGravidityHistory);
		if(redirctByNext(request,response,null)){
			return null;
		}
		return null;
	}

	/**
	 * 女性既往史，手术史，过敏史，避孕史
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(value = "/women_sick_history_info", method = {RequestMethod.POST, RequestMethod.GET})
	public String women_sick_history_info(HttpServletRequest request) throws Exception{
		// Builds the women's combined history page: medical history (smoking, drinking, surgery,
		// allergy, infertility treatment, family illness), pregnancy history and the order's
		// female patient. `patientId`, `sex` and `orderId` are all required.
		String patientId=request.getParameter("patientId").toString();
		HyMedicalHistory hyMedicalHistory=hyMedicalHistoryService.findMedicalHistory(patientId);
		if(hyMedicalHistory!=null){
			request.setAttribute("smokeNumber", hyMedicalHistory.getSmokeNumber());
			request.setAttribute("drinkFrequency", hyMedicalHistory.getDrinkFrequency());
			request.setAttribute("industry", hyMedicalHistory.getIndustry());
			request.setAttribute("contraception_name", hyMedicalHistory.getMedicalHistory());
			// Flags are derived as 1/0 for the page: `ssh` is 1 when surgery history text is
			// present, and the text itself goes out as `operatedHistoryText`.
			if(hyMedicalHistory.getOperatedHistory()!=null&&!hyMedicalHistory.getOperatedHistory().equals("")){
				request.setAttribute("ssh", 1);
				request.setAttribute("operatedHistoryText", hyMedicalHistory.getOperatedHistory());
			}else{
				request.setAttribute("ssh", 0);
			}
			// `gms` carries the stored allergy value, and the description text is sent only when
			// that value is 1.
			if(hyMedicalHistory.getAllergyHistory()!=null&&!hyMedicalHistory.getAllergyHistory().equals("")){
				request.setAttribute("gms", hyMedicalHistory.getAllergyHistory());
				if(hyMedicalHistory.getAllergyHistory()==1){
					request.setAttribute("allergyHistoryDescribeText", hyMedicalHistory.getAllergyHistoryDescribe());
				}
			}
			// `byzls_none` is 1 only when IVF, AI and the third treatment flag are all non-null
			// and exactly 0 and the other-treatment text is empty; a null in any of the three
			// flags gives 0.
			if(hyMedicalHistory.getHasIvf()!=null&&hyMedicalHistory.getHasIvf()==0&&
					hyMedicalHistory.getHasAi()!=null&&hyMedicalHistory.getHasAi()==0&&hyMedicalHistory.getHasCnDoctor()!=null&&hyMedicalHistory.getHasCnDoctor()==0&&(hyMedicalHistory.getHasOtherTreat()==null||hyMedicalHistory.getHasOtherTreat().equals(""))){
				request.setAttribute("byzls_none", 1);
			}else{
				request.setAttribute("byzls_none", 0);
			}
			request.setAttribute("byzls_hasIvf", hyMedicalHistory.getHasIvf());
			request.setAttribute("byzls_hasAi", hyMedicalHistory.getHasAi());
			request.setAttribute("byzls_hasCnDoctor", hyMedicalHistory.getHasCnDoctor());
			if(hyMedicalHistory.getHasOtherTreat()!=null&&!hyMedicalHistory.getHasOtherTreat().equals("")){
				request.setAttribute("byzls_hasOtherTreat",1);
				request.setAttribute("byzls_hasOtherTreatText", hyMedicalHistory.getHasOtherTreat());
			}else{
				request.setAttribute("byzls_hasOtherTreat", 0);
			}
			// `jzb_none` is 1 when both family-illness flags are 0 and there is no other-illness
			// text. The flags are unboxed here, so they must be non-null.
			if(hyMedicalHistory.getFamilyTherioma()==0&&hyMedicalHistory.getFamilyHeredityStd()==0&&
					(hyMedicalHistory.getFamilyOtherIll()==null||hyMedicalHistory.getFamilyOtherIll().equals(""))){
				request.setAttribute("jzb_none", 1);
			}else{
				request.setAttribute("jzb_none", 0);
			}
			request.setAttribute("jzb_familyTherioma", hyMedicalHistory.getFamilyTherioma());
			request.setAttribute("jzb_familyHeredityStd", hyMedicalHistory.getFamilyHeredityStd());
			if(hyMedicalHistory.getFamilyOtherIll()!=null&&!hyMedicalHistory.getFamilyOtherIll().equals("")){
				request.setAttribute("jzb_familyOtherIll", 1);
				request.setAttribute("jzb_familyOtherIllText",hyMedicalHistory.getFamilyOtherIll());
			}else{
				request.setAttribute("jzb_familyOtherIll", 0);
			}
			// The existing row ids are sent back to the form as `hyMedicalId` and `hyGravidityId`,
			// so that saving updates these rows instead of creating new ones.
			request.setAttribute("hyMedicalId", hyMedicalHistory.getId());
		}
		String sex = request.getParameter("sex").toString();
		request.setAttribute("orderId",request.getParameter("orderId"));
		request.setAttribute("sex", sex);
		request.setAttribute("patientId", patientId);
		HyGravidityHistory hyGravidityHistory=hyGravidityHistoryService.findGravidities(patientId);
		if(hyGravidityHistory!=null){
			request.setAttribute("marriedTimes", hyGravidityHistory.getMarriedTimes());
			request.setAttribute("gravidityTimes", hyGravidityHistory.getGravidityTimes());
			request.setAttribute("childrenCount", hyGravidityHistory.getChildrenCount());
			request.setAttribute("hasImpotence", hyGravidityHistory.getHasImpotence());
			request.setAttribute("hasProspermia", hyGravidityHistory.getHasProspermia());
			request.setAttribute("hasNotEjaculation", hyGravidityHistory.getHasNotEjaculation());
			request.setAttribute("hasBackEjaculation", hyGravidityHistory.getHasBackEjaculation());
			request.setAttribute("spontAbortionTimes", hyGravidityHistory.getSpontAbortionTimes());
			request.setAttribute("artifAbortionTimes", hyGravidityHistory.getArtifAbortionTimes());
			request.setAttribute("contraceptionWays", hyGravidityHistory.getContraceptionWays());
			SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
				request.setAttribute("start_date", hyGravidityHistory.getContraceptionStart()==null?null:format.format(hyGravidityHistory.getContraceptionStart()));
				request.setAttribute("end_date", hyGravidityHistory.getContraceptionEnd()==null?null:format.format(hyGravidityHistory.getContraceptionEnd()));
			// On this page the pregnancy-history "none" flag is named `syqk_none`, and it is set
			// to 1 only when all three history fields are null.
			if(hyGravidityHistory.getHistoryEccyesis()==null&&hyGravidityHistory.getHistoryOaf()==null
					&&hyGravidityHistory.getHistoryHelpPregnant()==null){
				request.setAttribute("syqk_none", 1);
			}
			request.setAttribute("syqk_ectopicPregnancy",hyGravidityHistory.getHistoryEccyesis());
			request.setAttribute("syqk_abnormalChild", hyGravidityHistory.getHistoryOaf());
			request.setAttribute("syqk_auxiliaryReproductive", hyGravidityHistory.getHistoryHelpPregnant());
			request.setAttribute("hyGravidityId", hyGravidityHistory.getId());
		}
		// The order must exist, because its status is read after the optional female-patient
		// check.
		String orderId=request.getParameter("orderId").toString();
		HyConsultationOrder order=hyOrderService.getHyConsultationOrderById(orderId);
		if(order!=null&&order.getFemalePatient()!=null){
			request.setAttribute("female_info", order.getFemalePatient());
		}
		request.setAttribute("order_status", order.getOrderStatus());
		return "order/women_sick_history_info";
	}
	/**
	 * 男性既往史，手术史，过敏史，避孕史
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(value = "/men_sick_history_info", method = {RequestMethod.POST, RequestMethod.GET})
	public String men_sick_history_info(HttpServletRequest request) throws Exception{
		// Men's counterpart of `women_sick_history_info`: the medical-history flags are the same,
		// but the pregnancy section shows the four male-specific fields.
		String patientId=request.getParameter("patientId");
		
		String sex = request.getParameter("sex").toString();
		
		HyMedicalHistory hyMedicalHistory=hyMedicalHistoryService.findMedicalHistory(patientId);
		if(hyMedicalHistory!=null){
			request.setAttribute("smokeNumber", hyMedicalHistory.getSmokeNumber());
			request.setAttribute("drinkFrequency", hyMedicalHistory.getDrinkFrequency());
			request.setAttribute("industry", hyMedicalHistory.getIndustry());
			request.setAttribute("contraception_name", hyMedicalHistory.getMedicalHistory());
			if(hyMedicalHistory.getOperatedHistory()!=null&&!hyMedicalHistory.getOperatedHistory().equals("")){
				request.setAttribute("ssh", 1);
				request.setAttribute("operatedHistoryText", hyMedicalHistory.getOperatedHistory());
			}else{
				request.setAttribute("ssh", 0);
			}
			if(hyMedicalHistory.getAllergyHistory()!=null&&!hyMedicalHistory.getAllergyHistory().equals("")){
				request.setAttribute("gms", hyMedicalHistory.getAllergyHistory());
				if(hyMedicalHistory.getAllergyHistory()==1){
					request.setAttribute("allergyHistoryDescribeText", hyMedicalHistory.getAllergyHistoryDescribe());
				}
			}
			
			if(hyMedicalHistory.getHasIvf()!=null&&hyMedicalHistory.getHasIvf()==0&&hyMedicalHistory.getHasAi()!=null&&hyMedicalHistory.getHasAi()==0
					&&hyMedicalHistory.getHasCnDoctor()!=null&&hyMedicalHistory.getHasCnDoctor()==0&&(hyMedicalHistory.getHasOtherTreat()==null||hyMedicalHistory.getHasOtherTreat().equals(""))){
				request.setAttribute("byzls_none", 1);
			}else{
				request.setAttribute("byzls_none", 0);
			}	
			request.setAttribute("byzls_hasIvf", hyMedicalHistory.getHasIvf());
			request.setAttribute("byzls_hasAi", hyMedicalHistory.getHasAi());
			request.setAttribute("byzls_hasCnDoctor", hyMedicalHistory.getHasCnDoctor());
			if(hyMedicalHistory.getHasOtherTreat()!=null&&!hyMedicalHistory.getHasOtherTreat().equals("")){
				request.setAttribute("byzls_hasOtherTreat", 1);
				request.setAttribute("byzls_hasOtherTreatText", hyMedicalHistory.getHasOtherTreat());
			}else{
				request.setAttribute("byzls_hasOtherTreat", 0);
			}
			
			if(hyMedicalHistory.getFamilyTherioma()==0&&hyMedicalHistory.getFamilyHeredityStd()==0&&
					(hyMedicalHistory.getFamilyOtherIll()==null||hyMedicalHistory.getFamilyOtherIll().equals(""))){
				request.setAttribute("jzb_none", 1);
			}else{
				request.setAttribute("jzb_none", 0);
			}
			request.setAttribute("jzb_familyTherioma", hyMedicalHistory.getFamilyTherioma());
			request.setAttribute("jzb_familyHeredityStd", hyMedicalHistory.getFamilyHeredityStd());
			if(hyMedicalHistory.getFamilyOtherIll()!=null&&!hyMedicalHistory.getFamilyOtherIll().equals("")){
				request.setAttribute("jzb_familyOtherIll", 1);
				request.setAttribute("jzb_familyOtherIllText",hyMedicalHistory.getFamilyOtherIll());
			}else{
				request.setAttribute("jzb_familyOtherIll", 0);
			}
			request.setAttribute("hyMedicalId", hyMedicalHistory.getId());
		}
		request.setAttribute("orderId",request.getParameter("orderId"));
		request.setAttribute("sex", sex);
		request.setAttribute("patientId", patientId);
		HyGravidityHistory hyGravidityHistory=hyGravidityHistoryService.findGravidities(patientId);
		if(hyGravidityHistory!=null){
			request.setAttribute("marriedTimes", hyGravidityHistory.getMarriedTimes());			
			request.setAttribute("childrenCount", hyGravidityHistory.getChildrenCount());
			request.setAttribute("hasImpotence", hyGravidityHistory.getHasImpotence());
			request.setAttribute("hasProspermia", hyGravidityHistory.getHasProspermia());
			request.setAttribute("hasNotEjaculation", hyGravidityHistory.getHasNotEjaculation());
			request.setAttribute("hasBackEjaculation", hyGravidityHistory.getHasBackEjaculation());
			// The male "none" flag on this page is `sjqk_none`, set to 1 only when all four
			// male-specific fields are null.
			if(hyGravidityHistory.getHasImpotence()==null&&hyGravidityHistory.getHasProspermia()==null
					&&hyGravidityHistory.getHasNotEjaculation()==null
					&&hyGravidityHistory.getHasBackEjaculation()==null){
				request.setAttribute("sjqk_none", 1);
			}
			request.setAttribute("hyGravidityId", hyGravidityHistory.getId());
		}
		String orderId=request.getParameter("orderId").toString();
		HyConsultationOrder order=hyOrderService.getHyConsultationOrderById(orderId);
		request.setAttribute("orderId",orderId);
		if(order!=null&&order.getMalePatient()!=null){
			request.setAttribute("male_info", order.getMalePatient());
		}
		request.setAttribute("order_status", order.getOrderStatus());
		return "order/men_sick_history_info";
	}
	/**
	 * 保存既往史，手术史，过敏史，避孕史
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(value = "/save_sick_history_info", method = {RequestMethod.POST, RequestMethod.GET})
	public String save_sick_history_info(HttpServletRequest request,HttpServletResponse response, HyMedicalHistory hyMedicalHistory, HyGravidityHistory hyGravidityHistory) throws Exception{
		/*
		 * 保存基本信息
		 */
		HyPatient hp=hyGravidityHistory.getPatient();
		// Saves the patient first, taken from the bound pregnancy history, then links the patient
		// to the caller's order by sex, then saves pregnancy history, then medical history, and
		// finally redirects to `next`. A non-owner gets an alert page before either history is
		// saved.
		User user=com.telroza.xiaoerke.common.filter.MUserInfo.getUserInfoValue();
		hp.setUser(user);
		HyPatient  patient=hyPatientService.savePatientInfo(hp);
		String orderId=request.getParameter("orderId");
		HyConsultationOrder order=hyOrderService.getHyConsultationOrderById(orderId);
		if(order==null||order.getUser()==null||user==null||!user.getId().equals(order.getUser().getId())){
			return HYWebAlert.alert(request,"提示","无权操作该订单");
		}
		if(patient.getSex()==SexEnum.FEMALE.getValue()){
			order.setFemalePatient(patient);
		}else{
			order.setMalePatient(patient);
		}
		hyOrderService.update(order);
		/*
		 * 保存孕产史
		 */
		String start_date=request.getParameter("start_date");
		String end_date=request.getParameter("end_date");
		// Both command objects are bound from the same request parameters, so their ids come from
		// the separate `hyGravidityId` and `hyMedicalId` parameters and are set only when
		// non-empty.
		String hyGravidityId=request.getParameter("hyGravidityId");
		if(hyGravidityId!=null&&!hyGravidityId.equals("")){
			hyGravidityHistory.setId(hyGravidityId);
		}
		// As in `save_pregnant_history`, the dates are parsed only when both are present, and a
		// malformed one throws ParseException.
		if(start_date!=null&&!start_date.equals("")&&end_date!=null&&!end_date.equals("")){
			SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
			hyGravidityHistory.setContraceptionStart(start_date==null?null:format.parse(start_date));
			hyGravidityHistory.setContraceptionEnd(end_date==null?null:format.parse(end_date));
		}
		hyPatientService.savePregnantHistory(hyGravidityHistory);
		/*
		 * 保存既往史
		 */
		String hyMedicalId=request.getParameter("hyMedicalId");
		if(hyMedicalId!=null&&!hyMedicalId.equals("")){
			hyMedicalHistory.setId(hyMedicalId);
		}
		hyPatientService.saveSickHistoryInfo(hyMedicalHistory);
		if(redirctByNext(request,response,null)){
			return null;
		}
		return null;
	}
	/**
	 * JSON version of `save_sick_history_info`: it runs the same three saves in the same order,
	 * answers resultCode "-1" for a non-owner, and returns success instead of redirecting.
	 */
	@RequestMapping(value = "/ajax_save_sick_history_info", method = {RequestMethod.POST, RequestMethod.GET})
	@ResponseBody
	public Map<String,Object> ajax_save_sick_history_info(HttpServletRequest request,HttpServletResponse response, HyMedicalHistory hyMedicalHistory, HyGravidityHistory hyGravidityHistory) throws Exception{
		/*
		 * 保存基本信息
		 */
		HyPatient hp=hyGravidityHistory.getPatient();
		User user= MUserInfo.getUserInfoValue();
		hp.setUser(user);
		HyPatient  patient=hyPatientService.savePatientInfo(hp);
		String orderId=request.getParameter("orderId");
		HyConsultationOrder order=hyOrderService.getHyConsultationOrderById(orderId);
		if(order==null||order.getUser()==null||user==null||!user.getId().equals(order.getUser().getId())){
			return ResponseMapBuilder.newBuilder().put("resultCode","-1").put("resultMsg","无权操作该订单").getResult();
		}
		if(patient.getSex()==SexEnum.FEMALE.getValue()){
			order.setFemalePatient(patient);
		}else{
			order.setMalePatient(patient);
		}
		hyOrderService.update(order);
		/*
		 * 保存孕产史
		 */
		String start_date=request.getParameter("start_date");
		String end_date=request.getParameter("end_date");
		String hyGravidityId=request.getParameter("hyGravidityId");
		if(hyGravidityId!=null&&!hyGravidityId.equals("")){
			hyGravidityHistory.setId(hyGravidityId);
		}
		if(start_date!=null&&!start_date.equals("")&&end_date!=null&&!end_date.equals("")){
			SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
			hyGravidityHistory.setContraceptionStart(start_date==null?null:format.parse(start_date));
			hyGravidityHistory.setContraceptionEnd(end_date==null?null:format.parse(end_date));
		}
		hyPatientService.savePregnantHistory(hyGravidityHistory);
		/*
		 * 保存既往史
		 */
		String hyMedicalId=request.getParameter("hyMedicalId");
		if(hyMedicalId!=null&&!hyMedicalId.equals("")){
			hyMedicalHistory.setId(hyMedicalId);
		}
		hyPatientService.saveSickHistoryInfo(hyMedicalHistory);
		return ResponseMapBuilder.newBuilder().putSuccess().getResult();
	}
	/**
	 * 选择避孕方式
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(value = "/select_contraception_method", method = {RequestMethod.POST, RequestMethod.GET})
	public String select_contraception_method(HttpServletRequest request,HyMedicalHistory hyMedicalHistory) throws Exception{
		// Passes the current contraception choice and order status straight back to the page;
		// nothing is read from or written to storage.
		request.setAttribute("contraceptionWays", request.getParameter("contraceptionWays"));
		request.setAttribute("order_status",request.getParameter("order_status"));
		return "order/contraception_method";
	}
	/**
	 * 选择避孕方式页面
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(value = "/select_contraception_method_page", method = {RequestMethod.POST, RequestMethod.GET})
	public String select_contraception_method_page(HttpServletRequest request,HyMedicalHistory hyMedicalHistory) throws Exception{
		// The container decoded the parameter as ISO-8859-1, so its bytes are re-read as UTF-8 to
		// recover multi-byte text such as Chinese. The parameter must be present.
		request.setAttribute("contraceptionWays", new String(request.getParameter("contraceptionWays").getBytes("iso8859-1"),"utf-8"));
		return "order/select_contraception_method_page";
	}
	/**
	 * 女性体格检查
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(value = "/women_physical_examination", method = {RequestMethod.POST, RequestMethod.GET})
	public String women_physical_examination(HttpServletRequest request) throws Exception{
		// Renders a static view with no model data.
		return "order/women_physical_examination";
	}
	/**
	 * 男性体格检查
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(value = "/men_physical_examination", method = {RequestMethod.POST, RequestMethod.GET})
	public String men_physical_examination(HttpServletRequest request) throws Exception{
		// Renders a static view with no model data.
		return "order/men_physical_examination";
	}
	/**
	 * 女性选择既往史页面
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(value = "/women_sick_history_method", method = {RequestMethod.POST, RequestMethod.GET})
	public String women_sick_history_method(HttpServletRequest request,HyMedicalHistory hyMedicalHistory) throws Exception{
		// Echoes the selected history and order status back to the page without reading or writing
		// storage.
		request.setAttribute("sick_history", request.getParameter("sick_history"));
		request.setAttribute("order_status",request.getParameter("order_status"));
		return "order/women_sick_history_method";
	}
	/**
	 * 男性选择既往史页面
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(value = "/men_sick_history_method", method = {RequestMethod.POST, RequestMethod.GET})
	public String men_sick_history_method(HttpServletRequest request,HyMedicalHistory hyMedicalHistory) throws Exception{
		// Echoes the selected history and order status back to the page without reading or writing
		// storage.
		request.setAttribute("sick_history", request.getParameter("sick_history"));
		request.setAttribute("order_status",request.getParameter("order_status"));
		return "order/men_sick_history_method";
	}

	/**
	 * 女性选择既往史页面
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(value = "/select_women_sick_history_method", method = {RequestMethod.POST, RequestMethod.GET})
	public String select_women_sick_history_method(HttpServletRequest request,HyMedicalHistory hyMedicalHistory) throws Exception{
		// Re-reads the parameter's ISO-8859-1 bytes as UTF-8, the same recovery as
		// `select_contraception_method_page`; the parameter must be present.
		request.setAttribute("sick_history", new String(request.getParameter("sick_history").getBytes("iso8859-1"),"utf-8"));
		return "order/select_women_sick_history_method";
	}
	/**
	 * 男性选择既往史页面
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(value = "/select_men_sick_history_method", method = {RequestMethod.POST, RequestMethod.GET})
	public String select_men_sick_history_method(HttpServletRequest request,HyMedicalHistory hyMedicalHistory) throws Exception{
		// Same ISO-8859-1 to UTF-8 recovery of `sick_history` for the men's page.
		request.setAttribute("sick_history", new String(request.getParameter("sick_history").getBytes("iso8859-1"),"utf-8"));
		return "order/select_men_sick_history_method";
	}
	public HyPatient getHyPatient() {
		return hyPatient;
	}

	public void setHyPatient(HyPatient hyPatient) {
		this.hyPatient = hyPatient;
	}

	@ResponseBody
	@RequestMapping(value="/findDoctorList")
	public List<DoctorHospitalRelationVo> findDoctorList (@RequestParam(value = "centerHospitalId",required=true) String centerHospitalId,
																												 @RequestParam(value = "subHospitalId",required=true) String subHospitalId){

		// Returns, as JSON, the doctor relations that link the given center hospital to the given
		// sub hospital; Spring rejects the request when either id is missing.
		DoctorHospitalRelationCondition condition = new DoctorHospitalRelationCondition();
		condition.setSubHospitalId(subHospitalId);
		condition.setCenterHospitalId(centerHospitalId);
		List<DoctorHospitalRelationVo> doctorVoList = hyOrderService.selectDoctorByHospitalId(condition);
		return doctorVoList;
	}

    @RequestMapping(value = "/fill_consultion_order", method = {RequestMethod.POST, RequestMethod.GET})
	public String fill_common_consultion_order(HttpServletRequest request, HttpServletResponse response) throws Exception{
      // Renders the order form with no model data.
      return "order/fill_consultion_order";
	}

	@RequestMapping(value = "/select_top_contacts", method = {RequestMethod.POST, RequestMethod.GET})
	public String select_top_contacts(HttpServletRequest request, HttpServletResponse response) throws Exception{
		// Lists the contacts from the current user's past orders; without a logged-in user it
		// fails with `USER_NOT_LOGIN`.
		User user = com.telroza.xiaoerke.common.filter.MUserInfo.getUserInfoValue();
		if(user == null){
			throw new BusinessException(HaoyunErrors.USER_NOT_LOGIN);
		}

		HyConsultationOrderCondition condition = new HyConsultationOrderCondition();
		condition.setUser(user);
		List<HyConsultationOrder> consultationOrderList = hyOrderService.findContactsListByOrder(condition);
		// `contacts` is set only for a non-empty list, so the page sees the attribute as missing
		// when there are no past orders.
		if(consultationOrderList != null && consultationOrderList.size() > 0){
			request.setAttribute("contacts", consultationOrderList);
		}
		return "order/select_top_contacts";
	}


	@RequestMapping(value = "/has_source_doctor", method = {RequestMethod.POST, RequestMethod.GET})
	@ResponseBody
	public Map<String,Object>  has_source_doctor(HttpServletRequest request, HttpServletResponse response,
												 @RequestParam(value = "centerHospitalId",required=true) String centerHospitalId,
												 @RequestParam(value = "subHospitalId",required=true) String subHospitalId){
		// Looks up doctors with bookable sources between two hospitals and reports success with
		// `data` only when exactly one doctor matches, so the caller can skip the picker. With
		// zero or several matches the map is returned without the success marker.
		ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
		HyDoctorByTelereferenceSourceCondition condition = new HyDoctorByTelereferenceSourceCondition();
		condition.setSubHospitalId(subHospitalId);
		condition.setCenterHospitalId(centerHospitalId);
		List<HyDoctorByTelereferenceSourceVo> hyDoctorByTelereferenceSourceVoList = hyTelereferenceSourceService.findListByCondition(condition);
		request.setAttribute("voList",hyDoctorByTelereferenceSourceVoList);
		if(hyDoctorByTelereferenceSourceVoList !=null && hyDoctorByTelereferenceSourceVoList.size()==1){
			resultBuilder.putSuccess().put("data",hyDoctorByTelereferenceSourceVoList.get(0));
		}
		return resultBuilder.getResult();
	}

	@RequestMapping(value = "/select_reservation_doctor", method = {RequestMethod.POST, RequestMethod.GET})
	public String select_reservation_doctor(HttpServletRequest request, HttpServletResponse response,
											@RequestParam(value = "centerHospitalId",required=true) String centerHospitalId,
											@RequestParam(value = "subHospitalId",required=true) String subHospitalId){
		// Renders the doctor picker with every matching doctor as `voList`.
		HyDoctorByTelereferenceSourceCondition condition = new HyDoctorByTelereferenceSourceCondition();
		condition.setSubHospitalId(subHospitalId);
		condition.setCenterHospitalId(centerHospitalId);
		List<HyDoctorByTelereferenceSourceVo> hyDoctorByTelereferenceSourceVoList = hyTelereferenceSourceService.findListByCondition(condition);
		request.setAttribute("voList",hyDoctorByTelereferenceSourceVoList);
		return "order/select_reservation_doctor";
	}

	//预约专家时间
	@RequestMapping(value = "/select_vip_reservation_time", method = {RequestMethod.POST, RequestMethod.GET})
	public String select_vip_reservation_time(@RequestParam(value = "dhrId",required=false) String dhrId,
										   @RequestParam(value = "subHospitalId",required=false) String subHospitalId,
										   HttpServletRequest request)
			throws Exception{
		// Like `bespoke_time`, but each slot also carries its `price` and `optPrice1`, and the
		// global order price (stored value / 100) is added for display.
		AssertEx.assertNotNullByError(new ParamNotNullError("dhrId"), dhrId);
		AssertEx.assertNotNullByError(new ParamNotNullError("subHospitalId"), subHospitalId);
		Map<String, List<HySubShiftSchedule>> scheduleMap = hyOrderService.selectScheduleMapAfterTodayByDoctor(dhrId, subHospitalId);

		JSONObject jo=new JSONObject();
		for(String key:scheduleMap.keySet()){
			List<HySubShiftSchedule> list=scheduleMap.get(key);
			if(list!=null && list.size() != 0){
				JSONArray ja=new JSONArray();
				for(HySubShiftSchedule schedule:list){

					JSONObject jsonSche=new JSONObject();
					jsonSche.put("id",schedule.getId());
					jsonSche.put("shiftNo",schedule.getShiftNo());
					jsonSche.put("orderId",schedule.getOrder()==null?null:schedule.getOrder().getId());
					jsonSche.put("price",schedule.getPrice());
					jsonSche.put("optPrice1",schedule.getOptPrice1());
					ja.add(jsonSche);
				}
				jo.put(key,ja);
			}
		}
		String json=jo.toString();
		request.setAttribute("scheduleMap", json);
		//订单金额
		SysPropertyVoWithBLOBsVo sysPropertyVoWithBLOBsVo =sysPropertyService.querySysProperty();
		// Same hundredths conversion as `appointment_info`: a stored 20000 shows as 200.0.
		Double price = sysPropertyVoWithBLOBsVo.getOrderPrice().intValue() / 100.0;
		request.setAttribute("price",price);
		return "order/select_vip_reservation_time";
	}

	//普通问诊时间选择
	@RequestMapping(value = "/select_common_reservation_time", method = {RequestMethod.POST, RequestMethod.GET})
	public String select_common_reservation_time(@RequestParam(value = "dhrId",required=false) String dhrId,
										   @RequestParam(value = "subHospitalId",required=false) String subHospitalId,
										   HttpServletRequest request)
			throws Exception{
		// Loads the common-source sections for a center doctor relation and sub hospital, and
		// renders them as a JSON calendar map.
		AssertEx.assertNotNullByError(new ParamNotNullError("dhrId"), dhrId);
		AssertEx.assertNotNullByError(new ParamNotNullError("subHospitalId"), subHospitalId);

		// The query condition uses objects that carry only the two ids.
		DoctorHospitalRelationVo dhr = new DoctorHospitalRelationVo();
		dhr.setId(dhrId);
		HospitalVo hospitalVo = new HospitalVo();
		hospitalVo.setId(subHospitalId);

		HyTelereferenceCommonSourceSectionCondition condition = new HyTelereferenceCommonSourceSectionCondition();
		condition.setCenterDoctorRelation(dhr);
		condition.setSubHospital(hospitalVo);
		Map<String,List<HyCalendarDataByTelCommonSourceVo>> sectionMap = hyTelereferenceCommonSourceSectionService.findSectionByCondition(condition);

		// Dates in the calendar data are written as "yyyy-MM-dd HH:mm:ss" strings so the page does
		// not receive Gson's default date format.
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		request.setAttribute("sectionMap",gson.toJson(sectionMap));
		return "order/select_common_reservation_time";
	}

	/**
	 * Prints twenty UUIDs from `IdGen.uuid()` to standard output; no handler calls it.
	 */
	public static void main(String[] args){
		for(int i=0;i<20;i++) {
			System.out.println(IdGen.uuid());
		}
	}


	/**
	 * 生成普通问诊订单
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping(value = "/commit_common_order", method = {RequestMethod.POST, RequestMethod.GET})
	@ResponseBody
	public Map<String,Object> commit_order(HttpServletRequest request, HttpServletResponse response){
		// Creates an unpaid order that takes a free common-source seat in a section instead of a
		// shift slot. The seat is claimed before the order is inserted, and option services are
		// saved the same way as in `ordering`.
		ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
		String id=request.getParameter("id");//医生关系ID
		String center_hospital_id=request.getParameter("yy_hospital_id");
		String center_doctor_hrId = request.getParameter("center_doctor_id");
		String name=request.getParameter("name");
		String mobile=request.getParameter("mobile");
		String didArr = request.getParameter("didArr");
		String common_source_section_id = request.getParameter("common_source_section_id");
		String payAmount=request.getParameter("payAmount");

		User user=com.telroza.xiaoerke.common.filter.MUserInfo.getUserInfoValue();

		Map<String,Object> doctor_info =  doctorInfoService.getDoctorHospitalRelationInfoById(id);
		// Here the relation map is read without a null check, so `id` must name an existing doctor
		// relation.
		Integer enableVideo = (Integer)doctor_info.get("enableVideo");
		if(enableVideo!=null && enableVideo == 1) {

			HyConsultationOrder order=new HyConsultationOrder();
			order.setId(IdGen.uuid());
			order.setCreateDate(new Date());
			order.setOrderNo(IdGen.orderNo());
			order.setUser(user);
			order.setPayAmount(payAmount!=null&&!payAmount.equals("")?Double.valueOf(payAmount):null);
			order.setOrderStatus(OrderStatusEnum.WAIT_PAY.getValue());

			// The new order's id is generated first and passed to the seize call, so the claimed
			// source row already points at this order before the order itself is stored.
			HyTelereferenceCommonSourceSection section = new HyTelereferenceCommonSourceSection();
			section.setId(common_source_section_id);

			HyTelereferenceCommonSource commonSource = new HyTelereferenceCommonSource();
			commonSource.setSection(section);
			commonSource.setOrderId(order.getId());
			commonSource = hyTelereferenceCommonSourceService.seizeCommonSourceByOrderIdAndSectionId(commonSource);
			// A null result from the seize call means the section had no free source, and the
			// caller gets resultCode "-1" without an order being inserted.
			if(commonSource == null){
				return resultBuilder.put("resultCode","-1").put("resultMsg","号源已被抢空").getResult();
			}
			// The order stores the claimed source returned by the service, not the request-side
			// object built above.
			order.setCommonSource(commonSource);

			HospitalVo center_hospital = new HospitalVo();
			center_hospital.setId(center_hospital_id);
			order.setCenterHospital(center_hospital);
			DoctorHospitalRelationVo doctorHospitalRelationVo = new DoctorHospitalRelationVo();
			doctorHospitalRelationVo.setId(id);
			order.setSubDoctorRelation(doctorHospitalRelationVo);
			DoctorHospitalRelationVo centerDoctorHospitalRelationVo = new DoctorHospitalRelationVo();
			centerDoctorHospitalRelationVo.setId(center_doctor_hrId);
			order.setCenterDoctorRelation(centerDoctorHospitalRelationVo);


			order.setName(name);
			order.setMobile(mobile);
			// The same fixed order amount of 300 as in `ordering`, set independently of
			// `payAmount`.
			order.setOrderAmount(300L);

			hyOrderService.insert(order);

			// `didArr` follows the same trailing-separator format as in `ordering`: "d1,d2,"
			// becomes two option rows.
			if(didArr != null && !didArr.trim().equals("")){
				HyOrderOptionService hyOrderOptionService = null;
				didArr = didArr.substring(0,didArr.length() - 1);
				String[] idArr = didArr.split(",");
				Dict dict = null;
				for(String ids:idArr){
					hyOrderOptionService = new HyOrderOptionService();
					dict = new Dict();
					dict.setId(ids);
					hyOrderOptionService.setDict(dict);
					hyOrderOptionService.setOrder(order);
					hyOrderOptionService.setId(IdGen.vestaId());
					hyOrderOptionService.setCreateBy(com.telroza.xiaoerke.common.filter.MUserInfo.getUserInfoValue());
					hyOrderOptionService.setCreateDate(new Date());
					hyOrderOptionService.setDelFlag("0");
					hyOrderOptionServiceService.saveHyOrderOptionService(hyOrderOptionService);
				}
			}

			Map<String, Object> order_info = ResponseMapBuilder.newBuilder().put("orderId", order.getId()).put("orderNo", order.getOrderNo()).getResult();
			return resultBuilder.putSuccess().put("orderinfo",order_info).getResult();
		}else{
			throw new BusinessException(HaoyunErrors.DOCTOR_NOT_ENABLE_VIDEO);
		}
	}


	@RequestMapping(value = "/pay_success", method = {RequestMethod.POST, RequestMethod.GET})
	public String pay_success(HttpServletRequest request) throws Exception{
		// Loads the order by id for the payment-success page; a missing order gives a null
		// attribute rather than an alert.
		String orderId = request.getParameter("orderId");
		HyConsultationOrder hyConsultationOrder = hyOrderService.findById(orderId);
		request.setAttribute("hyConsultationOrder",hyConsultationOrder);
		return "order/pay_success";
	}

	/**
	 * 问诊选择成员页面前
	 * @param uid
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping(value = "/to_select_list", method = {RequestMethod.POST, RequestMethod.GET})
	public String to_select_list(@RequestParam(value = "uid",required=false) String uid,HttpServletRequest request, HttpServletResponse response){
		// A missing or blank `uid` falls back to the logged-in user's id; if that id is still
		// null, an alert page is shown.
		if(uid == null || uid.trim().length() ==0){
			uid = MUserInfo.getUserInfoValue().getId();
		}
		if(uid == null){
			return HYWebAlert.alert(request,"缺少参数","缺少用户id");
		}

		HyPatient patient = hyPatientService.findPatients(uid);
		if(patient == null){
			return HYWebAlert.alert(request,"未找到用户","未找到用户或uid不正确");
		}else{
			// A patient found without an ID-card number is sent to an alert asking for it, because
			// the member list that follows depends on it.
			if(patient.getIdNo() == null || patient.getIdNo().trim().length()==0){
				return HYWebAlert.alert(request,"信息不完整","请完善身份证信息");
			}
		}
		request.setAttribute("patient",patient);
		return "order/to_select_list";
	}

	//向后台页面根据userid查询家庭成员数据
	@RequestMapping(value = "/select_patient", method = {RequestMethod.POST, RequestMethod.GET})
	public String select_patient(HttpServletRequest request){
		String userId = request.getParameter("userId");
		String sex = request.getParameter("sex");
		HyPatientCondition condition = new HyPatientCondition();


		// The filter always uses the logged-in user, not the `userId` parameter read above; `sex`
		// filters only when non-empty and must then be numeric for `Integer.valueOf`.
		condition.setUser( new User(MUserInfo.getUserInfoValue().getId()));
		if(sex != null && !sex.equals("")){
			condition.setSex(Integer.valueOf(sex));
		}
		// This raw SQL ordering sorts oldest first by create date, falling back to update date
		// when create date is null.
		condition.setOrderBy(" case when create_date is not null then create_date else update_date  end  asc  ");
		List<HyPatient> patientList = hyPatientService.findValidListByCondition(condition);
		request.setAttribute("patientList",patientList);
		return "order/select_patient";
	}

	/**
	 * 分类导航
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping(value = "/show_fenlei", method = {RequestMethod.POST, RequestMethod.GET})
    @NeedNotLogin
	public String show_fenlei(@RequestParam(value = "sex",required=false) String sex,HttpServletRequest request, HttpServletResponse response){
		// Normalizes `sex` to "1" or "2": null and "2" become "2", and any other value (for
		// example "1" or "x") becomes "1".
		if(sex != null && !sex.equals("2"))
		{
			sex = "1";
		}else{
			sex = "2";
		}
        request.setAttribute("sex",sex);
		return "order/show_fenlei";
	}
}
