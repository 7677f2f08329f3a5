/*
 * Handles sign-in for doctor-helper accounts on the mobile web path. That covers password login,
 * logout, password change, and a WeChat OAuth round trip that finds or binds a WeChat openid.
 * loginPage does one of three things: it sends an already signed-in user to a local "from" target,
 * sends a WeChat browser with no WeChat profile yet through the OAuth authorize URL, or renders
 * the login view. The callback getOpenId stores the WeChat profile, then either returns to
 * loginPage or, when the openid is already bound, sets the user cookies and redirects. The "from"
 * and "dataFrom" values travel through every hop as URL parameters.
 */
package com.telroza.xiaoerke.modules.haoyun.dhwechat;

import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.common.bean.MongoDictionary;
import com.telroza.xiaoerke.common.bean.ParamNotNullError;
import com.telroza.xiaoerke.common.config.Global;
import com.telroza.xiaoerke.common.filter.DHMUserInfo;
import com.telroza.xiaoerke.common.filter.LoadProjectPath;
import com.telroza.xiaoerke.common.junit.AssertEx;
import com.telroza.xiaoerke.common.service.MongoDictionaryService;
import com.telroza.xiaoerke.common.utils.NeedNotLogin;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.common.utils.WCurrentUserUtil;
import com.telroza.xiaoerke.common.utils.WeixinUtil;
import com.telroza.xiaoerke.modules.haoyun.beans.HaoyunErrors;
import com.telroza.xiaoerke.modules.haoyun.web.LoadDocotrContextInterceptor;
import com.telroza.xiaoerke.modules.haoyun.web.LoadDocotrHelperContextInterceptor;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.entity.WechatBean;
import com.telroza.xiaoerke.modules.sys.entity.WechatUserInfo;
import com.telroza.xiaoerke.modules.sys.service.SystemService;
import com.telroza.xiaoerke.modules.sys.service.UserInfoService;
import com.fasterxml.jackson.core.JsonProcessingException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Paths sit under the configured haoyun.dhmweb_path plus /login. The relative redirects to
 * "loginPage.do" resolve against the requested URI, so they land in this same folder.
 */
@Controller
@RequestMapping(value = "${haoyun.dhmweb_path}/login")
public class DHLoginController {

    @Autowired
    UserInfoService userInfoService;
    @Autowired
    SystemService systemService;
    @Autowired
    MongoDictionaryService mongoDictionaryService;

    /**
     * Always returns null, because each path either has already redirected or has logged an
     * IOException.
     */
    @RequestMapping(value = "/logout", method = {RequestMethod.POST, RequestMethod.GET})
    @NeedNotLogin
    public String logout(HttpServletRequest request, HttpServletResponse response) {
        try {
            User user = DHMUserInfo.getDHUserInfoValue();
            if (user == null) {
                response.sendRedirect("loginPage.do");
                return null;
            }
            //当其他用户使用super_pwd登入时退出，不讲用户openid置空
            if (!WCurrentUserUtil.isSuperPwd(request)) {
                userInfoService.emptyDoctorHelperOpenid(user.getId());
            }
            //清除user相关cookie
            WCurrentUserUtil.clearUserInfoCookie(LoadDocotrHelperContextInterceptor.USERINFO_KEY, LoadDocotrHelperContextInterceptor.VERSION_KEY,
                    LoadDocotrHelperContextInterceptor.USERINFO_TOKEN_KEY, request, response);
            // Each cookie is overwritten with a null value, max age 0 and path "/". A browser
            // deletes a cookie only when both name and path match the stored one. These cookies
            // cover the WCurrentUserUtil keys and the LoadDocotrContextInterceptor keys, on top of
            // the helper keys cleared just above.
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
        } catch (IOException e) {
            // A failed redirect is only logged, and the response is then left empty.
            e.printStackTrace();
        }
        return null;
    }

    @RequestMapping(value = "/setPassword", method = {RequestMethod.POST, RequestMethod.GET})
    public String setPassword(HttpServletRequest request, HttpServletResponse response) {
        return "dhlogin/set_password";
    }

