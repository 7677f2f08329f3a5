/*
 * Provides JSON endpoints under the follow path for two jobs: a doctor-registration verify-code
 * flow and invite-record queries and updates. getDoctorZHYVerifyCode refuses mobiles already held
 * by a non-"user" account or a DoctorZHY record, generates a code of the HYZS_DOCTOR_ZHY_REGISTER
 * type and sends it through the SMS template service. validateDoctorZhyVerifyCode checks a code
 * against the same type and mobile, so it only passes after a code has been generated for that
 * number. The remaining endpoints hand off to InviteRecordService, several with a fixed "bx"
 * argument. They report a blank required id as a BusinessException and return a bare success map
 * when nothing is found.
 */
package com.telroza.xiaoerke.modules.haoyun.apiweb;

import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.common.bean.NECodeMessage;
import com.telroza.xiaoerke.common.bean.ParamNotNullError;
import com.telroza.xiaoerke.common.junit.AssertEx;
import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.modules.haoyun.beans.HaoyunErrors;
import com.telroza.xiaoerke.modules.haoyun.beans.InviteRecordCondition;
import com.telroza.xiaoerke.modules.haoyun.beans.InviteRecordVo;
import com.telroza.xiaoerke.modules.haoyun.entity.DoctorZHY;
import com.telroza.xiaoerke.modules.haoyun.entity.InviteRecord;
import com.telroza.xiaoerke.modules.haoyun.service.DoctorZHYService;
import com.telroza.xiaoerke.modules.haoyun.service.InviteRecordService;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.service.UserInfoService;
import com.telroza.xiaoerke.modules.verifycode.beans.VerifyCodeSType;
import com.telroza.xiaoerke.modules.verifycode.entity.SysVerifycode;
import com.telroza.xiaoerke.modules.verifycode.service.VerifycodeService;
import com.zthzinfo.sdks.netease.sms.service.NESMSService;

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
@RequestMapping(value = "${haoyun.mapi_path}/follow")
public class HyFollowController {

	@Autowired
	InviteRecordService inviteRecordService;
	
	@Autowired
	UserInfoService userInfoService;
	
	@Autowired
	DoctorZHYService doctorZHYService;

	@Autowired
	VerifycodeService verifycodeService;
	
	@Autowired
	NESMSService nESMSService;
	
	
	@ResponseBody
	@RequestMapping(value = "/getDoctorZHYVerifyCode", method = { RequestMethod.POST, RequestMethod.GET })
	public Map<String, Object> getDoctorZHYVerifyCode(HttpServletRequest request, HttpServletResponse response){
		// The mobile number is read from the raw request parameter rather than bound by Spring.
		String mobile = request.getParameter("mobile");
		if(null==mobile||mobile.trim().equals("")){
			throw new BusinessException(HaoyunErrors.VERIFYCODE_NOT_MOBILE);
		}
		//registered check
        User userExists = userInfoService.getUserEntityByLoginName(new User(null,mobile));
        // An existing account of type "user" may go on to register. A "doctor" account gets the
        // go-to-login error, and any other type gets the mobile-exists error.
        if(null!=userExists&&!userExists.getUserType().equals("user")){
        	if(userExists.getUserType().equals("doctor")){
        		throw new BusinessException(HaoyunErrors.USER_EXISTS_GOTOLOGIN);
        	}
        	throw new BusinessException(HaoyunErrors.MOBILE_EXISTS);
        }
        // A mobile that already has a DoctorZHY record is also sent to login, even when no User
        // row matched above.
        DoctorZHY doctorZHY = doctorZHYService.getDoctorZHYByLoginName(mobile);
        if(null!=doctorZHY){
        	throw new BusinessException(HaoyunErrors.USER_EXISTS_GOTOLOGIN);
        }
		// The code type here must match the one used in validateDoctorZhyVerifyCode, or validation
		// will never find the code.
		SysVerifycode code = verifycodeService.generateCode(VerifyCodeSType.HYZS_DOCTOR_ZHY_REGISTER, mobile, null);
		// Checked before sending, so no SMS goes out carrying a null code.
		if(null==code||null==code.getVerifycode()){
			throw new BusinessException(HaoyunErrors.GET_VERIFYCODE_ERROR);
		}
		NECodeMessage msg = new NECodeMessage();
        msg.setYzm(code.getVerifycode());
        // The message carries only the generated code in its yzm field, and the only recipient is
        // this mobile.
        nESMSService.sendTemplateMsg(msg, new String[] {mobile});
    	ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
    	Map<String, Object> result;
    	if(null==code||null==code.getVerifycode()){
    		throw new BusinessException(HaoyunErrors.GET_VERIFYCODE_ERROR);
    	}else{
    		result = resultBuilder.putSuccess().getResult();
    	}
		return result;
	}
	
