/*
 * Serves the mobile web endpoints for a signed-in user's patient records: a paged patient list, a
 * form page for adding a patient, and the insert behind that form. The list and insert endpoints
 * read the current user from MUserInfo and throw BusinessException with USER_NOT_LOGIN when none
 * is bound. The list is limited to that user, and the insert makes that user the new record's
 * owner. The form page only copies request values and the city dictionary into request attributes
 * for its view.
 */
package com.telroza.xiaoerke.modules.haoyun.wechatweb;

import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.common.filter.MUserInfo;
import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.modules.haoyun.beans.HaoyunErrors;
import com.telroza.xiaoerke.modules.haoyun.beans.HyPatientCondition;
import com.telroza.xiaoerke.modules.haoyun.entity.HyGraphicOrder;
import com.telroza.xiaoerke.modules.haoyun.entity.HyPatient;
import com.telroza.xiaoerke.modules.haoyun.service.HyPatientService;
import com.telroza.xiaoerke.modules.sys.entity.Dict;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.utils.DictUtils;

import java.text.ParseException;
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

@Controller
@RequestMapping(value = "${haoyun.mweb_path}/patient")
public class HyPatientController {

	@Autowired
	private HyPatientService hyPatientService;



	/**
	 * Returns one page of the user's patients under the key "page". pageNo and pageSize default to
	 * 1 and 10 when they are absent or empty, so a request with only pageNo=3 asks for page 3 with
	 * size 10. A non-numeric value makes Integer.parseInt throw NumberFormatException.
	 */
	@RequestMapping(value = "/more_user_patient", method = {RequestMethod.POST,RequestMethod.GET})
	@ResponseBody
	public Map<String,Object> make_graphic_order(HyGraphicOrder hyGraphicOrder,HttpServletRequest request,HttpServletResponse response){
		ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
		String pageNoStr = request.getParameter("pageNo");
		String pageSizeStr = request.getParameter("pageSize");
		int pageNo=1;
		int pageSize=10;
		if(pageNoStr!=null&&!pageNoStr.equals("")){
			pageNo = Integer.parseInt(pageNoStr);
		}
		if(pageSizeStr!=null&&!pageSizeStr.equals("")){
			pageSize = Integer.parseInt(pageSizeStr);
		}

		// The login check runs after parameter parsing, so a malformed page number fails before a
		// missing login is reported.
		User user = MUserInfo.getUserInfoValue();
		if(user==null){
			throw new BusinessException(HaoyunErrors.USER_NOT_LOGIN);
		}
		Page<HyPatient> pageCondition = new Page(pageNo,pageSize);
		HyPatientCondition condition = new HyPatientCondition();
		condition.setUser(user);
		// The "no-null" graphic flag and the create_date DESC ordering are passed as plain strings
		// to findPageByCondition, which sorts the newest records first.
		condition.setIsFilterGraphicEmpty("no-null");
		condition.setOrderBy(" create_date DESC ");
		Page<HyPatient> patientPage = hyPatientService.findPageByCondition(pageCondition, condition);
		return resultBuilder.putSuccess().put("page",patientPage).getResult();
	}

	@RequestMapping(value = "/request_add_patient", method = {RequestMethod.POST, RequestMethod.GET})
	public String request_add_patient(HttpServletRequest request) {
		String userid = request.getParameter("userid");
		String orderid = request.getParameter("orderid");
		request.setAttribute("userid", userid);
		request.setAttribute("orderid", orderid);
		List<Dict> list = DictUtils.getDictList("sys_city");
		request.setAttribute("city_list",list);
		return "patient/add_patient";
	}

	@ResponseBody
	@RequestMapping(value = "/add_patient", method = {RequestMethod.POST, RequestMethod.GET})
	public Map<String, Object> add_patient(
			@RequestParam(value="userid",required = false) String userid,
	        @RequestParam(value="name",required = false) String patient_name,
			@RequestParam(value="sex",required = false) Integer patient_sex,
			@RequestParam(value="birth",required = false) String patient_birth,
			@RequestParam(value="city",required = false) String patient_city,
			@RequestParam(value="relation",required = false) Integer patient_relation,
			@RequestParam(value="phone",required = false) String patient_phone,
			HttpServletRequest	request
	) {
		User user = MUserInfo.getUserInfoValue();
		if(user==null){
			throw new BusinessException(HaoyunErrors.USER_NOT_LOGIN);
		}
		// The formatter is built on each call because SimpleDateFormat keeps mutable state. It is
		// lenient by default, so "2020-13-01" rolls over to 2021-01-01 instead of failing.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date birth=null;
		try {
			if (patient_birth != null) {
				birth = sdf.parse(patient_birth);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		HyPatient hyPatient = new HyPatient();
		// The id and creation time are set here, before insert, rather than by the service.
		hyPatient.setId(IdGen.vestaId());
		hyPatient.setUser(user);
		hyPatient.setName(patient_name);
		hyPatient.setSex(patient_sex);
		hyPatient.setBirth(birth);
		hyPatient.setCity(patient_city);
		hyPatient.setRelation(patient_relation);
		hyPatient.setPhone(patient_phone);
		hyPatient.setCreateDate(new Date());
		hyPatientService.insert(hyPatient);
		// Unlike the list endpoint, this reply carries only info=success and does not call
		// putSuccess.
		Map<String,Object> result = ResponseMapBuilder.newBuilder().put("info","success").getResult();
		return result;
	}
}
