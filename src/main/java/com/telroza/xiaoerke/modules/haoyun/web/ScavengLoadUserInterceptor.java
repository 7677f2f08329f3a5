/*
 * Finds the current doctor for each request and stores it in ScavengDoctorInfo, redirecting to the
 * login URL when none is found; it does not check roles. It first tries a session id from the
 * request parameter named by sidKey and resolves it through HySpDoctorSession. On success it
 * writes the user JSON and a signature into cookies. Failing that, it accepts the user JSON cookie
 * only when MD5 of that JSON plus COOKIE_KEY equals the token cookie.
 * ScavengValidateUserInterceptor relies on the thread state this leaves behind.
 */
package com.telroza.xiaoerke.modules.haoyun.web;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.common.filter.LoadProjectPath;
import com.telroza.xiaoerke.common.utils.CookieUtils;
import com.telroza.xiaoerke.common.utils.MD5UtilNew;
import com.telroza.xiaoerke.common.utils.WCurrentUserUtil;
import com.telroza.xiaoerke.modules.haoyun.service.HySpDoctorSession;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.fasterxml.jackson.core.JsonProcessingException;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * 读取用户信息的登陆拦截器，不验证用户是否有权限查看资源。
 */
public class ScavengLoadUserInterceptor extends HandlerInterceptorAdapter {

    /**
     * Appended to the cookie JSON before hashing; changing it makes every existing token cookie
     * fail the check.
     */
    public static String COOKIE_KEY = "COOKIE_SECRET_PLACEHOLDER";

    public static String USERINFO_SID_LOGIN_KEY = "doctorSidLoginKey";
    public static String USERINFO_LOGIN_KEY = "doctorLoginKey";
    public static String USERINFO_LOGIN_TOKEN_KEY = "doctorLoginTokenKey";
    public static Integer COOKIE_VERSION = 1;
    /**
     * sidKey and loginUrl are set as bean properties. With sidKey null, the session lookup is
     * skipped and only cookies are tried.
     */
    private String sidKey;
    private String loginUrl;

    @Autowired
    private HySpDoctorSession hySpDoctorSession;

    public String getSidKey() {
        return sidKey;
    }

    public void setSidKey(String sidKey) {
        this.sidKey = sidKey;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {

        // Clears state left on this thread by an earlier request before anything is looked up, so
        // a request that fails to log in cannot see a previous doctor.
        ScavengDoctorInfo.clear();


        if(sidKey!=null){
            String sid = request.getParameter(sidKey);

            //根据SID获取用户
            if(hySpDoctorSession!=null){
                User user = hySpDoctorSession.getUser(sid);
                if( user!=null ) {
                    packCookies(user, request, response);

                    // setUserId resets the loaded flag, and setUser then replaces the stub with
                    // the session user. The flag stays false, so the first getUser still reloads
                    // the user from the database.
                    ScavengDoctorInfo.setUserId(user.getId());
                    ScavengDoctorInfo.setUser(user);

                    return true;
                }
            }

        }


        String userCookie = CookieUtils.getCookie(request, USERINFO_LOGIN_KEY);
        String userTokenCookie = CookieUtils.getCookie(request, USERINFO_LOGIN_TOKEN_KEY);

        if (userCookie != null) {
            String userCookieStr = String.valueOf(userCookie);
            // For cookie value v, the expected token is MD5(v + COOKIE_KEY). A missing token
            // cookie makes equals return false, so the request falls through to the redirect.
            String tokenOri = userCookieStr + COOKIE_KEY;
            String token = MD5UtilNew.getMD5String(tokenOri);
            //校验cookie签名
            if (token.equals(userTokenCookie)) {

                // Cookies written by packCookies carry only the fields from getUserJsonObject, so
                // this User is partial until ScavengDoctorInfo.getUser reloads it.
                JSONObject userJson = JSON.parseObject(userCookieStr);

                User user = (User) JSON.parseObject(userJson.toJSONString(), User.class);

                ScavengDoctorInfo.setUserId(user.getId());
                ScavengDoctorInfo.setUser(user);

                return true;
            }
        }

        // Returning false after the redirect tells Spring MVC not to run the handler.
        response.sendRedirect(LoadProjectPath.getUrlByScheme(request, loginUrl));

        return false;
    }


    /**
     * 将用户信息及其签名保存到cookie，有效期一个月
     * @param request
     */
    private void packCookies(User user, HttpServletRequest request,HttpServletResponse response){

        if(user == null){
            return ;
        }

        //以30天为有效期
        int maxAge = 30*60*60*24;

        //用户基本信息
        JSONObject result = getUserJsonObject(user);

        // The cookie value is this JSON text. maxAge is 30*60*60*24 = 2,592,000 seconds, which is
        // 30 days.
        String userJsonString = String.valueOf(result);

        //计算cookie的域
        String[] domainArr = request.getServerName().split("\\.");
        String doamin;
        // A host name with one label, or whose last label is all digits (as in an IPv4 address),
        // is used as is. Otherwise the last two labels are kept: host x.y.z gives domain .y.z, so
        // the cookies are shared across its subdomains.
        if(domainArr.length == 1 || domainArr[domainArr.length-1].matches("\\d*")){
            doamin = request.getServerName();
        }else{
            doamin = "." + domainArr[domainArr.length - 2] + "." + domainArr[domainArr.length - 1];
        }

        String doctortoken = null;
        try {
            // The token comes from WCurrentUserUtil, not from MD5UtilNew as in the check in
            // preHandle. If that call throws, doctortoken stays null and is still passed to
            // setCookie.
            doctortoken = WCurrentUserUtil.MD5UserToken(userJsonString, COOKIE_KEY);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        com.telroza.xiaoerke.common.utils.CookieUtils.setCookie(response, USERINFO_LOGIN_KEY, userJsonString, maxAge, doamin);
        com.telroza.xiaoerke.common.utils.CookieUtils.setCookie(response, USERINFO_LOGIN_TOKEN_KEY, doctortoken, maxAge, doamin);

    }




    /**
     * 获取User对象，基本属性
     * @param user
     * @return
     */
    public JSONObject getUserJsonObject(User user) {

        if (user == null)
            return null;

        JSONObject jsonObject = new JSONObject();
        // Only these six fields go into the cookie JSON; each key is put with its getter's value,
        // null included.
        jsonObject.put("id", user.getId()==null? null: user.getId());
        jsonObject.put("name", user.getName() == null ? null : user.getName());
        jsonObject.put("mobile", user.getMobile()==null? null: user.getMobile());
        jsonObject.put("buckter", user.getBuckter()==null? null: user.getBuckter());
        jsonObject.put("photo", user.getPhoto()==null? null: user.getPhoto());
        jsonObject.put("userType", user.getUserType()==null? null: user.getUserType());
        return jsonObject;
    }

}