	@ResponseBody
	@RequestMapping(value = "/validateDoctorZhyVerifyCode", method = { RequestMethod.POST, RequestMethod.GET })
	public Map<String, Object>  validateDoctorZhyVerifyCode(HttpServletRequest request, HttpServletResponse response){
		String mobile = request.getParameter("mobile");
		// Both parameters are required and checked separately, so a missing mobile is reported
		// before a missing code.
		String validation_code = request.getParameter("validation_code");
		if(null==mobile||mobile.trim().equals("")){
			throw new BusinessException(HaoyunErrors.VERIFYCODE_NOT_MOBILE);
		}
		if(null==validation_code||validation_code.trim().equals("")){
			throw new BusinessException(HaoyunErrors.VERIFYCODE__NOT_NULL);
		}
		
		// A false result, whatever its cause inside the service, becomes a single
		// VERIFYCODE_ERROR. A match returns success with no data.
		boolean verify = verifycodeService.validateCode(VerifyCodeSType.HYZS_DOCTOR_ZHY_REGISTER, mobile, validation_code);
        if(!verify){ 
	        throw new BusinessException(HaoyunErrors.VERIFYCODE_ERROR);
        }
		
		Map<String, Object> result = ResponseMapBuilder.newBuilder().putSuccess().getResult();
	    return result;
	}
	
	@RequestMapping(value = { "/getInviteNum" }, method = { RequestMethod.POST,RequestMethod.GET })
	@ResponseBody
	public Map<String, Object> getInviteNum(HttpServletRequest request, HttpServletResponse response,@RequestParam(required = false, value = "user_id") String user_id) {
		// user_id is not checked here and is passed on as received, possibly null.
		Integer invite_success_num = inviteRecordService.getDoctorZhySuccessInsureNum(user_id);
		// A page of 10 rows is requested only so its count can be read. invite_num takes the
		// page's count rather than the number of fetched rows.
		Page<InviteRecordCondition> page = inviteRecordService.getDoctorZhyInviteRecord(new Page(0, 10), user_id);
		Long invite_num;
		// An empty fetched list gives 0 whatever count the page carries.
		if (page == null || page.getList() == null || page.getList().size() == 0) {
			invite_num = 0L;
		} else {
			invite_num = page.getCount();
		}
		return ResponseMapBuilder.newBuilder().putSuccess().put("invite_num", invite_num)
				.put("invite_success_num", invite_success_num).getResult();
	}

	@RequestMapping(value = { "/updateInsureStatus" }, method = { RequestMethod.POST,RequestMethod.GET })
	@ResponseBody
	public Map<String, Object> updateInsureStatus(HttpServletRequest request, HttpServletResponse response,@RequestParam(required = false, value = "user_id") String user_id,@RequestParam(required = false, value = "status") String status) {
		// Only the user id and status vary. The "bx" and "doctor" arguments are fixed for every
		// call.
		inviteRecordService.updateInviteRecordInsureStatus(user_id,"bx","doctor",status);
		return ResponseMapBuilder.newBuilder().putSuccess().getResult();
	}

	@RequestMapping(value = { "/updateDoctorInsureStatusById" }, method = { RequestMethod.POST,RequestMethod.GET })
	@ResponseBody
	public Map<String, Object> updateDoctorInsureStatusById(HttpServletRequest request, HttpServletResponse response,@RequestParam(required = false, value = "inviteRecordId") String inviteRecordId,@RequestParam(required = false, value = "status") String status) {
		// Updates one invite record picked by its id. Both parameters are forwarded unchecked.
		inviteRecordService.updateDoctorInsureStatusById(inviteRecordId,status);
		return ResponseMapBuilder.newBuilder().putSuccess().getResult();
	}
	
