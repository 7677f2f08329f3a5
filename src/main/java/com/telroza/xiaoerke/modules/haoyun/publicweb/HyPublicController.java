/*
 * Serves the public password-reset flow. jump_resetPWD renders the reset page.
 * getResetPwdVerifyCode looks up a user by mobile, generates an HYZS_WECHAT_RESETPWD code keyed by
 * that mobile and sends it by SMS. resetPwd must come after it: it validates the submitted code
 * against the same type and key, stores the encrypted new password and returns the login page URL
 * for the user's type. Failures are reported by throwing BusinessException with a HaoyunErrors
 * code, not by returning an error map.
 */
package com.telroza.xiaoerke.modules.haoyun.publicweb;

import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.common.bean.NECodeMessage;
import com.telroza.xiaoerke.common.filter.LoadProjectPath;
import com.telroza.xiaoerke.common.utils.NeedNotLogin;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.modules.haoyun.beans.HaoyunErrors;
import com.telroza.xiaoerke.modules.haoyun.service.DoctorZHYService;
import com.telroza.xiaoerke.modules.haoyun.service.impl.DoctorZHYPackageInterface;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.service.SystemService;
import com.telroza.xiaoerke.modules.sys.service.UserInfoService;
import com.telroza.xiaoerke.modules.verifycode.beans.VerifyCodeSType;
import com.telroza.xiaoerke.modules.verifycode.entity.SysVerifycode;
import com.telroza.xiaoerke.modules.verifycode.service.VerifycodeService;
import com.zthzinfo.sdks.netease.sms.service.NESMSService;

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
@RequestMapping(value = "${haoyun.public_path}/user")
public class HyPublicController {
    /**
     * Resolves users by login name; both handlers treat the mobile as the login name.
     */
    @Autowired
    UserInfoService userInfoService;

    @Autowired
    SystemService systemService;

    /**
     * Issues codes in getResetPwdVerifyCode and checks them in resetPwd, both under the
     * HYZS_WECHAT_RESETPWD type.
     */
    @Autowired
    VerifycodeService verifycodeService;

    /**
     * Delivers the generated code to the user's mobile as a template SMS.
     */
    @Autowired
    NESMSService nESMSService;
    
    @Autowired
    DoctorZHYService doctorZHYService;
    
    @Autowired
    DoctorZHYPackageInterface doctorZHYPackageInterface;

    
    /**
     * Passes the optional "from" parameter through as a request attribute, possibly null, to the
     * public/resetPWD view.
     */
    @RequestMapping(value = "/jump_resetPWD",method = {RequestMethod.POST, RequestMethod.GET})
    public String jump_resetPWD(HttpServletRequest request, HttpServletResponse response,@RequestParam(value = "from", required = false) String from) throws Exception {
    	request.setAttribute("from", from);
		return "public/resetPWD";
	}
    
    
    /**重置密码
     * 
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/resetPwd",method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    public Map<String,Object> resetPwd(HttpServletRequest request,HttpServletResponse response) throws Exception {
    	ResponseMapBuilder.newBuilder();
    	String password = request.getParameter("password");
    	String login_name = request.getParameter("login_name");
    	String validation_code = request.getParameter("validation_code");
    	
    	// The user is looked up before the code is checked, so an unknown login name fails with
    	// USER_NOT_EXISTS rather than VERIFYCODE_ERROR.
    	User new_user =userInfoService.getUserByLoginName(login_name);
    	if(new_user==null){
    		throw new BusinessException(HaoyunErrors.USER_NOT_EXISTS); 	
    	}
    	// The code is keyed by login_name. It matches only if login_name equals the mobile that
    	// getResetPwdVerifyCode generated the code for.
    	boolean verify = verifycodeService.validateCode(VerifyCodeSType.HYZS_WECHAT_RESETPWD , login_name, validation_code);
		if(!verify){
			throw new BusinessException(HaoyunErrors.VERIFYCODE_ERROR); 	
		}
		// The password is stored only after passing through systemService.entryptPassword, never
		// as received.
		new_user.setPassword(systemService.entryptPassword(password));
		userInfoService.update(new_user);
    	
    	String url="";
		// "user" maps to /hy/mweb, "doctorHelper" maps to /hy/dhmweb, and any other user type maps
		// to /hy/dmweb. Each is prefixed with the request's base URL.
		if(new_user.getUserType().equals("user")){
			url = LoadProjectPath.getBaseurl(request) + "/hy/mweb/login/loginPage.do";
		}else if(new_user.getUserType().equals("doctorHelper")){
			url = LoadProjectPath.getBaseurl(request) + "/hy/dhmweb/login/loginPage.do";
		}else{
			url = LoadProjectPath.getBaseurl(request) + "/hy/dmweb/login/loginPage.do";
		}
		
		return ResponseMapBuilder.newBuilder().putSuccess().put("url", url).getResult();
	}
    
    
    
    /**
     * 获取重置密码验证码
     */
    @NeedNotLogin
    @RequestMapping(value = "/getResetPwdVerifyCode",method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    public Map<String,Object> getResetPwdVerifyCode(HttpServletRequest request, HttpServletResponse response) throws Exception {
        String mobile = request.getParameter("mobile");
        // A missing, empty or whitespace-only mobile is rejected before any lookup or code
        // generation.
        if (mobile == null || mobile.trim().equals("")) {
            throw new BusinessException(HaoyunErrors.VERIFYCODE_NOT_MOBILE);
        }
        // Codes are only issued for a mobile that is a registered login name with a non-null id.
        User user = userInfoService.getUserByLoginName(mobile);
        if (user == null || user.getId() == null) {
        	 throw new BusinessException(HaoyunErrors.USER_NOT_EXISTS);
        }
        SysVerifycode code = verifycodeService.generateCode(VerifyCodeSType.HYZS_WECHAT_RESETPWD, mobile,null);
        // Generation is checked before sending, so no SMS goes out when no code was produced.
        if(code==null||code.getVerifycode()==null){
            throw new BusinessException(HaoyunErrors.GET_VERIFYCODE_ERROR);
		}
        NECodeMessage msg = new NECodeMessage();
        // The message carries only the code value and is sent to the single requesting mobile.
        msg.setYzm(code.getVerifycode());
        nESMSService.sendTemplateMsg(msg, new String[]{mobile});
		ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
		return resultBuilder.putSuccess().getResult();
    }



}
