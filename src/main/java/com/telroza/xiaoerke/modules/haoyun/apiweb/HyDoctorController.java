/*
 * Serves two JSON endpoints for doctors: one returns a doctor's details found by a login user id,
 * the other works out the label, price, tip and jump URL a page shows for starting a graphic
 * consultation with a doctor. The consultation endpoint loads the doctor first. When a user id is
 * given, it fetches one row of that user's ask-doctor list and lets the order service classify its
 * coupon or order state. Without a user id, it sends the caller to the login page with the
 * ask-doctor URL attached as an encoded return target.
 */
package com.telroza.xiaoerke.modules.haoyun.apiweb;

import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.common.config.Global;
import com.telroza.xiaoerke.common.filter.LoadProjectPath;
import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.modules.haoyun.beans.HaoyunErrors;
import com.telroza.xiaoerke.modules.haoyun.enums.DoctorGraphicOrderEnum;
import com.telroza.xiaoerke.modules.haoyun.service.HyGraphicOrderService;
import com.telroza.xiaoerke.modules.sys.beans.DoctorVoBeans;
import com.telroza.xiaoerke.modules.sys.entity.DoctorVo;
import com.telroza.xiaoerke.modules.sys.service.DoctorInfoService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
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
 * @ Description: 好孕 医生 相关方法
 */
@Controller
@RequestMapping(value = "${haoyun.mapi_path}/doctor")
public class HyDoctorController {
	@Autowired
	DoctorInfoService doctorInfoService;
    @Autowired
    private HyGraphicOrderService hyGraphicOrderService;
	/**
	 * @Description: 普通医生根据登录用户id查询医生详细信息
	 * @param request
	 * @param response
	 * @param uid
	 */
	@ResponseBody
	@RequestMapping(value = "/queryDetailBySysUserId", method = { RequestMethod.POST, RequestMethod.GET })
	public Map<String, Object> queryDetailBySysUserId(HttpServletRequest request, HttpServletResponse response, @RequestParam(required = false, value = "uid")  String uid){
		// A null, empty or whitespace-only uid is rejected with the doctor-id error before any
		// lookup.
		if(uid != null && !uid.trim().equals("")){
			DoctorVo vo = doctorInfoService.queryDetailBySysUserId(uid);
			return ResponseMapBuilder.newBuilder().putSuccess().put("result",vo).getResult();
		}else{
			throw new BusinessException(HaoyunErrors.DOCTORID_NOT_NULL);
		}
	}

	@ResponseBody
	@RequestMapping(value = "/queryDoctorChatOrder", method = {RequestMethod.POST,RequestMethod.GET})
	public Map<String,Object> queryDoctorChatOrder(HttpServletRequest request,
												   @RequestParam(required = false, value = "doctorId") String doctorId,
												   @RequestParam(required = false, value = "userId") String userId){
		ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
		String showInfo="";
		String price="";
		String showTip="";
		// Stays "1" when the doctor is not found or its graphic flag is null, because the
		// NullPointerException this raises is caught below and only printed.
		String isopentuwen="1";
		DoctorVo doctorVo=doctorInfoService.findDoctorDetailById(doctorId);
		try{
			isopentuwen=doctorVo.getIsConsultGraphic().toString();
		}catch (Exception e){
			e.printStackTrace();
		}
		if (userId!=null && userId.trim().length()>0){
			//检查该用户与医生之间的优惠券及订单状态
			DoctorVo query = new DoctorVo();
			query.setSysUserId(userId);
			query.setId(doctorId);
			// Asks for the first page with a single row, since only the first entry is read.
			Page<DoctorVoBeans> page = new Page(1,1);
			Page<DoctorVoBeans> dataList = doctorInfoService.findAskDoctorList(page, query);
			// Used when no row comes back, so the label becomes "问医生" and the price stays empty.
			DoctorGraphicOrderEnum doctorGraphicOrderEnum = DoctorGraphicOrderEnum.NULLCOUPON_OR_UNUSE;
			DoctorVoBeans doctorVoBeans = null;
			if(dataList != null && dataList.getList() != null && dataList.getList().size()>0){
				doctorVoBeans = dataList.getList().get(0);
				doctorGraphicOrderEnum = hyGraphicOrderService.checkDoctorStatus(doctorVoBeans);
				// The price text is the number plus "元/次", so 20 becomes "20元/次". The
				// existing-order and coupon branches below clear it again.
				price=doctorVoBeans.getGraphicPrice()+"元/次";
			}
			// Any other enum value leaves showInfo empty while still returning the price and jump
			// URL.
			if (DoctorGraphicOrderEnum.EXIST_ORDER.equals(doctorGraphicOrderEnum)){
				showInfo="继续咨询";
				price="";
			}else if (DoctorGraphicOrderEnum.BIND_DOCTORCOUPON.equals(doctorGraphicOrderEnum)){
				showInfo="免费咨询";
				showTip="您确定使用优惠券进行咨询，并消耗一次优惠券？";
				price="";
			}else if (DoctorGraphicOrderEnum.NULLCOUPON_OR_UNUSE.equals(doctorGraphicOrderEnum)){
				showInfo="问医生";
			}
			// The ask-doctor URL is built from the baseUrl and haoyun.mweb_path settings. Its
			// parameter is spelled "docterId", which the target page reads.
			String jumpUrl = LoadProjectPath.getUrlByScheme(request, Global.getConfig("baseUrl")+ Global.getConfig("haoyun.mweb_path")+"/graphic/askDoctor.do?docterId="+doctorId);
			return resultBuilder.putSuccess().put("showTip", showTip).put("showInfo",showInfo).put("price",price).put("jumpUrl",jumpUrl).put("isopentuwen",isopentuwen).getResult();
		}else {
			showInfo="问医生";
			// Unlike the logged-in branch, the price here comes straight from the doctor record. A
			// missing doctor leaves it empty.
			if (doctorVo != null) {
				price=doctorVo.getGraphicPrice()+"元/次";
			}
			//未登录--跳转到登录页面
			String loginUrl = LoadProjectPath.getUrlByScheme(request, Global.getConfig("baseUrl")+ Global.getConfig("haoyun.mweb_path")+"/login/loginPage.do?from=");
			String from = LoadProjectPath.getUrlByScheme(request, Global.getConfig("baseUrl")+ Global.getConfig("haoyun.mweb_path")+"/graphic/askDoctor.do?docterId="+doctorId);
			try {
				// Encoding keeps the target's own "?" and "=" from breaking the login URL's from
				// parameter. If encoding throws, the raw URL is appended instead.
				from = URLEncoder.encode(from, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			String jumpUrl=loginUrl+from;
			return resultBuilder.putSuccess().put("showTip",showTip).put("showInfo",showInfo).put("price",price).put("jumpUrl",jumpUrl).put("isopentuwen",isopentuwen).getResult();
		}

	}
}