	@RequestMapping(value = {"/getInvitePage"}, method = {RequestMethod.POST, RequestMethod.GET})
	@ResponseBody
	public Map<String, Object> getInvitePage(HttpServletRequest request, HttpServletResponse response,@RequestParam(required = false, value = "user_id") String user_id,
											 @RequestParam(required = false, value = "pageNo") Integer pageNo,@RequestParam(required = false, value = "pageSize") Integer pageSize){

		AssertEx.assertNotNull(user_id);
		// A blank user_id falls through to a ParamNotNullError naming user_id.
		if (user_id != null && user_id.trim().length() != 0) {
			// Missing paging values default to page 1 with 10 rows, so a bare request returns the
			// first ten records.
			if (pageNo == null){
				pageNo = 1;
			}
			if (pageSize == null){
				pageSize = 10;
			}
			// invite_num here is the success-insure count, the same figure getInviteNum returns as
			// invite_success_num. total_num is the page's count.
			Integer invite_num = inviteRecordService.getDoctorZhySuccessInsureNum(user_id);
			Page<InviteRecordCondition> page = inviteRecordService.getDoctorZhyInviteRecord(new Page<InviteRecordCondition>(pageNo, pageSize), user_id);
			// An empty page returns success with none of the page, invite_num or total_num keys,
			// so callers must handle them being absent.
			if (page == null || page.getList() == null || page.getList().size() == 0) {
				return ResponseMapBuilder.newBuilder().putSuccess().getResult();
			}
			return ResponseMapBuilder.newBuilder().putSuccess().put("page", page).put("invite_num", invite_num).put("total_num", page.getCount()).getResult();
		} else {
			throw new BusinessException(new ParamNotNullError("user_id"));
		}
	}

	@RequestMapping(value = {"/getReceiveInvitePage"}, method = {RequestMethod.POST, RequestMethod.GET})
	@ResponseBody
	public Map<String, Object> getReceiveInviterPage(HttpServletRequest request, HttpServletResponse response,@RequestParam(required = false, value = "user_id") String user_id){

		AssertEx.assertNotNull(user_id);
		if (user_id != null && user_id.trim().length() != 0) {
			// Paging is fixed at the first 10 records, and this endpoint takes no paging
			// parameters.
			Integer pageNo = 1;
			Integer pageSize = 10;
			// This service call returns a plain list. Non-empty results are converted into
			// InviteRecordVo entries before being returned.
			List<InviteRecordCondition> invite = inviteRecordService.getReceiveInvitePageByUserId(new Page<InviteRecordCondition>(pageNo, pageSize), user_id);
			if (invite == null || invite.size() == 0) {
				return ResponseMapBuilder.newBuilder().putSuccess().getResult();
			}
			List<InviteRecordVo> invite_detail = inviteRecordService.packageInviteRecordVoList(invite);
			return ResponseMapBuilder.newBuilder().putSuccess().put("invite_detail", invite_detail).getResult();
		} else {
			throw new BusinessException(new ParamNotNullError("user_id"));
		}
	}

	@RequestMapping(value = {"/getGiveInvitePage"}, method = {RequestMethod.POST, RequestMethod.GET})
	@ResponseBody
	public Map<String, Object> getGiveInvitePage(HttpServletRequest request, HttpServletResponse response,@RequestParam(required = false, value = "user_id") String user_id,
												 @RequestParam(required = false, value = "pageNo") Integer pageNo,@RequestParam(required = false, value = "pageSize") Integer pageSize){

		AssertEx.assertNotNull(user_id);
		if (user_id != null && user_id.trim().length() != 0) {
			// Same defaults as getInvitePage: page 1 and 10 rows when either value is missing.
			if (pageNo == null){
				pageNo = 1;
			}
			if (pageSize == null){
				pageSize = 10;
			}
			Page<InviteRecordCondition> page = inviteRecordService.getGiveInvitePageByUserId(new Page<InviteRecordCondition>(pageNo, pageSize), user_id);
			// An empty result returns success without a page key.
			if (page == null || page.getList() == null || page.getList().size() == 0) {
				return ResponseMapBuilder.newBuilder().putSuccess().getResult();
			}
			return ResponseMapBuilder.newBuilder().putSuccess().put("page", page).getResult();
		} else {
			throw new BusinessException(new ParamNotNullError("user_id"));
		}
	}

