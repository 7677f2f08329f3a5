/*
 * Handles account access for doctor-side app users: password login through two identical
 * endpoints, login by SMS verification code, changing the current user's password, resetting a
 * password with an SMS code, fetching basic profiles for a list of ids, and sending login or reset
 * codes by SMS. Passwords arrive 3DES-encrypted and are decoded with a fixed key before
 * HyUserService checks or stores them; a decode failure becomes a BusinessException. Each
 * successful login stores the User in HyApiUserSession and returns the resulting "sid" together
 * with the IM token and profile fields under "userinfo". The two code-sending endpoints differ
 * only in the VerifyCodeSType they generate under, one for login and one for password reset.
 * Errors are thrown as BusinessException with HaoyunErrors codes rather than returned in the map.
 */
package com.telroza.xiaoerke.modules.haoyun.apiweb;

import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.common.bean.NECodeMessage;
import com.telroza.xiaoerke.common.bean.ParamNotNullError;
import com.telroza.xiaoerke.common.junit.AssertEx;
import com.telroza.xiaoerke.common.utils.Des3Util;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.modules.haoyun.beans.HaoyunErrors;
import com.telroza.xiaoerke.modules.haoyun.service.HyApiUserSession;
import com.telroza.xiaoerke.modules.haoyun.service.HyUserService;
import com.telroza.xiaoerke.modules.haoyun.web.ApiUserInfo;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.service.SysPropertyServiceImpl;
import com.telroza.xiaoerke.modules.sys.service.UserInfoService;
import com.telroza.xiaoerke.modules.verifycode.beans.VerifyCodeSType;
import com.telroza.xiaoerke.modules.verifycode.entity.SysVerifycode;
import com.telroza.xiaoerke.modules.verifycode.service.VerifycodeService;
import com.zthzinfo.sdks.netease.im.bean.NetEaseEntity;
import com.zthzinfo.sdks.netease.sms.service.NESMSService;

import java.util.ArrayList;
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
 * 浩韵系统登录接口
 */
@Controller
@RequestMapping("${haoyun.mapi_path}/user")
public class HyUserController {

    /**
     * Performs the credential checks (password or code, restricted by role names) and the password
     * changes.
     */
    @Autowired
    private HyUserService hyUserService;
    /**
     * Looks users up by id list, by login name and by phone.
     */
    @Autowired
    private UserInfoService userInfoService;
    @Autowired
    private SysPropertyServiceImpl sysPropertyService;
    /**
     * Holds the logged-in User and returns the session id that clients receive as "sid".
     */
    @Autowired
    private HyApiUserSession hyApiUserSession;
    /**
     * Used only by the two code-sending endpoints to create a code for a mobile number and
     * purpose.
     */
    @Autowired
    VerifycodeService verifycodeService;
    /**
     * Delivers generated codes to the mobile number as a template SMS.
     */
    @Autowired
    NESMSService nESMSService;

