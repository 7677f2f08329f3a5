/*
 * Fills DMUserInfo with the doctor and WeChat data held in cookies. It reads the signed doctor
 * cookie through WeixinUtil and stores it. If that cookie has no doctor id, it looks up the
 * doctor's ZHY record. When that record's authentication status equals AUTHEN_SUCCESS_STAUTS, it
 * rewrites the doctor cookies and the user cookies from database data. It always returns true.
 */
package com.telroza.xiaoerke.modules.haoyun.web;

import com.telroza.xiaoerke.common.filter.DMUserInfo;
import com.telroza.xiaoerke.common.utils.CookieUtils;
import com.telroza.xiaoerke.common.utils.WCurrentUserUtil;
import com.telroza.xiaoerke.common.utils.WeixinUtil;
import com.telroza.xiaoerke.modules.haoyun.entity.DoctorInfoCookie;
import com.telroza.xiaoerke.modules.haoyun.entity.DoctorZHY;
import com.telroza.xiaoerke.modules.haoyun.service.DoctorZHYService;
import com.telroza.xiaoerke.modules.haoyun.service.impl.DoctorZHYPackageInterface;
import com.telroza.xiaoerke.modules.sys.entity.DoctorVo;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.entity.WechatUserInfo;
import com.telroza.xiaoerke.modules.sys.service.DoctorInfoService;
import com.telroza.xiaoerke.modules.sys.service.UserInfoService;
import com.fasterxml.jackson.core.JsonProcessingException;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

public class LoadDocotrContextInterceptor extends HandlerInterceptorAdapter {
    /**
     * This cookie holds the doctor JSON. USERINFO_TOKEN_KEY names its MD5 token cookie, and
     * VERSION_KEY names its version cookie.
     */
    public static String USERINFO_KEY = "doctorUserInfoKey";
    public static String USERINFO_TOKEN_KEY = "doctorUserinIoTokenKey";
    public static String VERSION_KEY = "doctorVersionKey";
    /**
     * Used both when reading the doctor cookie and when hashing its token in packCookies, so both
     * sides must see the same value.
     */
    public static String COOKIE_KEY = "DOCTOR_COOKIE_KEY_PLACEHOLDER";
    /**
     * Passed to the cookie reader and also written into the version cookie by packCookies.
     */
    public static Integer COOKIE_VERSION = 0;
    public static String WECHAT_USERINFO_KEY = "doctorWechatUserInfoKey";
    public static String WECHAT_USERINFO_TOKEN_KEY = "doctorWechatUserInfoTokenKey";
    public static String WECHAT_COOKIE_KEY = "WECHAT_DOCTOR_COOKIE_KEY_PLACEHOLDER";

    public static String WECHAT_VERSION_KEY = "doctorWechatVersionKey";
    public static Integer WECHAT_VERSION_VALUE = 0;

