/*
 * Serves the doctor-facing login, registration and profile pages, plus the JSON endpoints behind
 * them. Two account kinds meet here: legacy User records and DoctorZHY records. The signed-in
 * doctor comes from DMUserInfo.getDoctorInfo() as a DoctorInfoCookie, which carries id for a User
 * and zhyDoctorId for a DoctorZHY. Registration runs registerPage, then getDoctorZHYVerifyCode to
 * send an SMS code, then register to create the record, then submitDoctorInfo and
 * submitDoctorCertificates. login and the register endpoints return cookie values built by
 * genUserCookies in the response body, while logout and getOpenId set or clear cookies on the
 * response directly.
 */
package com.telroza.xiaoerke.modules.haoyun.dwechat;

import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.common.bean.MongoDictionary;
import com.telroza.xiaoerke.common.bean.NECodeMessage;
import com.telroza.xiaoerke.common.bean.ParamNotNullError;
import com.telroza.xiaoerke.common.config.Global;
import com.telroza.xiaoerke.common.filter.DMUserInfo;
import com.telroza.xiaoerke.common.filter.LoadProjectPath;
import com.telroza.xiaoerke.common.junit.AssertEx;
import com.telroza.xiaoerke.common.service.MongoDictionaryService;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.common.utils.NeedNotLogin;
import com.telroza.xiaoerke.common.utils.OSSObjectTool;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.common.utils.SpringContextHolder;
import com.telroza.xiaoerke.common.utils.WCurrentUserUtil;
import com.telroza.xiaoerke.common.utils.WeixinUtil;
import com.telroza.xiaoerke.modules.haoyun.beans.HaoyunErrors;
import com.telroza.xiaoerke.modules.haoyun.entity.DoctorInfoCookie;
import com.telroza.xiaoerke.modules.haoyun.entity.DoctorZHY;
import com.telroza.xiaoerke.modules.haoyun.entity.HyDoctorCertificatesImg;
import com.telroza.xiaoerke.modules.haoyun.entity.InviteActivityRecord;
import com.telroza.xiaoerke.modules.haoyun.enums.HyDoctorCertificatesImgEnum;
import com.telroza.xiaoerke.modules.haoyun.event.DoctorHeplerExamineAdoptEvent;
import com.telroza.xiaoerke.modules.haoyun.event.DoctorRegister;
import com.telroza.xiaoerke.modules.haoyun.service.DoctorZHYCredentialsImgService;
import com.telroza.xiaoerke.modules.haoyun.service.DoctorZHYService;
import com.telroza.xiaoerke.modules.haoyun.service.HyDoctorCertificatesImgService;
import com.telroza.xiaoerke.modules.haoyun.service.impl.DoctorZHYPackageInterface;
import com.telroza.xiaoerke.modules.haoyun.web.LoadDocotrContextInterceptor;
import com.telroza.xiaoerke.modules.sys.entity.Dict;
import com.telroza.xiaoerke.modules.sys.entity.HospitalVo;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.entity.WechatBean;
import com.telroza.xiaoerke.modules.sys.entity.WechatUserInfo;
import com.telroza.xiaoerke.modules.sys.service.DictService;
import com.telroza.xiaoerke.modules.sys.service.HospitalInfoService;
import com.telroza.xiaoerke.modules.sys.service.SystemService;
import com.telroza.xiaoerke.modules.sys.service.UserInfoService;
import com.telroza.xiaoerke.modules.verifycode.beans.VerifyCodeSType;
import com.telroza.xiaoerke.modules.verifycode.entity.SysVerifycode;
import com.telroza.xiaoerke.modules.verifycode.service.VerifycodeService;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.zthzinfo.sdks.netease.sms.service.NESMSService;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import org.apache.tika.mime.MimeType;
import org.apache.tika.mime.MimeTypeException;
import org.apache.tika.mime.MimeTypes;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

/**
 * Spring resolves the mapping from the haoyun.dmweb_path property. The redirects in this class
 * rebuild the same prefix with Global.getConfig("haoyun.dmweb_path") after the base URL, so both
 * must resolve to the same value.
 */
@Controller
@RequestMapping(value = "${haoyun.dmweb_path}/login")
public class DLoginController{

	@Autowired
	UserInfoService userInfoService;
	@Autowired
    SystemService systemService;

	@Autowired
	DoctorZHYService doctorZHYService;

	/**
	 * Turns a DoctorInfoCookie into the JSON object that genUserCookies encodes and signs.
	 */
	@Autowired
	DoctorZHYPackageInterface doctorZHYPackageInterface;

	@Autowired
	DoctorZHYCredentialsImgService doctorZHYCredentialsImgService;

	/**
	 * Keyed configuration rows read through str1..str3. This class uses the keys
	 * doctor_register_share, doctor_register_doctor_hepler_id, message_safe and
	 * wechat_appid_doctor.
	 */
	@Autowired
	MongoDictionaryService mongoDictionaryService;

	/**
	 * Issues and checks SMS codes. Both sides use the HYZS_DOCTOR_ZHY_REGISTER type, so
	 * getDoctorZHYVerifyCode and validateDoctorZhyVerifyCode must keep agreeing on it.
	 */
	@Autowired
	VerifycodeService verifycodeService;
	/**
	 * Sends the generated SMS code to the mobile number through a template message.
	 */
	@Autowired
	NESMSService nESMSService;


	@Autowired
	DictService dictService;

	@Autowired
	HospitalInfoService hospitalInfoService;

	/**
	 * Stores certificate image URLs per DoctorZHY id, each tagged with a type code from
	 * HyDoctorCertificatesImgEnum.
	 */
	@Autowired
	HyDoctorCertificatesImgService hyDoctorCertificatesImgService;


	/**
	 * With no doctor in context it only redirects to the login page. Otherwise it unbinds WeChat,
	 * clears the login cookies and then redirects to the same page.
	 */
	@ResponseBody
	@RequestMapping(value = "/logout", method = {RequestMethod.POST, RequestMethod.GET})
	@NeedNotLogin
	public void logout(HttpServletRequest request, HttpServletResponse response) throws IOException {
		DoctorInfoCookie doctor = (DoctorInfoCookie) DMUserInfo.getDoctorInfo();
		if(doctor == null){
			response.sendRedirect("loginPage.do");
			return;
		}
		// A request signed in with the super password leaves the doctor's stored openid alone. Any
		// other logout empties it, and getOpenId looks users up by that openid.
		if(!WCurrentUserUtil.isSuperPwd(request)){
			userInfoService.emptyDoctorOpenid(doctor.getId());
		}
		// Cleared through the utility first. The six explicit overwrites below also cover both the
		// WCurrentUserUtil names and the interceptor names.
		WCurrentUserUtil.clearUserInfoCookie(LoadDocotrContextInterceptor.USERINFO_KEY,
				LoadDocotrContextInterceptor.USERINFO_TOKEN_KEY,LoadDocotrContextInterceptor.VERSION_KEY,
				request, response);
		// Each cookie is replaced with a null value, max-age 0 and path "/". A browser only drops
		// a cookie whose name and path match the ones it holds, so the path must stay equal to the
		// one used when the cookie was set.
		Cookie cookie = new Cookie(WCurrentUserUtil.COOKIE_USERINFO_KEY, null);
		cookie.setMaxAge(0);
		cookie.setPath("/");
		response.addCookie(cookie);
		cookie = new Cookie(WCurrentUserUtil.COOKIE_USERINFO_TOKEN_KEY, null);
		cookie.setMaxAge(0);
		cookie.setPath("/");
		response.addCookie(cookie);
		cookie = new Cookie(WCurrentUserUtil.COOKIE_VERSION_KEY, null);
		cookie.setMaxAge(0);
		cookie.setPath("/");
		response.addCookie(cookie);
		cookie = new Cookie(LoadDocotrContextInterceptor.USERINFO_KEY, null);
		cookie.setMaxAge(0);
		cookie.setPath("/");
		response.addCookie(cookie);
		cookie = new Cookie(LoadDocotrContextInterceptor.USERINFO_TOKEN_KEY, null);
		cookie.setMaxAge(0);
		cookie.setPath("/");
		response.addCookie(cookie);
		cookie = new Cookie(LoadDocotrContextInterceptor.VERSION_KEY, null);
		cookie.setMaxAge(0);
		cookie.setPath("/");
		response.addCookie(cookie);
		response.sendRedirect("loginPage.do");
	}