    /**
     *
     * @param loginName  账号
     * @param password 加密后的密码
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "/login", method = {RequestMethod.POST,RequestMethod.GET})
    public Map<String, Object> login(@RequestParam(required = false, value = "loginName") String loginName, @RequestParam(required = false, value = "password") String password) {
        // Both fields are required; if either is missing, the assertion raises the matching
        // HaoyunErrors code before anything is decoded.
        AssertEx.assertNotNullByError(HaoyunErrors.VALIDATE_MOBILE_NOTNULL, loginName);
        AssertEx.assertNotNullByError(HaoyunErrors.VALIDATE_PASSWORD_NOTNULL, password);
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        String decodePwd;
        try {
            // The key must match the one the client encrypted with; any exception from decoding,
            // such as bad input or a key mismatch, is turned into PWD_ERROR.
            decodePwd = Des3Util.decode(password, "PLACEHOLDER_DES3_KEY_24B");
        } catch (Exception e) {
            e.printStackTrace();
            throw new BusinessException(HaoyunErrors.PWD_ERROR);
        }
        // The role names passed here are the ones allowed to log in through this endpoint:
        // "doctor" and "doctorHelper".
        NetEaseEntity<User> userNetEaseEntity = hyUserService.validateLoginByPassword(loginName, decodePwd,
                new String[]{"doctor", "doctorHelper"});
        // The session is created before the response is built, so the returned sid is already
        // registered when the client receives it.
        String sid = hyApiUserSession.setUser(userNetEaseEntity.getOrigin());
        // "userRole" carries getUserType and "headerPic" carries getFullPhoto; clients read these
        // key names.
        Map<String, Object> userInfo = ResponseMapBuilder.newBuilder().put("id", userNetEaseEntity.getOrigin().getId())
                .put("netoken", userNetEaseEntity.getNeteaseToken()).put("username", userNetEaseEntity.getOrigin().getName())
                .put("loginName",userNetEaseEntity.getOrigin().getLoginName())
                .put("headerPic",userNetEaseEntity.getOrigin().getFullPhoto())
                .put("userRole", userNetEaseEntity.getOrigin().getUserType()).put("sid", sid).getResult();
        // The profile is nested under "userinfo" next to the success flag.
        Map<String, Object> result = resultBuilder.putSuccess().put("userinfo", userInfo).getResult();
        return result;
    }

    /**
     * 医生APP用户登录接口
     * @param loginName
     * @param password
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "/doctor_app_login", method = {RequestMethod.POST,RequestMethod.GET})
    public Map<String, Object> doctor_app_login(@RequestParam(required = false, value = "loginName") String loginName, @RequestParam(required = false, value = "password") String password) {
        // Every step below matches login, including both allowed roles, so the two endpoints
        // behave the same; a change to one has to be copied to the other.
        AssertEx.assertNotNullByError(HaoyunErrors.VALIDATE_MOBILE_NOTNULL, loginName);
        AssertEx.assertNotNullByError(HaoyunErrors.VALIDATE_PASSWORD_NOTNULL, password);
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        String decodePwd;
        try {
            decodePwd = Des3Util.decode(password, "PLACEHOLDER_DES3_KEY_24B");
        } catch (Exception e) {
            e.printStackTrace();
            throw new BusinessException(HaoyunErrors.PWD_ERROR);
        }
        NetEaseEntity<User> userNetEaseEntity = hyUserService.validateLoginByPassword(loginName, decodePwd,
                new String[]{"doctor", "doctorHelper"});
        String sid = hyApiUserSession.setUser(userNetEaseEntity.getOrigin());
        Map<String, Object> userInfo = ResponseMapBuilder.newBuilder().put("id", userNetEaseEntity.getOrigin().getId())
                .put("netoken", userNetEaseEntity.getNeteaseToken()).put("username", userNetEaseEntity.getOrigin().getName())
                .put("loginName",userNetEaseEntity.getOrigin().getLoginName())
                .put("headerPic",userNetEaseEntity.getOrigin().getFullPhoto())
                .put("userRole", userNetEaseEntity.getOrigin().getUserType()).put("sid", sid).getResult();
        Map<String, Object> result = resultBuilder.putSuccess().put("userinfo", userInfo).getResult();
        return result;
    }

    /**
     * 重置密码
     * @param oldPassword  老密码
     * @param newPassword  新密码，客户端加密
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "/resetPwd", method = {RequestMethod.POST,RequestMethod.GET})
    public Map<String, Object> resetPwd(@RequestParam(required = false, value = "oldPassword") String oldPassword,
                                        @RequestParam(required = false, value = "newPassword") String newPassword) {
        // Both passwords are required and both arrive encrypted with the same key.
        AssertEx.assertNotNullByError(HaoyunErrors.OLDPASSWORD_NOT_NULL, oldPassword);
        AssertEx.assertNotNullByError(HaoyunErrors.NEWPASSWORD_NOT_NULL, newPassword);
        String oldDecodePwd;
        String newDecodePwd;
        // Both decodes share one try block, so a failure on either gives PWD_ERROR without saying
        // which one failed.
        try {
            oldDecodePwd = Des3Util.decode(oldPassword, "PLACEHOLDER_DES3_KEY_24B");
            newDecodePwd = Des3Util.decode(newPassword, "PLACEHOLDER_DES3_KEY_24B");
        } catch (Exception e) {
            e.printStackTrace();
            throw new BusinessException(HaoyunErrors.PWD_ERROR);
        }
        // The account to change comes from ApiUserInfo, not from any request parameter.
        User user = ApiUserInfo.getUser();
        String result = hyUserService.resetPwd(user, oldDecodePwd, newDecodePwd);
        // The service's string result is passed back unchanged as "data".
        return ResponseMapBuilder.newBuilder().putSuccess().put("data", result).getResult();
    }

    /**
     * 获得用户列表（通过ids）
     *
     * @param ids 查询患者集合Ids
     * @return
     */
    @RequestMapping(value = "/user_list", method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    public Map<String, Object> user_list(@RequestParam(required = false, value = "ids") String ids) {
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        // Null or empty ids trigger the not-null assertion for "用户ID列表ids".
        if (ids == null || ids.equals("")) {
            AssertEx.assertNotNullByError(new ParamNotNullError("用户ID列表ids"), ids);
        }
        // Splitting on commas keeps empty inner entries, e.g. "a,,b" gives ["a", "", "b"];
        // trailing empty entries are dropped by String.split.
        String[] idsArray = ids.split(",");
        List<String> idsList = new ArrayList<String>();
        if (idsArray != null && idsArray.length > 0) {
            for (String str : idsArray) {
                idsList.add(str);
            }
        }
        // The order and count of the returned users are whatever the service returns for these
        // ids.
        List<User> userList = userInfoService.getUserListByIds(idsList);
        List<Map> data = new ArrayList<Map>();
        // When no users are found, "data" is an empty list rather than null.
        if (userList != null && userList.size() > 0) {
            for(User user : userList){
                // Each user is reduced to five keys; the photo appears here as "header", whereas
                // the login responses call it "headerPic".
                Map map = new HashMap<String,Object>();
                map.put("id",user.getId());
                map.put("loginName",user.getLoginName());
                map.put("name",user.getName());
                map.put("userType",user.getUserType());
                map.put("header",user.getFullPhoto());
                data.add(map);
            }
        }
        Map<String, Object> result = resultBuilder.putSuccess().put("data", data).getResult();
        return result;
    }

    /**
     * 获得登陆验证码
     * @param request
     * @param response
     * @return
     */
    @RequestMapping(value = "/getLoginVerifyCode", method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    public Map<String, Object> getLoginVerifyCode(HttpServletRequest request, HttpServletResponse response) {
        // The mobile number is read straight from the request rather than through @RequestParam.
        String mobile = request.getParameter("mobile");
        if (mobile == null || mobile.trim().equals("")) {
            throw new BusinessException(HaoyunErrors.VERIFYCODE_NOT_MOBILE);
        }
        // A code is only generated for a number that matches an existing account by login name;
        // otherwise USER_NOT_EXISTS is thrown.
        User userExists = userInfoService.getUserEntityByLoginName(new User(null,mobile));
        if (userExists == null) {
            throw new BusinessException(HaoyunErrors.USER_NOT_EXISTS);
        }
        // The LOGIN code type keeps this code's purpose distinct from the reset-password code; the
        // third argument is passed as null.
        SysVerifycode code = verifycodeService.generateCode(VerifyCodeSType.HYZS_DORCTORAPP_LOGIN, mobile, null);
        if (code == null || code.getVerifycode() == null) {
            throw new BusinessException(HaoyunErrors.GET_VERIFYCODE_ERROR);
        }
        // The code is placed in the message through setYzm and sent to a one-element array holding
        // this mobile number.
        NECodeMessage msg = new NECodeMessage();
        msg.setYzm(code.getVerifycode());
        nESMSService.sendTemplateMsg(msg, new String[]{mobile});

        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        if (code == null || code.getVerifycode() == null) {
            throw new BusinessException(HaoyunErrors.GET_VERIFYCODE_ERROR);
        } else {
            // The response carries only the success flag; the code itself is delivered only by
            // SMS.
            Map<String, Object> result = resultBuilder.putSuccess().getResult();
            return result;
        }
    }

    /**
     * 验证码登录
     * @param loginName
     * @param validationCode
     * @return
     */
    @RequestMapping(value = "/validationCodeLogin", method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    public Map<String, Object> validationCodeLogin(@RequestParam(required = false, value = "loginName") String loginName, @RequestParam(required = false, value = "validationCode") String validationCode) throws Exception{
        AssertEx.assertNotNullByError(HaoyunErrors.VALIDATE_MOBILE_NOTNULL, loginName);
        AssertEx.assertNotNullByError(HaoyunErrors.VERIFYCODE__NOT_NULL, validationCode);
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        // The phone lookup runs before the code is checked, so an unknown number fails with
        // MOBILE_OR_VERIFYCODE_ERROR rather than USER_NOT_EXISTS as the code-sending endpoints do.
        User user = new User();
        user.setLoginName(loginName);
        user = userInfoService.getUserByPhone(user);
        if (user == null) {
            throw new BusinessException(HaoyunErrors.MOBILE_OR_VERIFYCODE_ERROR);
        }
        // Only "doctor" is allowed here, while password login also admits "doctorHelper".
        NetEaseEntity<User> userNetEaseEntity = hyUserService.validateLoginByVerificationCode(loginName, validationCode, new String[]{"doctor"});
        // The session and response shape match the password login, so clients can handle both
        // logins the same way.
        String sid = hyApiUserSession.setUser(userNetEaseEntity.getOrigin());
        Map<String, Object> userInfo = ResponseMapBuilder.newBuilder().put("id", userNetEaseEntity.getOrigin().getId())
                .put("netoken", userNetEaseEntity.getNeteaseToken()).put("username", userNetEaseEntity.getOrigin().getName())
                .put("loginName",userNetEaseEntity.getOrigin().getLoginName())
                .put("headerPic",userNetEaseEntity.getOrigin().getFullPhoto())
                .put("userRole", userNetEaseEntity.getOrigin().getUserType()).put("sid", sid).getResult();
        Map<String, Object> result = resultBuilder.putSuccess().put("userinfo", userInfo).getResult();
        return result;
    }

    /**
     * 获得重置密码验证码
     * @param request
     * @param response
     * @return
     * 医生端的用户获取重置密码的验证码
     */
    @RequestMapping(value = "/getResetPwdVerifyCode", method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    public Map<String, Object> getResetPwdVerifyCode(HttpServletRequest request, HttpServletResponse response) {
        // Differs from getLoginVerifyCode only in passing the RESETPWD code type.
        String mobile = request.getParameter("mobile");
        if (mobile == null || mobile.trim().equals("")) {
            throw new BusinessException(HaoyunErrors.VERIFYCODE_NOT_MOBILE);
        }
        // The account must already exist before a reset code is sent to the number.
        User userExists = userInfoService.getUserEntityByLoginName(new User(null,mobile));
        if (userExists == null) {
            throw new BusinessException(HaoyunErrors.USER_NOT_EXISTS);
        }
        // This RESETPWD code type is distinct from the LOGIN type used by getLoginVerifyCode.
        SysVerifycode code = verifycodeService.generateCode(VerifyCodeSType.HYZS_DORCTORAPP_RESETPWD, mobile, null);
        if (code == null || code.getVerifycode() == null) {
            throw new BusinessException(HaoyunErrors.GET_VERIFYCODE_ERROR);
        }
        NECodeMessage msg = new NECodeMessage();
        msg.setYzm(code.getVerifycode());
        nESMSService.sendTemplateMsg(msg, new String[]{mobile});

        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        if (code == null || code.getVerifycode() == null) {
            throw new BusinessException(HaoyunErrors.GET_VERIFYCODE_ERROR);
        } else {
            Map<String, Object> result = resultBuilder.putSuccess().getResult();
            return result;
        }
    }

    /**
     * 验证码重置密码
     * @param loginName 账号
     * @param validationCode 验证码
     * @param newPassword 新密码 客户端加密
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "/resetPwdByVerifyCode", method = {RequestMethod.POST,RequestMethod.GET})
    public Map<String, Object> resetPwd(@RequestParam(required = false, value = "loginName") String loginName,
                                        @RequestParam(required = false, value = "validationCode") String validationCode,
                                        @RequestParam(required = false, value = "newPassword") String newPassword) {
        // This handler overloads the Java name resetPwd but has its own URL; it needs no logged-in
        // user, because loginName and the code identify the account.
        AssertEx.assertNotNullByError(HaoyunErrors.VALIDATE_MOBILE_NOTNULL, loginName);
        AssertEx.assertNotNullByError(HaoyunErrors.VERIFYCODE__NOT_NULL, validationCode);
        AssertEx.assertNotNullByError(HaoyunErrors.NEWPASSWORD_NOT_NULL, newPassword);
        String newDecodePwd;
        try {
            // Here a decode failure is reported as MOBILE_OR_VERIFYCODE_ERROR, not the PWD_ERROR
            // used by the other password endpoints.
            newDecodePwd = Des3Util.decode(newPassword, "PLACEHOLDER_DES3_KEY_24B");
        } catch (Exception e) {
            e.printStackTrace();
            throw new BusinessException(HaoyunErrors.MOBILE_OR_VERIFYCODE_ERROR);
        }
        // The controller only checks that the values are present; matching the code against
        // loginName is left to the service call.
        String result = hyUserService.resetPwdByVerifyCode(loginName, validationCode, newDecodePwd);
        return ResponseMapBuilder.newBuilder().putSuccess().put("data", result).getResult();
    }

}