    /**
     * Both parameters are declared optional so that a missing one is reported through AssertEx
     * with a ParamNotNullError naming the field, rather than by Spring. Checking the old password
     * is left to userInfoService.updatePassword. The success map is returned only if no exception
     * is thrown.
     */
    @ResponseBody
    @RequestMapping(value = "/updatePassword", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> updatePassword(HttpServletRequest request, HttpServletResponse response
            , @RequestParam(value = "oldPassword", required = false) String oldPassword
            , @RequestParam(value = "newPassword", required = false) String newPassword) {
        AssertEx.assertNotNullByError(new ParamNotNullError("oldPassword"), oldPassword);
        AssertEx.assertNotNullByError(new ParamNotNullError("newPassword"), newPassword);
        User user = DHMUserInfo.getDHUserInfoValue();
        AssertEx.assertNotNullByError(new ParamNotNullError("UserId"), user.getId());

        userInfoService.updatePassword(oldPassword, newPassword, user.getId());

        return ResponseMapBuilder.newBuilder().putSuccess().getResult();
    }

    /**
     * Decides whether a redirect target stays on this site. Any target that java.net.URI cannot
     * parse, such as one containing a space, yields false.
     */
    private boolean isLocalRedirect(String target, HttpServletRequest request) {
        try {
            URI uri = new URI(target.trim());
            // A relative target passes only without an authority: "/a.do" passes, while
            // "//other.host/a" has scheme null but authority "other.host" and fails.
            if (uri.getScheme() == null) {
                return uri.getRawAuthority() == null;
            }
            String scheme = uri.getScheme().toLowerCase();
            String host = uri.getHost();
            if ((!"http".equals(scheme) && !"https".equals(scheme)) || host == null) {
                return false;
            }
            if (host.equalsIgnoreCase(request.getServerName())) {
                return true;
            }
            // A host that differs from the request's server name can still pass if it matches,
            // ignoring case, the host of the LoadProjectPath base URL.
            String baseHost = new URI(LoadProjectPath.getBaseurl(request)).getHost();
            return baseHost != null && host.equalsIgnoreCase(baseHost);
        } catch (URISyntaxException e) {
            return false;
        }
    }

    /**
     * Redirects and returns true only when a helper with a non-null id is signed in and from is
     * non-blank. Every other case returns false without touching the response, so the caller goes
     * on to render its page.
     */
    private boolean gotoFromIfLogined(String from, HttpServletResponse response) {
        if (DHMUserInfo.getDHUserInfoValue() == null) {
            return false;

        } else {
            if (DHMUserInfo.getDHUserInfoValue().getId() == null) {
                return false;
            } else {
                if (from == null || from.trim().length() <= 0) {
                    return false;
                }
                try {
                    response.sendRedirect(from);
                    return true;
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
    }

    @NeedNotLogin
    @RequestMapping(value = "/loginPage", method = {RequestMethod.POST, RequestMethod.GET})
    public String loginPage(HttpServletRequest request, HttpServletResponse response) {

        String from = request.getParameter("from");
        // Both checks short-circuit: a null from skips them, and only targets accepted by
        // isLocalRedirect can trigger the redirect for a signed-in user.
        if (from != null && isLocalRedirect(from, request) && gotoFromIfLogined(from, response)) {
            return null;
        }
        if (from != null && from.trim().length() > 0) {
            try {
                // The context path is stripped from the front before encoding. For example, with
                // context "/ctx", the value "/ctx/order/list.do" becomes "%2Forder%2Flist.do".
                request.setAttribute("from", URLEncoder.encode(from.replaceAll("^" + request.getContextPath(), ""), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        String dataFrom = request.getParameter("dataFrom");
        if (dataFrom != null && dataFrom.trim().length() > 0) {
            request.setAttribute("dataFrom", dataFrom);
        }

        // OAuth starts only when no WeChat profile is held yet and WeixinUtil reports a WeChat
        // browser. Otherwise, or if the redirect throws, the plain login view is rendered.
        WechatUserInfo userInfo = DHMUserInfo.getWeiXinDHUserInfoValue();
        if (userInfo == null && WeixinUtil.isWeiXin(request,"ignore_wechat")) {
            String redirectUrlEncode = null;
            try {
                // The callback targets getOpenId with status=JUMP_STATUS, so it returns here
                // instead of trying a direct openid login. A null from or dataFrom is sent as an
                // empty value. The whole callback is encoded once more because it travels as the
                // redirect_uri parameter.
                String redirectUrl = LoadProjectPath.getBaseurl(request) + Global.getConfig("haoyun.dhmweb_path") + "/login/getOpenId.do?from="+ URLEncoder.encode(from == null ? "" : from, "utf-8") +"&status="+ WeixinUtil.JUMP_STATUS + "&dataFrom=" + (dataFrom == null ? "" : URLEncoder.encode(dataFrom, "utf-8"));
                redirectUrlEncode = URLEncoder.encode(redirectUrl, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The appid is str1 of the wechat_appid_doctorHelper entry, the same entry getOpenId
            // uses for the code exchange. The scope snsapi_userinfo is requested because getOpenId
            // also fetches the profile.
            MongoDictionary mongoDictionary = mongoDictionaryService.queryDictionary("wechat_appid_doctorHelper");
            String url = Global.getConfig("wechat.open_url") + "/connect/oauth2/authorize?appid=" + mongoDictionary.getStr1() +
                    "&redirect_uri=" + redirectUrlEncode + "&response_type=code&scope=snsapi_userinfo#wechat_redirect";
            try {
                response.sendRedirect(url);
                return null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "dhlogin/login";
    }

    @NeedNotLogin
    @ResponseBody
    @RequestMapping(value = "/login", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> login(HttpServletRequest request, HttpServletResponse response)
            throws UnsupportedEncodingException, JsonProcessingException, NoSuchAlgorithmException {
        String password = request.getParameter("password");
        String login_name = request.getParameter("login_name");
        User user = userInfoService.getUserByLoginName(login_name);
        // Only accounts whose type is exactly "doctorHelper" may sign in. An unknown login name
        // and an account of another type both end in USER_NOT_EXISTS.
        if (user != null && user.getUserType().equals("doctorHelper")) {

            boolean superPwd = false;
            //校验密码
            if (!SystemService.validatePassword(password, user.getPassword())) {
                // A failed normal password is still accepted if validateSuperPwd accepts it for
                // this login name. superPwd then skips the openid binding below.
                if (!SystemService.validateSuperPwd(login_name, password)) {
                    throw new BusinessException(HaoyunErrors.PASSWORD_ERROR);

                } else {
                    superPwd = true;
                }
            }

            //保存用户openid和相关标识
            WechatUserInfo userInfo = DHMUserInfo.getWeiXinDHUserInfoValue();
            // An openid belongs to at most one helper: any other user holding it is cleared before
            // it is bound here. This step runs only when a WeChat profile was collected earlier by
            // getOpenId.
            if (userInfo != null && !superPwd) {
                //判断是否有其他用户使用了该用户的openid
                User user_new = userInfoService.getUserByDoctorHeplerOpenidAndNotId(user.getId(), userInfo.getOpenid());
                if (user_new != null) {
                    //将其他用户openid置空
                    userInfoService.clearDoctorHeplerOpenid(user_new);
                }
                //将当前用户和openid绑定
                userInfoService.updateDoctorHeplerOpenid(user, userInfo.getOpenid());
            }
            //清除weixinuser相关cookie
            DHMUserInfo.clearWeiXinDHUserInfoValue();
            // The WeChat profile is dropped from DHMUserInfo and from its three cookies after
            // every successful login, super password included.
            WCurrentUserUtil.clearWeinXinUserInfoCookie(request, response, LoadDocotrHelperContextInterceptor.WECHAT_USERINFO_KEY);
            WCurrentUserUtil.clearWeinXinUserInfoCookie(request, response, LoadDocotrHelperContextInterceptor.WECHAT_USERINFO_TOKEN_KEY);
            WCurrentUserUtil.clearWeinXinUserInfoCookie(request, response, LoadDocotrHelperContextInterceptor.WECHAT_VERSION_KEY);

            //生成用户info
            JSONObject userCookie = WCurrentUserUtil.packagingUserCookie(user);
            // user_info is the URL-encoded user JSON. The token is computed by MD5UserToken from
            // the same unencoded JSON string and COOKIE_KEY, so both must come from one
            // serialization of userCookie. No user cookies are set here.
            Map<String, Object> user_info = ResponseMapBuilder.newBuilder()
                    .put("user_info", URLEncoder.encode(String.valueOf(userCookie), "UTF-8"))
                    .put("user_version", LoadDocotrHelperContextInterceptor.COOKIE_VERSION)
                    .put("user_token", WCurrentUserUtil.MD5UserToken(String.valueOf(userCookie), LoadDocotrHelperContextInterceptor.COOKIE_KEY)).getResult();
            Map<String, Object> result = ResponseMapBuilder.newBuilder().putSuccess().put("userinfo", user_info).getResult();
            return result;
        } else {
            throw new BusinessException(HaoyunErrors.USER_NOT_EXISTS);
        }
    }

    @NeedNotLogin
    @ResponseBody
    @RequestMapping(value = "/getOpenId", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> getOpenId(HttpServletRequest request, HttpServletResponse response)
            throws IOException, NoSuchAlgorithmException {
        String code = request.getParameter("code");
        String from = request.getParameter("from");
        String dataFrom = request.getParameter("dataFrom");
        // A missing or non-numeric status makes Integer.valueOf throw NumberFormatException before
        // any WeChat call is made.
        Integer status = Integer.valueOf(request.getParameter("status"));
        MongoDictionary mongoDictionary = mongoDictionaryService.queryDictionary("wechat_appid_doctorHelper");
        // The code is exchanged using str1 and str2 of the dictionary entry. A missing result or
        // openid at either step ends in WECHAT_INTERFACE_ERROR.
        WechatBean wechatProfile = WeixinUtil.getOpenIdByCode(mongoDictionary.getStr1(), mongoDictionary.getStr2(), code);
        if (wechatProfile == null || wechatProfile.getOpenid() == null) {
            throw new BusinessException(HaoyunErrors.WECHAT_INTERFACE_ERROR);
        }
        WechatUserInfo wechatUserInfo = WeixinUtil.getInfoByAccessTokenOpenId(wechatProfile);
        if (wechatUserInfo == null || wechatUserInfo.getOpenid() == null) {
            throw new BusinessException(HaoyunErrors.WECHAT_INTERFACE_ERROR);
        }
        // Stores the profile in cookies under the WECHAT_* keys and in DHMUserInfo. login reads it
        // back through getWeiXinDHUserInfoValue to bind the openid.
        WCurrentUserUtil.setCurrentWeixinUser(wechatUserInfo,
                LoadDocotrHelperContextInterceptor.WECHAT_USERINFO_KEY,
                LoadDocotrHelperContextInterceptor.WECHAT_COOKIE_KEY,
                LoadDocotrHelperContextInterceptor.WECHAT_USERINFO_TOKEN_KEY,
                LoadDocotrHelperContextInterceptor.WECHAT_VERSION_KEY,
                LoadDocotrHelperContextInterceptor.WECHAT_VERSION_VALUE,
                request, response);
        DHMUserInfo.setWeiXinDHUserInfoValue(wechatUserInfo);
        // JUMP_STATUS marks a callback started by loginPage, which only needs the profile and goes
        // back there. Any other status tries a direct login by openid.
        if (status == WeixinUtil.JUMP_STATUS) {
            response.sendRedirect(LoadProjectPath.getBaseurl(request) + Global.getConfig("haoyun.dhmweb_path") + "/login/loginPage.do?from=" + (from == null ? "" : URLEncoder.encode(from, "utf-8")) + "&dataFrom="
                    + (dataFrom == null ? "" : URLEncoder.encode(dataFrom, "utf-8")));
        } else {
            User user = userInfoService.findUserByUserDoctorHeplerOpenId(wechatProfile.getOpenid());
            // An openid bound to no helper falls back to loginPage, now with the profile stored so
            // that login can bind it.
            if (user == null) {
                response.sendRedirect(LoadProjectPath.getBaseurl(request) + Global.getConfig("haoyun.dhmweb_path") + "/login/loginPage.do?from="
                        + (from == null ? "" : URLEncoder.encode(from, "utf-8")) + "&dataFrom="
                        + (dataFrom == null
                                ? ""
                                : URLEncoder.encode(dataFrom, "utf-8")));
            } else {
                //生成用户info
                WCurrentUserUtil.setCurrentUser(user, null,
                        LoadDocotrHelperContextInterceptor.USERINFO_KEY,
                        LoadDocotrHelperContextInterceptor.COOKIE_KEY,
                        LoadDocotrHelperContextInterceptor.USERINFO_TOKEN_KEY,
                        LoadDocotrHelperContextInterceptor.VERSION_KEY,
                        LoadDocotrHelperContextInterceptor.COOKIE_VERSION,
                        request, response);
                String fromFull = null;
                if (from != null && !from.equals("")) {
                    fromFull = LoadProjectPath.getBaseurl(request) + from.replaceAll("^" + request.getContextPath(), "");
                    if (from.toLowerCase().startsWith("http://") || from.toLowerCase().startsWith("https://")) {
                        fromFull = from;
                    }
                }
                // A blank or off-site from falls back to the order list under haoyun.mweb_path.
                if (fromFull != null && isLocalRedirect(fromFull, request)) {
                    response.sendRedirect(fromFull);
                } else {
                    response.sendRedirect(LoadProjectPath.getBaseurl(request) + Global.getConfig("haoyun.mweb_path") + "/myorder/all_list.do");
                }
            }
        }
        // Every branch has already redirected, so the @ResponseBody result is null.
        return null;
    }
}