	/**
	 * Takes a certificate image without login and stores it in the common picture bucket under a
	 * fresh UUID file name. It returns the object key, the bucket and a URL for it.
	 */
	@NeedNotLogin
	@RequestMapping(value = "/upLoadCertificatesImage", method = RequestMethod.POST)
	@ResponseBody
	public Map<String, Object> upLoadCertificatesImage(
			@RequestParam MultipartFile fileUpload)
			throws IOException {
		System.out.println("上传证书图片");
		System.out.println("fileUpload=" + fileUpload == null ? " " : fileUpload.toString());
		// A missing file still answers success, just without key or imgUrl, so callers must check
		// for the key.
		if (fileUpload == null) {
			return ResponseMapBuilder.newBuilder().putSuccess().getResult();
		}
		String contentType = fileUpload.getContentType();
		// The file extension comes from the declared content type through Tika's default registry,
		// for example "image/png" gives ".png". A type string Tika cannot parse throws
		// MimeTypeException and falls back to ".jpg".
		MimeTypes allTypes = MimeTypes.getDefaultMimeTypes();
		String ext = null;
		try {
			MimeType mimeType = allTypes.forName(contentType);
			ext = mimeType.getExtension();
		} catch (MimeTypeException e) {
			ext = ".jpg";
		}
		long length = fileUpload.getSize();
		// The declared size is passed together with the stream so the upload knows the content
		// length up front.
		String key = OSSObjectTool.uploadFileInputStream(
				IdGen.uuid() + ext, length,
				fileUpload.getInputStream(), OSSObjectTool.BUCKET_COMMON_PIC);
		System.out.println("上传证书图片");
		return ResponseMapBuilder.newBuilder().putSuccess().put("key", key)
				.put("bucket", OSSObjectTool.BUCKET_COMMON_PIC)
				.put("imgUrl", OSSObjectTool.getUrl(key, OSSObjectTool.BUCKET_COMMON_PIC)).getResult();
	}


	/**
	 * Renders the service statement page. share is a primitive boolean, so Spring supplies false
	 * when the parameter is absent.
	 */
	@NeedNotLogin
	@RequestMapping(value = "serverStatement", method = {RequestMethod.GET, RequestMethod.POST})
	public String serverStatement(HttpServletRequest request, HttpServletResponse response,
			@RequestParam(value = "share", required = false) boolean share) {
		MongoDictionary mongoDictionary = mongoDictionaryService.queryDictionary("doctor_register_share");
		request.setAttribute("qrcode", Global.getConfig("doctor_qrcode"));
		// The share title, description and image come from str1, str2 and str3 of the
		// doctor_register_share row. Without that row only qrcode is set and even share stays
		// unset.
		if (mongoDictionary != null) {
			request.setAttribute("title", mongoDictionary.getStr1());
			request.setAttribute("share", share);
			request.setAttribute("description", mongoDictionary.getStr2());
			request.setAttribute("image", mongoDictionary.getStr3());
		}
		return "dlogin/serverStatement";
	}

	//注册认证失败
	@NeedNotLogin
	@RequestMapping(value = "/fail", method = {RequestMethod.GET, RequestMethod.POST})
	public String fail(HttpServletRequest request, HttpServletResponse response) {
		// A rejection reason is shown only when the context holds a non-blank zhyDoctorId. A
		// doctor known only by User id sees the page without a reason.
		DoctorInfoCookie docotr = (DoctorInfoCookie) DMUserInfo.getDoctorInfo();
		if(docotr != null && (docotr.getId() != null && !docotr.getId().trim().equals("")
				|| docotr.getZhyDoctorId() != null && !docotr.getZhyDoctorId().trim().equals("")
		)){
			if(docotr.getZhyDoctorId() != null && !"".equals(docotr.getZhyDoctorId() == null ? "" : docotr.getZhyDoctorId().trim())){
				DoctorZHY doctorZHY = doctorZHYService.getDetailById(docotr.getZhyDoctorId());
				request.setAttribute("reason",doctorZHY.getReason());
			}
		}
		return "dlogin/authentication_fail";
	}

	//注册认证成功
	@NeedNotLogin
	@RequestMapping(value = "/success", method = {RequestMethod.GET, RequestMethod.POST})
	public String success(HttpServletRequest request, HttpServletResponse response) {
		return "dlogin/authentication_success";
	}

	//设置密码页面
	@RequestMapping(value = "/setPassword", method = {RequestMethod.POST,RequestMethod.GET})
	public String setPassword(HttpServletRequest request, HttpServletResponse response) {
		return "dlogin/set_password";
	}

	//过渡页面
	@NeedNotLogin
	@RequestMapping(value = "/guodu", method = {RequestMethod.POST, RequestMethod.GET})
	public String guodu() {
		return "dlogin/guodu";
	}