	@RequestMapping(value = { "/getDepartmentByUids" }, method = { RequestMethod.POST,RequestMethod.GET })
	@ResponseBody
	public Map<String, Object> getDepartmentByUids(@RequestParam(required = false, value = "belongUid") String belongUid,@RequestParam(required = false, value = "spouseUid") String spouseUid,@RequestParam(required = false, value = "departmentType") String departmentType,@RequestParam(required = false, value = "zhy") String zhy,@RequestParam(required = false, value = "zhynk") String zhynk) {

		// Only belongUid is required. spouseUid, departmentType, zhy and zhynk are forwarded as
		// received, possibly null.
		AssertEx.assertNotNull(belongUid);
		if (belongUid != null && belongUid.trim().length() != 0) {
			InviteRecord inviter = inviteRecordService.getDepartmentByUids(belongUid,spouseUid,departmentType,zhy,zhynk);
			ResponseMapBuilder responseMapBuilder = ResponseMapBuilder.newBuilder().putSuccess();
			// A null result leaves out the inviter key rather than putting a null value.
			if (inviter != null){
				responseMapBuilder.put("inviter",inviter);
			}
			return responseMapBuilder.getResult();
		} else {
			// A blank belongUid is reported with the parameter name user_id.
			throw new BusinessException(new ParamNotNullError("user_id"));
		}
	}

	@RequestMapping(value = { "/getInviter" }, method = { RequestMethod.POST,RequestMethod.GET })
	@ResponseBody
	public Map<String, Object> getInviter(@RequestParam(required = false, value = "user_id") String user_id,@RequestParam(required = false, value = "userType") String userType,@RequestParam(required = false, value = "chy") String chy) {

		AssertEx.assertNotNull(user_id);
		if (user_id != null && user_id.trim().length() != 0) {
			// A missing or blank userType falls back to "user" before the lookup.
			if (userType == null || userType.trim().equals("")){
				userType = "user";
			}
			// The lookup always passes "bx" as its second argument. chy is forwarded unchecked.
			InviteRecord inviter = inviteRecordService.getInviter(user_id,"bx",userType,chy);
			ResponseMapBuilder responseMapBuilder = ResponseMapBuilder.newBuilder().putSuccess();
			if (inviter != null){
				responseMapBuilder.put("inviter",inviter);
			}
			return responseMapBuilder.getResult();
		} else {
			throw new BusinessException(new ParamNotNullError("user_id"));
		}
	}
	@RequestMapping(value = { "/getInviterByInviteId" }, method = { RequestMethod.POST,RequestMethod.GET })
	@ResponseBody
	public Map<String, Object> getInviterByInviteId(@RequestParam(required = false, value = "id") String id) {

		// A blank id is reported as ParamNotNullError naming id.
		AssertEx.assertNotNull(id);
		if (id != null && id.trim().length() != 0) {
			InviteRecord inviter = inviteRecordService.getInviterById(id);
			ResponseMapBuilder responseMapBuilder = ResponseMapBuilder.newBuilder().putSuccess();
			if (inviter != null){
				responseMapBuilder.put("inviter",inviter);
			}
			return responseMapBuilder.getResult();
		} else {
			throw new BusinessException(new ParamNotNullError("id"));
		}
	}

	@RequestMapping(value = { "/updateHdStatus" }, method = { RequestMethod.POST,RequestMethod.GET })
	@ResponseBody
	public Map<String, Object> updateHdStatus(InviteRecord inviteRecord) {
		AssertEx.assertNotNull(inviteRecord);
		// No field checks happen here, so the whole bound record goes to the service as received.
		inviteRecordService.updateHdStatus(inviteRecord);
		return ResponseMapBuilder.newBuilder().putSuccess().getResult();
	}
}