    @Autowired
    DoctorZHYPackageInterface doctorZHYPackageInterface;
    @Autowired
    DoctorZHYService doctorZHYService;
    @Autowired
    private DoctorInfoService doctorInfoService;
    @Autowired
    private UserInfoService userInfoService;

    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception{
        // Clears the previous thread state before anything is read, so a request without cookies
        // leaves DMUserInfo empty.
        DMUserInfo.clear();

        // judge the user is doctor
        DoctorInfoCookie doctor = (DoctorInfoCookie) WeixinUtil.getUserFromCookie(request, LoadDocotrContextInterceptor.USERINFO_KEY,
                LoadDocotrContextInterceptor.USERINFO_TOKEN_KEY, LoadDocotrContextInterceptor.VERSION_KEY,
                LoadDocotrContextInterceptor.COOKIE_KEY, LoadDocotrContextInterceptor.COOKIE_VERSION, doctorZHYPackageInterface);
        if (doctor != null) {
            DMUserInfo.setDoctorInfo(doctor);
            // The partial cookie is already in DMUserInfo for this request. The refreshed cookies
            // are only written to the response, so they take effect on the next request.
            if(doctor.getId() == null){
                DoctorZHY doctorZHY = doctorZHYService.getDetailById(doctor.getZhyDoctorId());
                if(doctorZHY != null && DoctorZHY.AUTHEN_SUCCESS_STAUTS.equals(doctorZHY.getAuthenStatus())){
                    packCookies(doctorZHY,request,response);
                }
            }
        }

        WechatUserInfo info = WeixinUtil.getWechatUserInfoFromCookie(request, LoadDocotrContextInterceptor.WECHAT_USERINFO_KEY,
                LoadDocotrContextInterceptor.WECHAT_COOKIE_KEY, LoadDocotrContextInterceptor.WECHAT_USERINFO_TOKEN_KEY);
        if (info != null) {
            DMUserInfo.setDoctorWechatInfo(info);
        }

        return true;
    }
    //包装cookie
    private void packCookies(DoctorZHY doctorZHY,HttpServletRequest request, HttpServletResponse response) throws UnsupportedEncodingException, NoSuchAlgorithmException, JsonProcessingException {
        // Follows the chain from ZHY doctor to doctor detail to system user. If any link is
        // missing, it returns without writing any cookie.
        DoctorVo doctorVo = doctorInfoService.findDoctorDetailById(doctorZHY.getDoctorId());
        if(doctorVo!=null&&doctorVo.getSysUserId()!=null){
            User user = userInfoService.getUserById(doctorVo.getSysUserId());
            if(user==null){
                return;
            }
            // 30 days in seconds: 60*60*24*30 = 2,592,000.
            int maxAge = 60*60*24*30;
            //doctorCookie
            DoctorInfoCookie doctorInfoCookie = doctorZHYService.packageDoctorInfoCookie(user);
            JSONObject doctorCookie = doctorZHYPackageInterface.getUserJsonObject(doctorInfoCookie);

            //userCookie
            JSONObject hyuser = WCurrentUserUtil.packagingUserCookie(user);
            String[] domainArr = request.getServerName().split("\\.");
            String doamin = "";
            if(domainArr.length==1||domainArr [domainArr.length-1].matches("\\d*")){
                doamin=request.getServerName();
            }else{
                doamin = "."+domainArr[domainArr.length-2]+"."+domainArr[domainArr.length-1];
            }
            // The doctor token is the MD5 of the cookie JSON together with COOKIE_KEY. The user
            // token below uses the one-argument form instead.
            String doctortoken = WCurrentUserUtil.MD5UserToken(String.valueOf(doctorCookie),LoadDocotrContextInterceptor.COOKIE_KEY);
            //doctor cookie
            CookieUtils.setCookie(response,LoadDocotrContextInterceptor.USERINFO_KEY,String.valueOf(doctorCookie),maxAge,doamin);
            CookieUtils.setCookie(response,LoadDocotrContextInterceptor.USERINFO_TOKEN_KEY,doctortoken,maxAge,doamin);
            CookieUtils.setCookie(response,LoadDocotrContextInterceptor.VERSION_KEY,LoadDocotrContextInterceptor.COOKIE_VERSION.toString(),maxAge,doamin);

            String usertoken = WCurrentUserUtil.MD5UserToken(String.valueOf(hyuser));
            //user cookie
            CookieUtils.setCookie(response, WCurrentUserUtil.COOKIE_USERINFO_KEY, String.valueOf(hyuser), maxAge,doamin);
            CookieUtils.setCookie(response,WCurrentUserUtil.COOKIE_VERSION_KEY, WCurrentUserUtil.COOKIE_VERSION.toString(),maxAge,doamin);
            CookieUtils.setCookie(response,WCurrentUserUtil.COOKIE_USERINFO_TOKEN_KEY, usertoken,maxAge,doamin);
        }

    }

}