	//医生审核中页面
	@NeedNotLogin
	@RequestMapping(value = "/inCheck", method = {RequestMethod.POST, RequestMethod.GET})
	public String inCheck(HttpServletRequest request, HttpServletResponse response) {
		// Redirects to the login page when there is no doctor or when both id and zhyDoctorId are
		// blank. The && binds tighter than ||, so one non-blank id is enough to continue.
		DoctorInfoCookie docotr = (DoctorInfoCookie) DMUserInfo.getDoctorInfo();
		if (docotr == null || (docotr.getId() == null || docotr.getId().trim().equals(""))
				&& (docotr.getZhyDoctorId() == null || docotr.getZhyDoctorId().trim().equals(""))) {
			try {
				response.sendRedirect(LoadProjectPath.getBaseurl(request) + Global.getConfig("haoyun.dmweb_path") + "/login/loginPage.do");
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Returning null after sendRedirect stops Spring from rendering a view into the
			// already committed response.
			return null;
		}
		
		// Detail data is loaded only for DoctorZHY accounts. A User-only session renders inCheck
		// with no doctor attribute.
		if(docotr.getZhyDoctorId() != null && !"".equals(docotr.getZhyDoctorId() == null ? "" : docotr.getZhyDoctorId().trim())){
			DoctorZHY doctorZHY = doctorZHYService.getDetailById(docotr.getZhyDoctorId());
			// Each image's type code picks the attribute that gets its URL: zyzs1, zyzs2 or zczs.
			// A type matching none is ignored, and a later row of the same type overwrites an
			// earlier one.
			List<HyDoctorCertificatesImg> imgList = hyDoctorCertificatesImgService.queryListByZhyId(doctorZHY.getId());
			if( imgList != null && (imgList == null ? 0 : imgList.size()) > 0 ){
				for(HyDoctorCertificatesImg hyDoctorCertificatesImg : imgList ){
					if( hyDoctorCertificatesImg.getType() == HyDoctorCertificatesImgEnum.ZYZJ1.getCode() )
						request.setAttribute("zyzs1", hyDoctorCertificatesImg.getUrl());
					if( hyDoctorCertificatesImg.getType() == HyDoctorCertificatesImgEnum.ZYZJ2.getCode() )
						request.setAttribute("zyzs2", hyDoctorCertificatesImg.getUrl());
					if( hyDoctorCertificatesImg.getType() == HyDoctorCertificatesImgEnum.ZSZJ.getCode() )
						request.setAttribute("zczs", hyDoctorCertificatesImg.getUrl());
				}
			}
			// The stored hospital id is turned into a display name. When no hospital is found the
			// id itself is shown as the name.
			if( doctorZHY.getHospitalId() != null && !"".equals( doctorZHY.getHospitalId() == null ? "" : doctorZHY.getHospitalId() ) ){
				HospitalVo hospital = hospitalInfoService.getHospitalById(doctorZHY.getHospitalId());
				doctorZHY.setHospitalName(hospital == null ?
						doctorZHY.getHospitalId() : hospital.getName());
			}
			// Department and position are stored as dictionary ids and swapped for their labels
			// here only for display. The object is never saved afterwards, so the stored ids stay
			// unchanged.
			Dict department = dictService.get(doctorZHY.getDepartment());
			doctorZHY.setDepartment(department == null ? doctorZHY.getDepartment() : department.getLabel());

			Dict position = dictService.get(doctorZHY.getPosition());
			doctorZHY.setPosition(position == null ? doctorZHY.getPosition() : position.getLabel());
			request.setAttribute("doctor",doctorZHY);
		}
		return "dlogin/inCheck";
	}

	//提交医生资格证书
	@NeedNotLogin
	@ResponseBody
	@RequestMapping(value = "/submitDoctorCertificates", method = {RequestMethod.GET,RequestMethod.POST})
	public Map<String,Object> submitDoctorCertificates(HttpServletRequest request, HttpServletResponse response,
										@RequestParam("zyzs1") String zyzs1,  @RequestParam("zyzs2") String zyzs2,
								@RequestParam("yszc") String yszc, @RequestParam("zhyId") String zhyId){

		// Both practice-licence images must be non-blank. yszc must be present as a parameter but
		// may be empty.
		if( zyzs1 == null || zyzs1.trim().equals("") )
			throw new BusinessException(HaoyunErrors.ZYZS_NOT_NULL);
		if( zyzs2 == null || zyzs2.trim().equals("") )
			throw new BusinessException(HaoyunErrors.ZYZS_NOT_NULL);
		// The zhyId must belong to the signed-in doctor, checked by isCurrentZhyDoctor, so a
		// request cannot attach images to another doctor's record.
		if( !isCurrentZhyDoctor(zhyId) )
			throw new BusinessException(HaoyunErrors.DOCTOR_NOT_EXISTS);
		hyDoctorCertificatesImgService.saveOrUpdate(zyzs1, zyzs2, yszc, zhyId);

		// The inviter is set to the sys user id kept in str1 of the
		// doctor_register_doctor_hepler_id row, and the status moves to waiting for review.
		MongoDictionary mongoDictionary=mongoDictionaryService.queryDictionary("doctor_register_doctor_hepler_id");
		DoctorZHY doctorZHY = doctorZHYService.getDetailById(zhyId);
		doctorZHY.setInviterSysUserId(mongoDictionary.getStr1());
		doctorZHY.setAuthenStatus(DoctorZHY.AUTHEN_WAIT_STAUTS);
		doctorZHYService.update(doctorZHY);
		// The DoctorRegister event is published after update, so listeners see the waiting status
		// already saved.
		SpringContextHolder.getApplicationContext().publishEvent(new DoctorRegister(doctorZHY));

        // Fresh cookie values are returned because the packaged doctor data now carries the new
        // status.
        return ResponseMapBuilder.newBuilder().putSuccess().put("userinfo",packageDoctorCookies(doctorZHY)).getResult();
	}

	/**
	 * Returns true when zhyId equals the context's zhyDoctorId. It also returns true when the
	 * context's User id leads, through that user's login name, to a DoctorZHY with this id, which
	 * links a legacy account by shared login name. A null context or null zhyId gives false.
	 */
	private boolean isCurrentZhyDoctor(String zhyId){
		DoctorInfoCookie docotr = (DoctorInfoCookie) DMUserInfo.getDoctorInfo();
		if(docotr == null || zhyId == null)
			return false;
		if(zhyId.equals(docotr.getZhyDoctorId()))
			return true;
		User user;
		if(docotr.getId() != null && (user = userInfoService.getUserById(docotr.getId())) != null){
			DoctorZHY doctorZHY = doctorZHYService.getDoctorZHYByLoginName(user.getLoginName());
			return doctorZHY != null && zhyId.equals(doctorZHY.getId());
		}
		return false;
	}

	/**
	 * Packages the record into a DoctorInfoCookie, then JSON, then the three cookie values. If
	 * encoding or hashing throws, the stack trace is printed and null is returned, so the caller
	 * puts a null userinfo in its response.
	 */
	private Map packageDoctorCookies(DoctorZHY doctorZHY){
		DoctorInfoCookie doctor = doctorZHYService.packageDoctorInfoCookie(doctorZHY);
		JSONObject userCookie = doctorZHYPackageInterface.getUserJsonObject(doctor);
		Map<String, Object> user_info = null;
		try {
			user_info = genUserCookies(userCookie);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return user_info;
	}


	//完善医生资格证书
	@NeedNotLogin
	@RequestMapping(value = "/improveDoctorCertificates", method = {RequestMethod.POST, RequestMethod.GET})
	public String improveDoctorCertificates(HttpServletRequest request, HttpServletResponse response) {
		// Uses the same login gate and image, hospital and label loading as inCheck. Here the
		// department and position lookups are skipped when the stored value is blank.
		DoctorInfoCookie docotr = (DoctorInfoCookie) DMUserInfo.getDoctorInfo();
		if (docotr == null || (docotr.getId() == null || docotr.getId().trim().equals(""))
				&& (docotr.getZhyDoctorId() == null || docotr.getZhyDoctorId().trim().equals(""))) {
			try {
				response.sendRedirect(LoadProjectPath.getBaseurl(request) + Global.getConfig("haoyun.dmweb_path") + "/login/loginPage.do");
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		if(docotr.getZhyDoctorId() != null && !"".equals(docotr.getZhyDoctorId() == null ? "" : docotr.getZhyDoctorId().trim())){
			DoctorZHY doctorZHY = doctorZHYService.getDetailById(docotr.getZhyDoctorId());
			List<HyDoctorCertificatesImg> imgList = hyDoctorCertificatesImgService.queryListByZhyId(doctorZHY.getId());
			if( imgList != null && (imgList == null ? 0 : imgList.size()) > 0 ){
				for(HyDoctorCertificatesImg hyDoctorCertificatesImg : imgList ){
					if( hyDoctorCertificatesImg.getType() == HyDoctorCertificatesImgEnum.ZYZJ1.getCode() )
						request.setAttribute("zyzs1", hyDoctorCertificatesImg.getUrl());
					if( hyDoctorCertificatesImg.getType() == HyDoctorCertificatesImgEnum.ZYZJ2.getCode() )
						request.setAttribute("zyzs2", hyDoctorCertificatesImg.getUrl());
					if( hyDoctorCertificatesImg.getType() == HyDoctorCertificatesImgEnum.ZSZJ.getCode() )
						request.setAttribute("zczs", hyDoctorCertificatesImg.getUrl());
				}
			}
			if( doctorZHY.getHospitalId() != null && !"".equals( doctorZHY.getHospitalId() == null ? "" : doctorZHY.getHospitalId() ) ){
				HospitalVo hospital = hospitalInfoService.getHospitalById(doctorZHY.getHospitalId());
				doctorZHY.setHospitalName(hospital == null ?
						doctorZHY.getHospitalId() : hospital.getName());
			}

			if(doctorZHY.getDepartment() != null && !"".equals(doctorZHY.getDepartment() == null ? "" : doctorZHY.getDepartment().trim())){
				Dict department = dictService.get(doctorZHY.getDepartment());
				doctorZHY.setDepartment(department == null ? doctorZHY.getDepartment() : department.getLabel());
			}

			if(doctorZHY.getPosition() != null && !"".equals(doctorZHY.getPosition() == null ? "" : doctorZHY.getPosition())){
				Dict position = dictService.get(doctorZHY.getPosition());
				doctorZHY.setPosition(position == null ? doctorZHY.getPosition() : position.getLabel());
			}
			request.setAttribute("doctor",doctorZHY);

			// A doctor whose status is not yet authenticated or failed gets the licence form.
			// Every other status, and every User-only session, lands on inCheck.
			if(doctorZHY.getAuthenStatus().equals(DoctorZHY.AUTHEN_NOT_STAUTS)
					|| doctorZHY.getAuthenStatus().equals(DoctorZHY.AUTHEN_FAILD_STAUTS))
				return "dlogin/licenseMessage";
		}
		return "dlogin/inCheck";
	}

	//提交医生信息
	@NeedNotLogin
	@ResponseBody
	@RequestMapping(value = "/submitDoctorInfo", method = {RequestMethod.GET,RequestMethod.POST})
	public Map<String,Object> submitDoctorInfo(
			@RequestParam("zhyId") String zhyId,  @RequestParam("name") String name,
			@RequestParam(value = "hospitalId",required = false) String hospitalId,
			@RequestParam(value = "hospitalName",required = false) String hospitalName,
			@RequestParam(value = "hospitalCityName",required = false) String hospitalCityName,
			@RequestParam("ksId") String ksId,  @RequestParam("zcId") String zcId,
			@RequestParam(value = "cardExperience",required = false) String cardExperience,
			@RequestParam(value = "experience",required = false) String experience){

		// Unlike the other checks, a missing or foreign zhyId answers with a result map whose
		// resultCode is "500" instead of throwing.
		if( zhyId == null || zhyId.trim().equals("") || !isCurrentZhyDoctor(zhyId) )
			return ResponseMapBuilder.newBuilder().put("resultCode","500").put("resultMsg","请先登录，再进行完善信息！").getResult();
		if( name == null || name.trim().equals("") )
			throw new BusinessException(HaoyunErrors.DOCTOR_NAME_NOT_NULL);
		// The empty branch means passing. Either a chosen hospital id or a typed hospital name is
		// enough, and only when both are blank does it throw.
		if( hospitalId != null && !hospitalId.trim().equals("") || hospitalName != null && !hospitalName.trim().equals("") ){

		}else{
			throw new BusinessException(HaoyunErrors.HOSPITAL_SELECT_OR_WRITE);
		}

		if( ksId == null || ksId.trim().equals("") )
			throw new BusinessException(HaoyunErrors.KS_NOT_NULL);
		if( zcId == null || zcId.trim().equals("") )
			throw new BusinessException(HaoyunErrors.ZC_NOT_NULL);

		// Every field on the loaded record is overwritten with the request value, even null. If
		// only a hospital name is sent, for example, hospitalId is set to null.
		DoctorZHY doctorZHY = doctorZHYService.getDetailById(zhyId);
		doctorZHY.setName(name);
		doctorZHY.setHospitalId(hospitalId);
		doctorZHY.setHospitalName(hospitalName);
		doctorZHY.setHospitalCityName(hospitalCityName);
		doctorZHY.setDepartment(ksId);
		doctorZHY.setPosition(zcId);
		// Whitespace is removed from the free-text fields before storing, for example "a b\nc"
		// becomes "abc". A blank value is stored as null.
		doctorZHY.setCardExperience( cardExperience != null && !cardExperience.trim().equals("")?
				getStringNoBlank(cardExperience) : null );
		doctorZHY.setExperience( experience != null && !experience.trim().equals("") ?
				getStringNoBlank(experience) : null );
		doctorZHY.setUpdateDate(new Date());
		doctorZHYService.updateAll(doctorZHY);

		return ResponseMapBuilder.newBuilder().putSuccess().getResult();
	}

	//学术专长
	@NeedNotLogin
	@RequestMapping(value = "/cardExperience", method = {RequestMethod.GET, RequestMethod.POST})
	public String cardExperience(HttpServletRequest request, HttpServletResponse response,
								   @RequestParam(value = "content",required = false) String content) {
		// The content is URL-decoded twice, so it must arrive encoded twice. For example
		// "%25E4%25B8%25AD" becomes "%E4%B8%AD" and then "中". Only UnsupportedEncodingException is
		// caught here.
		try {
			request.setAttribute("content",content != null && !content.trim().equals("") ? URLDecoder.decode(URLDecoder.decode(content,"UTF-8"),"utf-8") : "");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "dlogin/cardExperience";
	}

	//其他荣誉
	@NeedNotLogin
	@RequestMapping(value = "/experience", method = {RequestMethod.GET, RequestMethod.POST})
	public String experience(HttpServletRequest request, HttpServletResponse response,
									 @RequestParam(value = "content",required = false) String content) {
		// Uses the same double decoding as cardExperience, so "+" becomes a space and the value
		// must arrive encoded twice.
		try {
			request.setAttribute("content",content != null && !content.trim().equals("") ? URLDecoder.decode(URLDecoder.decode(content,"UTF-8"),"utf-8") : "");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "dlogin/experience";
	}


	//科室选择页面
	@NeedNotLogin
	@RequestMapping(value = "/selectKS", method = {RequestMethod.POST, RequestMethod.GET})
	public String selectKS(HttpServletRequest request, HttpServletResponse response) {
		// Lists every dictionary entry of type "ks" so the page can offer the department choices.
		Dict dictCondition = new Dict();
		dictCondition.setType("ks");
		List<Dict> list = dictService.findList(dictCondition);
		request.setAttribute("list",list);
		return "dlogin/selectKS";
	}


	//完善个人信息
	@NeedNotLogin
	@RequestMapping(value = "/improveDoctorInfo", method = {RequestMethod.GET, RequestMethod.POST})
	public String improve_doctor_info(HttpServletRequest request, HttpServletResponse response) {

		// The login gate is the same as inCheck. A failed gate redirects and returns null without
		// rendering.
		DoctorInfoCookie docotr = (DoctorInfoCookie) DMUserInfo.getDoctorInfo();

		if (docotr == null || (docotr.getId() == null || docotr.getId().trim().equals("")) && (docotr.getZhyDoctorId() == null || docotr.getZhyDoctorId().trim().equals(""))) {
			try {
				response.sendRedirect(LoadProjectPath.getBaseurl(request) + Global.getConfig("haoyun.dmweb_path") + "/login/loginPage.do");
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}
		// The title choices are the dictionary entries of type "yszc", loaded before the doctor
		// record so the page always has the list.
		Dict dict = new Dict();
		dict.setType("yszc");
		List<Dict> list = dictService.findList(dict);
		request.setAttribute("list",list);
		User user;
		// For a User session, the DoctorZHY sharing the user's login name is found and its id is
		// written into the in-memory context object. The branch below then treats the session as a
		// DoctorZHY doctor for this request.
		if(docotr.getId() != null && !"".equals(docotr.getId() == null ? "" : docotr.getId().trim())
		&& (user = userInfoService.getUserById(docotr.getId())) != null ){
			DoctorZHY doctorZHY = doctorZHYService.getDoctorZHYByLoginName(user.getLoginName());
			if(doctorZHY != null){
				docotr.setZhyDoctorId(doctorZHY.getId());
				doctorZHY.setCardExperience(doctorZHY.getCardExperience() == null ? null : getStringNoBlank(doctorZHY.getCardExperience()));
				doctorZHY.setExperience(doctorZHY.getExperience() == null ? null : getStringNoBlank(doctorZHY.getExperience()));
			}
		}

		if(docotr.getZhyDoctorId() != null && !"".equals(docotr.getZhyDoctorId() == null ? "" : docotr.getZhyDoctorId().trim())){
			// The record is reloaded by id. The raw department and position ids go into their own
			// attributes before the later label swap, so the page receives both the ids and the
			// labels on the doctor object.
			DoctorZHY doctorZHY = doctorZHYService.getDetailById(docotr.getZhyDoctorId());
			request.setAttribute("zhyId",docotr.getZhyDoctorId());
			if(doctorZHY != null){
				doctorZHY.setCardExperience(doctorZHY.getCardExperience() == null ? null : getStringNoBlank(doctorZHY.getCardExperience()));
				doctorZHY.setExperience(doctorZHY.getExperience() == null ? null : getStringNoBlank(doctorZHY.getExperience()));
				request.setAttribute("department",doctorZHY.getDepartment());
				request.setAttribute("position",doctorZHY.getPosition());
			}
			// A zhyDoctorId with no matching record sends the browser to the login page rather
			// than rendering an empty form.
			if(doctorZHY == null){
				try {
					response.sendRedirect(LoadProjectPath.getBaseurl(request) + Global.getConfig("haoyun.dmweb_path") + "/login/loginPage.do");
				} catch (IOException e) {
					e.printStackTrace();
				}
				return null;
			}

			List<HyDoctorCertificatesImg> imgList = hyDoctorCertificatesImgService.queryListByZhyId(doctorZHY.getId());
			if( imgList != null && (imgList == null ? 0 : imgList.size()) > 0 ){
				for(HyDoctorCertificatesImg hyDoctorCertificatesImg : imgList ){
					if( hyDoctorCertificatesImg.getType() == HyDoctorCertificatesImgEnum.ZYZJ1.getCode() )
						request.setAttribute("zyzs1", hyDoctorCertificatesImg.getUrl());
					if( hyDoctorCertificatesImg.getType() == HyDoctorCertificatesImgEnum.ZYZJ2.getCode() )
						request.setAttribute("zyzs2", hyDoctorCertificatesImg.getUrl());
					if( hyDoctorCertificatesImg.getType() == HyDoctorCertificatesImgEnum.ZSZJ.getCode() )
						request.setAttribute("zczs", hyDoctorCertificatesImg.getUrl());
				}
			}
			if( doctorZHY.getHospitalId() != null && !"".equals( doctorZHY.getHospitalId() == null ? "" : doctorZHY.getHospitalId() ) ){
				HospitalVo hospital = hospitalInfoService.getHospitalById(doctorZHY.getHospitalId());
				doctorZHY.setHospitalName(hospital == null ?
						doctorZHY.getHospitalId() : hospital.getName());
			}

			Dict department = dictService.get(doctorZHY.getDepartment());
			doctorZHY.setDepartment(department == null ? doctorZHY.getDepartment() : department.getLabel());

			Dict position = dictService.get(doctorZHY.getPosition());
			doctorZHY.setPosition(position == null ? doctorZHY.getPosition() : position.getLabel());
			request.setAttribute("doctor",doctorZHY);

			// The edit form is shown only while the status is not yet authenticated or failed.
			// Otherwise the doctor sees inCheck.
			if(doctorZHY.getAuthenStatus().equals(DoctorZHY.AUTHEN_NOT_STAUTS)
					|| doctorZHY.getAuthenStatus().equals(DoctorZHY.AUTHEN_FAILD_STAUTS))
				return "dlogin/improve_doctor_info";
		}
		return "dlogin/inCheck";
	}

	/**
	 * Strips whitespace from a string. The pattern's first alternative, \s*, already covers tab,
	 * CR and LF, and its empty matches remove nothing. Without UNICODE_CHARACTER_CLASS, \s matches
	 * only ASCII whitespace, so a full-width space stays. Null or "" is returned as is.
	 */
	private String getStringNoBlank(String str) {
		if(str!=null && !"".equals(str)) {
			//去掉所有空白字符
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			String strNoBlank = m.replaceAll("");
			return strNoBlank;
		}else {
			return str;
		}
	}

	//完善资格证书
	@NeedNotLogin
	@RequestMapping(value = "/improveDoctorCertificate", method = {RequestMethod.GET, RequestMethod.POST})
	public String improve_doctor_certificate(HttpServletRequest request, HttpServletResponse response) {
		// Redirects to login under the same rule as the other pages when neither id is usable.
		DoctorInfoCookie docotr = (DoctorInfoCookie) DMUserInfo.getDoctorInfo();
		if (docotr == null || (docotr.getId() == null
				|| docotr.getId().trim().equals("")) && (docotr.getZhyDoctorId() == null
				|| docotr.getZhyDoctorId().trim().equals(""))) {
			try {
				response.sendRedirect(LoadProjectPath.getBaseurl(request) + Global.getConfig("haoyun.dmweb_path") + "/login/loginPage.do");
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		// The lookup uses zhyDoctorId only. Certificates, hospital name and labels are filled in
		// just as in improveDoctorCertificates when a record exists.
		DoctorZHY doctorZHY = doctorZHYService.getDetailById(docotr.getZhyDoctorId());
		if(doctorZHY != null){

			List<HyDoctorCertificatesImg> imgList = hyDoctorCertificatesImgService.queryListByZhyId(doctorZHY.getId());
			if( imgList != null && (imgList == null ? 0 : imgList.size()) > 0 ){
				for(HyDoctorCertificatesImg hyDoctorCertificatesImg : imgList ){
					if( hyDoctorCertificatesImg.getType() == HyDoctorCertificatesImgEnum.ZYZJ1.getCode() )
						request.setAttribute("zyzs1", hyDoctorCertificatesImg.getUrl());
					if( hyDoctorCertificatesImg.getType() == HyDoctorCertificatesImgEnum.ZYZJ2.getCode() )
						request.setAttribute("zyzs2", hyDoctorCertificatesImg.getUrl());
					if( hyDoctorCertificatesImg.getType() == HyDoctorCertificatesImgEnum.ZSZJ.getCode() )
						request.setAttribute("zczs", hyDoctorCertificatesImg.getUrl());
				}
			}
			if( doctorZHY.getHospitalId() != null && !"".equals( doctorZHY.getHospitalId() == null ? "" : doctorZHY.getHospitalId() ) ){
				HospitalVo hospital = hospitalInfoService.getHospitalById(doctorZHY.getHospitalId());
				doctorZHY.setHospitalName(hospital == null ?
						doctorZHY.getHospitalId() : hospital.getName());
			}

			if(doctorZHY.getDepartment() != null && !"".equals(doctorZHY.getDepartment() == null ? "" : doctorZHY.getDepartment().trim())){
				Dict department = dictService.get(doctorZHY.getDepartment());
				doctorZHY.setDepartment(department == null ? doctorZHY.getDepartment() : department.getLabel());
			}

			if(doctorZHY.getPosition() != null && !"".equals(doctorZHY.getPosition() == null ? "" : doctorZHY.getPosition())){
				Dict position = dictService.get(doctorZHY.getPosition());
				doctorZHY.setPosition(position == null ? doctorZHY.getPosition() : position.getLabel());
			}
			request.setAttribute("doctor",doctorZHY);
		}

		// Without a record the certificate entry form is shown. With a record the read-only detail
		// page is shown.
		if(doctorZHY == null)
			return "dlogin/improve_doctor_certificate";
		return "dlogin/doctor_detail_info";
	}

	//注册
	@NeedNotLogin
	@ResponseBody
	@RequestMapping(value = "register", method = {RequestMethod.GET, RequestMethod.POST})
	public Map<String, Object> register(HttpServletRequest request, HttpServletResponse response,
										@RequestParam("login_name") String login_name,
										@RequestParam("validation_code") String validation_code,
										@RequestParam("password") String password) {
		// The mobile number, SMS code and password are all required and each blank value has its
		// own error.
		if( login_name == null || login_name.trim().equals("") ){
			throw new BusinessException(HaoyunErrors.VALIDATE_MOBILE_NOTNULL);
		}
		if( validation_code == null || validation_code.trim().equals("") ){
			throw new BusinessException(HaoyunErrors.VECODE_NOT_NULL);
		}
		if( password == null || password.trim().equals("") ){
			throw new BusinessException(HaoyunErrors.VALIDATE_PASSWORD_NOTNULL);
		}
		// The SMS code must match the code issued by getDoctorZHYVerifyCode for this same mobile
		// number.
		boolean verifyCode = validateDoctorZhyVerifyCode(login_name,validation_code);
		if(!verifyCode){
			throw new BusinessException(HaoyunErrors.VALIDATE_ERROR);
		}
		// When a WeChat identity was captured earlier by getOpenId, its unionid and openid are
		// stored on the new record. Otherwise both are null. The password is stored only in
		// encrypted form.
		WechatUserInfo userInfo = (WechatUserInfo) DMUserInfo.getDoctorWechatInfo();

		DoctorZHY doctorZHY = doctorZHYService.saveDoctor(login_name,SystemService.entryptPassword(password),
				userInfo == null ? null : userInfo.getUnionid(),userInfo == null ? null : userInfo.getOpenid());

        return ResponseMapBuilder.newBuilder().putSuccess().put("userinfo",packageDoctorCookies(doctorZHY)).getResult();
	}

	//验证安全码
	String rd_v = "RD_SECRET_PLACEHOLDER";
	/**
	 * Fallback value used when the message_safe row has no str3. Both verifyRandomUrlPart and
	 * registerPage use it, so they stay in step.
	 */
	String default_rd = "inhy";
	/**
	 * Accepts the rd path segment when it equals the rd_v field exactly, or when it matches str3
	 * of message_safe, or default_rd when that is missing, ignoring case. registerPage hands the
	 * same configured value to the page as "rd".
	 */
	private boolean verifyRandomUrlPart(String rd){
		if(!rd_v.equals(rd)){
			MongoDictionary yzm_safe = mongoDictionaryService.queryDictionary("message_safe");
			String sys_rd = default_rd;
			if(yzm_safe != null && yzm_safe.getStr3() != null){
				sys_rd = yzm_safe.getStr3();
			}
			if(!sys_rd.equalsIgnoreCase(rd)){
				return false;
			}
		}
		return true;
	}


	//验证     sys_verifycode 表  验证码
	public boolean validateDoctorZhyVerifyCode(String loginName, String validationCode) {
		// Blank input returns false before the service is called, so no lookup is made for empty
		// values.
		if( loginName == null || loginName.trim().equals("") ){
			return false;
		}
		if( validationCode == null || validationCode.trim().equals("") ){
			return false;
		}
		boolean verify = verifycodeService.validateCode(VerifyCodeSType.HYZS_DOCTOR_ZHY_REGISTER, loginName, validationCode);
		if(!verify){
			return false;
		}
		return true;
	}

	/**
	 * Shows the whitespace stripping used on verification codes: " d k w 3 " prints "dkw3".
	 */
	public static void main(String[] args) {
		String userYzm = " d k w 3 ";
		userYzm = userYzm.replaceAll("\\s", "");

		System.out.println(userYzm);
	}

	//获取短信验证码
	@NeedNotLogin
	@ResponseBody
	@RequestMapping(value = "{rd}/getDoctorZHYVerifyCode", method = {RequestMethod.POST, RequestMethod.GET})
	public Map<String, Object> getDoctorZHYVerifyCode(@PathVariable("rd")String rd, HttpServletRequest request, HttpServletResponse response) {
		// A wrong rd segment yields a null body with no error, so the caller just gets an empty
		// answer.
		if(!verifyRandomUrlPart(rd)){
			return null;
		}
		// The image code was put in the session under "YZM_" plus HYZS_WECHAT_REGISTER, outside
		// this class. If it is absent, a CHECK_VECODE result map is returned instead of an
		// exception.
		String yzm = (String) request.getSession().getAttribute("YZM_" + VerifyCodeSType.HYZS_WECHAT_REGISTER);// 注册前
		if (yzm == null) {
			return ResponseMapBuilder.newBuilder().put("resultCode", HaoyunErrors.CHECK_VECODE.getCode())
					.put("resultMsg", HaoyunErrors.CHECK_VECODE.getDesc()).getResult();
		}
		//所有的中文空格，或者英文空格都去掉
		yzm = yzm.replaceAll("\\s", "");
		System.out.println("验证码：" + yzm);
		String userYzm = request.getParameter("yzm");
		//所有的中文空格，或者英文空格都去掉
		if (userYzm == null || userYzm.trim().length() == 0) {
			throw new BusinessException(HaoyunErrors.VECODE_NOT_NULL);
		} else {
			userYzm = userYzm.replaceAll("\\s", "");
		}
		System.out.println("用户输入验证码：" + userYzm);
		// The comparison ignores case after whitespace removal, so a session code "AB12" accepts
		// the input "ab 12".
		if (!userYzm.equalsIgnoreCase(yzm))
			throw new BusinessException(HaoyunErrors.VECODE_ERROR);

		String mobile = request.getParameter("mobile");
		if (mobile == null || mobile.trim().equals("")) {
			throw new BusinessException(HaoyunErrors.VERIFYCODE_NOT_MOBILE);
		}
		
		
		// 原来的医生
        User userExists = userInfoService.getUserEntityByLoginName(new User(null,mobile));
        if(userExists != null && !userExists.getUserType().equals("user") ){
        	if(userExists.getUserType().equals("doctor")){
        		throw new BusinessException(HaoyunErrors.USER_EXISTS_GOTOLOGIN);
        	}
        	throw new BusinessException(HaoyunErrors.MOBILE_EXISTS);
        }
		// An existing DoctorZHY with this mobile number is also told to log in.
		DoctorZHY doctorZHY = doctorZHYService.getDoctorZHYByLoginName(mobile);
		if(doctorZHY != null){
		    throw new BusinessException(HaoyunErrors.USER_EXISTS_GOTOLOGIN);
		}

		
		// The image code is removed only after every check has passed. A failed check leaves it in
		// place for a retry, while a successful send forces a new image code for the next request.
		request.getSession().removeAttribute("YZM_" + VerifyCodeSType.HYZS_WECHAT_REGISTER);
		SysVerifycode code = verifycodeService.generateCode(VerifyCodeSType.HYZS_DOCTOR_ZHY_REGISTER, mobile,null);
		NECodeMessage msg = new NECodeMessage();
		// A missing generated code aborts before any SMS is sent.
		if (code == null || code.getVerifycode() == null) {
			throw new BusinessException(HaoyunErrors.GET_VERIFYCODE_ERROR);
		}
		msg.setYzm(code.getVerifycode());
		nESMSService.sendTemplateMsg(msg,new String[]{mobile});
		ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
		if (code == null || code.getVerifycode() == null) {
			throw new BusinessException(HaoyunErrors.GET_VERIFYCODE_ERROR);
		}
		// 不返回验证码
		Map<String, Object> result = resultBuilder.putSuccess().getResult();

		return result;
	}

	//进入注册页面
	@NeedNotLogin
	@RequestMapping(value = "/registerPage", method = {RequestMethod.POST, RequestMethod.GET})
	public String registerPage(HttpServletRequest request, HttpServletResponse response) {
		// Shows the registration page. It may first redirect to from when already signed in, or
		// detour through WeChat OAuth when inside WeChat with no captured identity.
		WechatUserInfo userInfo = (WechatUserInfo) DMUserInfo.getDoctorWechatInfo();

		String from = request.getParameter("from");
		try {
			// When gotoFromIfLogined has already redirected, returning null keeps the committed
			// response from being rendered.
			if (gotoFromIfLogined(from, response))
				return null;
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (from != null && from.trim().length() > 0)
			try {
				// The context path prefix is cut from from before encoding. With context "/app",
				// "/app/doctor/home.do" becomes "%2Fdoctor%2Fhome.do". The context path is used
				// inside a regular expression here.
				request.setAttribute("from", URLEncoder.encode(from.replaceAll("^" + request.getContextPath(), ""), "utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		String dataFrom = request.getParameter("dataFrom");
		if (dataFrom != null && dataFrom.trim().length() > 0)
			request.setAttribute("dataFrom", dataFrom);
		// Inside WeChat, unless the ignore_wechat flag applies, a visitor with no captured
		// identity is sent to OAuth. The callback is getOpenId with JUMP_REGISTER_STATUS, which
		// stores the identity and sends the visitor back here.
		if ((userInfo == null && WeixinUtil.isWeiXin(request, "ignore_wechat"))) {
			String redirectUrlEncode = null;
			try {
				String redirectUrl = LoadProjectPath.getBaseurl(request) +
						Global.getConfig("haoyun.dmweb_path") + "/login/getOpenId.do?from="
						+ URLEncoder.encode(from == null ? "" : from, "utf-8") + "&status=" + WeixinUtil.JUMP_REGISTER_STATUS
						+ "&dataFrom=" + (dataFrom == null ? "" : URLEncoder.encode(dataFrom, "utf-8"));
				// The whole callback URL, whose from and dataFrom are already encoded, is encoded
				// again so it survives as the single redirect_uri parameter.
				redirectUrlEncode = URLEncoder.encode(redirectUrl, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// The appid is str1 of the wechat_appid_doctor row. The snsapi_userinfo scope asks
			// WeChat for profile access so getOpenId can fetch the user info.
			MongoDictionary mongoDictionary = mongoDictionaryService.queryDictionary("wechat_appid_doctor");
			String url = Global.getConfig("wechat.open_url") + "/connect/oauth2/authorize?appid="
					+ mongoDictionary.getStr1() +
					"" +
					"&redirect_uri=" + redirectUrlEncode
					+ "&response_type=code&scope=snsapi_userinfo#wechat_redirect";
			try {
				response.sendRedirect(url);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}


		//安全码
		MongoDictionary yzm_safe = mongoDictionaryService.queryDictionary("message_safe");
		String rd = default_rd;
		if(yzm_safe != null && yzm_safe.getStr3() != null){
			rd = yzm_safe.getStr3();
		}

		System.out.println("-------------------------===========" + String.valueOf(yzm_safe) + "==========----------------------------");
		System.out.println("-------------------------===========" + default_rd + "==========----------------------------");
		System.out.println("-------------------------===========" + rd + "==========----------------------------");
		//安全码
		request.setAttribute("rd",rd);
		return "dlogin/doctor_register";
	}

	@ResponseBody
	@RequestMapping(value = "/updatePassword", method = {RequestMethod.POST, RequestMethod.GET})
	public Map<String, Object> updatePassword(HttpServletRequest request, HttpServletResponse response,
											  @RequestParam(value = "oldPassword", required = false) String oldPassword,
											  @RequestParam(value = "newPassword", required = false) String newPassword) {
		AssertEx.assertNotNullByError(new ParamNotNullError("oldPassword"), oldPassword);
		AssertEx.assertNotNullByError(new ParamNotNullError("newPassword"), newPassword);
		DoctorInfoCookie doctor = (DoctorInfoCookie) DMUserInfo.getDoctorInfo();
		// A User id is required, so a session holding only a zhyDoctorId gets DOCTOR_NOT_EXISTS.
		// The old password is passed along with the new one for the service to handle.
		if (doctor == null || doctor.getId() == null) {
			throw new BusinessException(HaoyunErrors.DOCTOR_NOT_EXISTS);
		}

		userInfoService.updatePassword(oldPassword, newPassword, doctor.getId());
		return ResponseMapBuilder.newBuilder().putSuccess().getResult();
	}

	/**
	 * Redirects to from and returns true only when a doctor with either id is signed in and from
	 * is non-blank. from is used raw, without context stripping. The caller must stop after a true
	 * result.
	 */
	private boolean gotoFromIfLogined(String from, HttpServletResponse response) throws IOException {
		if (DMUserInfo.getDoctorInfo() != null) {
			DoctorInfoCookie doctor = (DoctorInfoCookie) DMUserInfo.getDoctorInfo();
			if (doctor.getId() != null || doctor.getZhyDoctorId() != null) {
				if (from != null && from.trim().length() > 0) {
					response.sendRedirect(from);
					return true;
				}

			}

		}

		return false;
	}


	// 医生注册
	@NeedNotLogin
	@RequestMapping(value = "/doctor_register", method = {RequestMethod.POST, RequestMethod.GET})
	@ResponseBody
	public Map<String, Object> doctor_register(HttpServletRequest request, HttpServletResponse response,
											   @RequestParam(value = "login_name", required = false) String login_name,
											   @RequestParam(value = "password", required = false) String password,
											   @RequestParam(value = "name", required = false) String name,
											   @RequestParam(value = "img_url", required = false) String img_url,
											   @RequestParam(value = "hospital_id", required = false) String hospital_id,
											   @RequestParam(value = "department", required = false) String department,
											   @RequestParam(value = "sys_user_id", required = false) String sys_user_id,
											   @RequestParam(value = "openid", required = false) String openid,
											   @RequestParam(value = "unionid", required = false) String unionid)
			throws UnsupportedEncodingException, JsonProcessingException, NoSuchAlgorithmException {
		// 原来的医生
		User user = userInfoService.getDocotrByLoginName(login_name);
		// An existing User doctor with this login name cannot register again and is sent to log
		// in.
		if (user != null && user.getId() != null)
			throw new BusinessException(HaoyunErrors.USER_EXISTS_GOTOLOGIN);

		DoctorZHY doctorZHY = doctorZHYService.getDoctorZHYByLoginName(login_name);
		// An existing DoctorZHY blocks registration unless it belongs to the current session and
		// its status is still not authenticated or failed. For example, one's own failed record
		// passes, one's own waiting record is blocked, and another doctor's record is always
		// blocked.
		if (doctorZHY != null && doctorZHY.getId() != null
				&& (!isCurrentZhyDoctor(doctorZHY.getId())
				|| !doctorZHY.getAuthenStatus().equals(DoctorZHY.AUTHEN_NOT_STAUTS)
				&& !doctorZHY.getAuthenStatus().equals(DoctorZHY.AUTHEN_FAILD_STAUTS))) {
			throw new BusinessException(HaoyunErrors.USER_EXISTS_GOTOLOGIN);
		}

		// WeChat ids come from the request here, not the context. Blank values are left unset.
		WechatUserInfo wechatUserInfo = new WechatUserInfo();
		if( openid != null && !openid.trim().equals("") )
            wechatUserInfo.setOpenid(openid);
		if( unionid != null && !unionid.trim().equals("") )
            wechatUserInfo.setUnionid(unionid);
		DoctorZHY currentDoctor = doctorZHYService.saveOrUpdate(name, login_name, SystemService.entryptPassword(password),
				hospital_id, department,sys_user_id,wechatUserInfo);

		// Old credential images are cleared before the new img_url is saved, so a resubmission
		// replaces them instead of adding to them.
		doctorZHYCredentialsImgService.clearDoctorZHYCredentialsImg(currentDoctor.getId());
		doctorZHYCredentialsImgService.saveDoctorZHYCredentialsImg(currentDoctor.getId(), img_url);

		DoctorInfoCookie doctor = doctorZHYService.packageDoctorInfoCookie(currentDoctor);
		JSONObject userCookie = doctorZHYPackageInterface.getUserJsonObject(doctor);
		SpringContextHolder.getApplicationContext().publishEvent(new DoctorRegister(currentDoctor));
		// Unlike packageDoctorCookies, exceptions from genUserCookies propagate to the caller
		// here.
		Map<String, Object> user_info =
				genUserCookies(userCookie);
		return ResponseMapBuilder.newBuilder().putSuccess().put("userinfo", user_info).getResult();
	}


	// 无需登录
	@NeedNotLogin
	@RequestMapping(value = "/loginPage", method = {RequestMethod.POST, RequestMethod.GET})
	public String loginPage(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Already-signed-in visitors with a from target are redirected straight to it.
		String from = request.getParameter("from");
		if (gotoFromIfLogined(from, response))
			return null;

		// from is stripped of the context path and encoded in the same way as in registerPage.
		if (from != null && from.trim().length() > 0)
			try {
				request.setAttribute("from",
						URLEncoder.encode(from.replaceAll("^" + request.getContextPath(), ""),
								"utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		String dataFrom = request.getParameter("dataFrom");
		if (dataFrom != null && dataFrom.trim().length() > 0)
			request.setAttribute("dataFrom", dataFrom);
		WechatUserInfo userInfo = (WechatUserInfo) DMUserInfo.getDoctorWechatInfo();
		// Runs the WeChat OAuth detour with JUMP_STATUS, so getOpenId comes back to this page. An
		// IOException here propagates instead of being printed.
		if (userInfo == null && WeixinUtil.isWeiXin(request, "ignore_wechat")) {
			String redirectUrl = LoadProjectPath.getBaseurl(request) +
					Global.getConfig("haoyun.dmweb_path") + "/login/getOpenId.do?from="
					+ URLEncoder.encode(from == null ? "" : from, "utf-8") + "&status=" + WeixinUtil.JUMP_STATUS
					+ "&dataFrom=" + (dataFrom == null ? "" : URLEncoder.encode(dataFrom, "utf-8"));
			String redirectUrlEncode = URLEncoder.encode(redirectUrl, "utf-8");
			MongoDictionary mongoDictionary = mongoDictionaryService.queryDictionary("wechat_appid_doctor");
			String url = Global.getConfig("wechat.open_url") + "/connect/oauth2/authorize?appid="
					+ mongoDictionary.getStr1() + "" +
					"&redirect_uri=" + redirectUrlEncode +
					"&response_type=code&scope=snsapi_userinfo#wechat_redirect";
			response.sendRedirect(url);
			return null;
		}
		return "dlogin/login";
	}

	/**
	 * Builds the three values the page stores as cookies: user_info is the URL-encoded JSON text,
	 * user_version is the interceptor's cookie version, and user_token is an MD5 token over the
	 * unencoded JSON text with COOKIE_KEY.
	 */
	private Map<String, Object> genUserCookies (JSONObject doctorCookies) throws UnsupportedEncodingException,
            JsonProcessingException, NoSuchAlgorithmException {
        Map<String, Object> result = new HashMap<>();
        result.put("user_info",URLEncoder.encode(String.valueOf(doctorCookies), "UTF-8"));
        result.put("user_version",LoadDocotrContextInterceptor.COOKIE_VERSION);
        result.put("user_token", WCurrentUserUtil.MD5UserToken(String.valueOf(doctorCookies),
                LoadDocotrContextInterceptor.COOKIE_KEY));
        return result;
    }



	@NeedNotLogin
	@ResponseBody
	@RequestMapping(value = "/login", method = {RequestMethod.POST, RequestMethod.GET})
	public Map<String, Object> login(HttpServletRequest request, HttpServletResponse response) throws UnsupportedEncodingException, JsonProcessingException, NoSuchAlgorithmException {

		ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();

		String password = request.getParameter("password");
		String login_name = request.getParameter("login_name");

		User user = userInfoService.getDocotrByLoginName(login_name);
		DoctorZHY doctorZHY = doctorZHYService.getDoctorZHYByLoginName(login_name);
		DoctorInfoCookie doctorInfoCookie = new DoctorInfoCookie();
		// Only when both lookups fail does it throw USER_NOT_EXISTS. A User that is not a doctor
		// gets the same error below.
		if (user == null && doctorZHY == null) throw new BusinessException(HaoyunErrors.USER_NOT_EXISTS);

        WechatUserInfo userInfo = (WechatUserInfo) DMUserInfo.getDoctorWechatInfo();
		if (user != null) {
			if (!user.getUserType().equals("doctor"))
				throw new BusinessException(HaoyunErrors.USER_NOT_EXISTS);// 账号不存在
			if (!SystemService.validatePassword(password,user.getPassword())){
				throw new BusinessException(HaoyunErrors.PASSWORD_ERROR);// 密码 错误
			}
			User user_new = null;// 微信绑定其他账户
			// The current WeChat openid is moved to this account. Another User found holding it is
			// cleared and saved first, then this user gets the openid.
			if( userInfo != null){
				user_new = userInfoService.getUserByDoctorOpenidAndNotId(user.getId(),userInfo.getOpenid());
				if( user_new != null ) {
					user_new.setDoctorOpenid("");
					userInfoService.update(user_new);
				}
				user.setDoctorOpenid(userInfo.getOpenid());
				userInfoService.update(user);
			}
			doctorInfoCookie = doctorZHYService.packageDoctorInfoCookie(user);
		} else {
			// 微信医生登录 doctorZHY
			if (!SystemService.validatePassword(password,doctorZHY.getPassword()))
				throw new BusinessException(HaoyunErrors.PASSWORD_ERROR);// 密码 错误
			// Applies the same openid move to DoctorZHY records: the other holder is emptied and
			// this doctor takes the openid.
			DoctorZHY user_new = null;// 微信绑定其他账户
			if( userInfo != null){
				user_new = doctorZHYService.getDoctorByDoctorOpenidAndNotId(doctorZHY.getId(),userInfo.getOpenid());
				if( user_new != null ) {
					user_new.setOpenid("");
					doctorZHYService.update(user_new);
				}
				doctorZHY.setOpenid(userInfo.getOpenid());
				doctorZHYService.update(doctorZHY);
			}
			// After a DoctorZHY login, a User with the same login name is picked up only for the
			// invitation event below. A doctorHelper user is ignored.
			user = userInfoService.getUserByLoginName(login_name);
			if(user != null && user.getUserType().equals("doctorHelper")){
				user = null;
			}
			doctorInfoCookie = doctorZHYService.packageDoctorInfoCookie(doctorZHY);
		}
		JSONObject userCookie = doctorZHYPackageInterface.getUserJsonObject(doctorInfoCookie);
		Map<String, Object> user_info =
				genUserCookies(userCookie);
		Map<String, Object> result = resultBuilder.putSuccess().put("userinfo", user_info)
				.getResult();

        // An invitation event is published for any User found. It carries the optional inviterId
        // parameter, which may be null, the user id twice, INVITE_DOCTOR and INVITE_STATIC_OLD.
        if( user != null && user.getId() != null ) {
            String inviterId = request.getParameter("inviterId");// 邀请人
			SpringContextHolder.getApplicationContext().publishEvent(new DoctorHeplerExamineAdoptEvent(new User(),
														inviterId,user.getId(),
														InviteActivityRecord.INVITE_DOCTOR,user.getId(),	
														InviteActivityRecord.INVITE_STATIC_OLD));
		}
		return result;
	}


	/*
	* 是否关注
	* */
	@ResponseBody
	@RequestMapping(value = "whetherFollow", method = {RequestMethod.GET, RequestMethod.POST})
	public Map<String, Object> whetherFollow(HttpServletRequest request,
											 HttpServletResponse response,
											 @RequestParam(value = "code",required = false) String code,
											 @RequestParam(value = "fromUrl",required = false) String fromUrl) {

		// Requires the OAuth code that WeChat appends when it redirects back.
		if(code == null || code.trim().equals("")){
			throw new BusinessException(HaoyunErrors.CODE_NOT_NULL);
		}
		// The code is exchanged using appid str1 and secret str2 of wechat_appid_doctor for an
		// openid and access token, then for the user profile. A failure at either step throws
		// WECHAT_INTERFACE_ERROR.
		MongoDictionary mongoDictionary = mongoDictionaryService.queryDictionary("wechat_appid_doctor");
		WechatBean wechatProfile = WeixinUtil.getOpenIdByCode(mongoDictionary.getStr1(),mongoDictionary.getStr2(),code);
		if (wechatProfile == null || wechatProfile.getOpenid() == null) {
			throw new BusinessException(HaoyunErrors.WECHAT_INTERFACE_ERROR);
		}
		WechatUserInfo wechatUserInfo = WeixinUtil.getInfoByAccessTokenOpenId(wechatProfile);
		if (wechatUserInfo == null || wechatUserInfo.getOpenid() == null) {
			throw new BusinessException(HaoyunErrors.WECHAT_INTERFACE_ERROR);
		}
		// With no fromUrl the browser goes to registerPage tagged dataFrom=whether_follow.
		if(fromUrl == null || fromUrl.trim().equals("")){
			try {
				response.sendRedirect(LoadProjectPath.getBaseurl(request) + Global.getConfig("haoyun.dmweb_path")
						+ "/login/registerPage.do"+"?dataFrom="+URLEncoder.encode("whether_follow","utf-8"));
			} catch (IOException e) {
				e.printStackTrace();
			}
			return ResponseMapBuilder.newBuilder().putSuccess().getResult();
		}

		try {
			// follow is true when WeChat reports subscribe 0, which means not following. It is
			// appended with & or ? depending on whether the URL already has a query, for example
			// "/p?a=1" becomes "/p?a=1&follow=true".
			if(fromUrl.indexOf("?") >= 0)
				response.sendRedirect(fromUrl+"&follow="+(wechatUserInfo.getSubscribe() == 0));
			else
				response.sendRedirect(fromUrl+"?follow="+(wechatUserInfo.getSubscribe() == 0));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ResponseMapBuilder.newBuilder().putSuccess().getResult();
	}


    /**
     * OAuth callback. It stores the WeChat identity, then either returns to loginPage or
     * registerPage according to status, or auto-signs in the User bound to this openid.
     */
    @NeedNotLogin
    @ResponseBody
    @RequestMapping(value = "/getOpenId", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> getOpenId(HttpServletRequest request, HttpServletResponse response)
            throws IOException, NoSuchAlgorithmException {
        String code = request.getParameter("code");
        String from = request.getParameter("from");
        String dataFrom = request.getParameter("dataFrom");

        // status is required. An absent or non-numeric value makes Integer.valueOf throw
        // NumberFormatException.
        Integer status = Integer.valueOf(request.getParameter("status"));
        String inviterId = request.getParameter("inviterId");// 邀请人


        MongoDictionary mongoDictionary = mongoDictionaryService.queryDictionary("wechat_appid_doctor");
        WechatBean wechatProfile = WeixinUtil.getOpenIdByCode(mongoDictionary.getStr1(), mongoDictionary.getStr2(), code);
        if (wechatProfile == null || wechatProfile.getOpenid() == null) {
            throw new BusinessException(HaoyunErrors.WECHAT_INTERFACE_ERROR);
        }
        WechatUserInfo wechatUserInfo = WeixinUtil.getInfoByAccessTokenOpenId(wechatProfile);
        if (wechatUserInfo == null || wechatUserInfo.getOpenid() == null) {
            throw new BusinessException(HaoyunErrors.WECHAT_INTERFACE_ERROR);
        }
        // The identity is written to cookies and to the request context before redirecting, so
        // loginPage and registerPage find it and skip the OAuth detour instead of looping.
        WCurrentUserUtil.setCurrentWeixinUser(wechatUserInfo, LoadDocotrContextInterceptor.WECHAT_USERINFO_KEY,
                LoadDocotrContextInterceptor.WECHAT_COOKIE_KEY, LoadDocotrContextInterceptor.WECHAT_USERINFO_TOKEN_KEY,
                LoadDocotrContextInterceptor.WECHAT_VERSION_KEY, LoadDocotrContextInterceptor.WECHAT_VERSION_VALUE, request, response);
            DMUserInfo.setDoctorWechatInfo(wechatUserInfo);

        if (status == WeixinUtil.JUMP_STATUS) {
            response.sendRedirect(LoadProjectPath.getBaseurl(request)
                    + Global.getConfig("haoyun.dmweb_path") + "/login/loginPage.do?from=" + (from == null ? "" : URLEncoder.encode(from,"utf-8")) +
                    "&dataFrom="+(dataFrom == null ? "" : URLEncoder.encode(dataFrom,"utf-8")));
            return null;
        } else if (status == WeixinUtil.JUMP_REGISTER_STATUS) {
            response.sendRedirect(LoadProjectPath.getBaseurl(request)
                    + Global.getConfig("haoyun.dmweb_path") + "/login/registerPage.do?from=" + (from == null ? "" : URLEncoder.encode(from,"utf-8")) +
                    "&dataFrom="+(dataFrom == null ? "" : URLEncoder.encode(dataFrom,"utf-8")));
            return null;
        }
        // Any other status tries auto-login by the doctor openid. With no bound User, the browser
        // goes to loginPage and inviterId is passed on unencoded.
        User user = userInfoService.findUserByUserDoctorOpenId(wechatProfile.getOpenid());
        if (user == null) {
            response.sendRedirect(LoadProjectPath.getBaseurl(request) +
                    Global.getConfig("haoyun.dmweb_path") + "/login/loginPage.do?from=" + (from == null ? "" : URLEncoder.encode(from,"utf-8")) +
                    "&dataFrom="+(dataFrom == null ? "" : URLEncoder.encode(dataFrom,"utf-8"))
                    +"&inviterId=" + inviterId);
            return null;
        }

        // Sets the User's login cookies with the interceptor's names and version before
        // redirecting.
        WCurrentUserUtil.setCurrentUser(user, null, LoadDocotrContextInterceptor.USERINFO_KEY,
                LoadDocotrContextInterceptor.COOKIE_KEY,LoadDocotrContextInterceptor.USERINFO_TOKEN_KEY, LoadDocotrContextInterceptor.VERSION_KEY,
                LoadDocotrContextInterceptor.COOKIE_VERSION, request, response);
        // A relative from becomes the base URL plus from without the context path, for example
        // "/ctx/doctor/x.do" with context "/ctx" gives the base URL plus "/doctor/x.do". An
        // absolute http or https from is used unchanged. With no from the doctor home page is
        // used.
        if( from != null && !from.equals("") ){
			String fromFull = LoadProjectPath.getBaseurl(request)+from.replaceAll("^"+request.getContextPath(), "");
			if(from.toLowerCase().startsWith("http://") || from.toLowerCase().startsWith("https://")){
				fromFull = from;
			}
			response.sendRedirect(fromFull);
		} else
			response.sendRedirect(LoadProjectPath.getBaseurl(request)
					+ Global.getConfig("haoyun.dmweb_path")
					+ "/doctor/home.do");
        return null;
    }


	//选择所在医院
	@NeedNotLogin
	@RequestMapping(value = "/select_hospital", method = {RequestMethod.POST, RequestMethod.GET})
	public String select_hospital(HttpServletRequest request, HttpServletResponse response) {
		return "hospital/select_hospital";
	}


	/**
	 * A blank hospitalAddress leaves the city filter unset and passes an empty condition to
	 * findHospitalList. Otherwise it filters by city name.
	 */
	@NeedNotLogin
	@RequestMapping(value = "/query_hospital", method = {RequestMethod.POST, RequestMethod.GET})
	@ResponseBody
	public Map<String, Object> query_hospital(HttpServletRequest request, HttpServletResponse response,
											  @RequestParam(value = "hospitalAddress",required = false) String hospitalAddress) {
		HospitalVo param = new HospitalVo();
		if (hospitalAddress != null && hospitalAddress.trim().length() > 0) {
			param.setCityName(hospitalAddress);
		}
		List<HospitalVo> hospitalList = hospitalInfoService.findHospitalList(param);
		return ResponseMapBuilder.newBuilder().putSuccess().put("data", hospitalList).getResult();
	}
}
