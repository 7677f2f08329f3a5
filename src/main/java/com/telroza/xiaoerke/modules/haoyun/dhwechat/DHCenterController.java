/*
 * Serves the doctor-helper personal center: it renders the home, setting and feature pages, and it
 * updates the logged-in helper's avatar from a storage bucket and key pair. The home page reloads
 * the session user from the database. When that user has a district record, the page also gets the
 * district name and the matching hospital's name. The avatar update saves a new User that carries
 * only the id, photo and bucket, and stores the session user with the new photo through MUserInfo.
 * The JSONP variant calls updateHead first and then reads that MUserInfo value back to build
 * cookie data, so it relies on that call order.
 */
package com.telroza.xiaoerke.modules.haoyun.dhwechat;

import com.telroza.xiaoerke.common.filter.DHMUserInfo;
import com.telroza.xiaoerke.common.filter.MUserInfo;
import com.telroza.xiaoerke.common.utils.NeedNotLogin;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.common.utils.WCurrentUserUtil;
import com.telroza.xiaoerke.common.web.JsonpUtils;
import com.telroza.xiaoerke.modules.sys.entity.DocotrHelperDistrict;
import com.telroza.xiaoerke.modules.sys.entity.HospitalVo;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.service.DocotrHelperDistrictService;
import com.telroza.xiaoerke.modules.sys.service.HospitalInfoService;
import com.telroza.xiaoerke.modules.sys.service.UserInfoService;
import com.telroza.xiaoerke.modules.sys.service.impl.UserInfoServiceImpl;

import java.net.URLEncoder;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 个人中心
 */
@Controller
@RequestMapping(value = "${haoyun.dhmweb_path}/doctorhelper")
public class DHCenterController {

    /**
     * Concrete implementation, injected alongside the interface field below; the avatar methods
     * call updateUserHeadPic and getUserById through it.
     */
    @Autowired
    UserInfoServiceImpl userInfoServiceImpl;

    @Autowired
    private UserInfoService userInfoService;

    @Autowired
    DocotrHelperDistrictService docotrHelperDistrictService;

    @Autowired
    HospitalInfoService hospitalInfoService;

    @RequestMapping(value = {"/home"}, method = {RequestMethod.POST, RequestMethod.GET})
    public String openChatList(HttpServletRequest request) {
        // The session user may be null or have no id; in either case no lookup happens, and the
        // view gets that raw value without the district or hospital attributes.
        User user = DHMUserInfo.getDHUserInfoValue();
        DocotrHelperDistrict docotrHelperDistrict = null;
        if (user != null) {
            if (user.getId() != null) {
                // Replaces the session copy with the stored record so the page shows current
                // fields, then finds the helper's district by the same id.
                user = userInfoService.getUserById(user.getId());
                docotrHelperDistrict = docotrHelperDistrictService.findHelperByUserId(user.getId());
            }
        }
        HospitalVo hospitalVo = null;
        // The hospital lookup runs only when a district exists, and hospitalName is set only when
        // that hospital is found, so either attribute may be absent in the view.
        if (docotrHelperDistrict != null) {
            request.setAttribute("districtName", docotrHelperDistrict.getDistrictName());
            hospitalVo = hospitalInfoService.getHospitalById(docotrHelperDistrict.getHospitalId());
        }
        if(hospitalVo != null){
            request.setAttribute("hospitalName",hospitalVo.getName());
        }
        request.setAttribute("user", user);

        return "dhlogin/home";
    }

    @RequestMapping(value = {"/setting"}, method = {RequestMethod.POST, RequestMethod.GET})
    public String openSetting() {

        return "dhlogin/setting";
    }

    @RequestMapping(value = {"/common"}, method = {RequestMethod.POST, RequestMethod.GET})
    public String openCommon() {

        return "dhlogin/gongneng";
    }

    @ResponseBody
    @RequestMapping(value = "/updateHead", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> updateHead(HttpServletRequest request, HttpServletResponse response) {

        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        String bucket = request.getParameter("bucket");
        String key = request.getParameter("key");
        User user = DHMUserInfo.getDHUserInfoValue();
        if (user != null) {
            // All three values are required; if any is missing, the code falls through to the 500
            // failure map.
            if (user.getId() != null && bucket != null && key != null) {
                // The update receives a fresh User holding only the id, photo key and bucket, not
                // the full session user.
                User newUser = new User();
                newUser.setId(user.getId());
                newUser.setPhoto(key);
                newUser.setBuckter(bucket);
                // The session user gets the new photo and is stored in MUserInfo before the
                // database result is known; updateHeadJsonp reads it back from there.
                user.setPhoto(key);
                MUserInfo.setUserInfoValue(user);
                int isSuccess = userInfoServiceImpl.updateUserHeadPic(newUser);
                // Only a return value of exactly 1 counts as success; 0 or any other count gives
                // the 500 failure map.
                if (isSuccess == 1) {
                    return resultBuilder.putSuccess().getResult();
                }
            }
        }
        return resultBuilder.put("resultCode", "500").put("resultMsg", "用户头像修改失败!").getResult();
    }

    /**
     * 跨域专用
     *
     * @param request
     * @param response
     * @return
     */
    @NeedNotLogin
    @RequestMapping(value = "/updateHeadJsonp", method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    public String updateHeadJsonp(final HttpServletRequest request, final HttpServletResponse response) {

        // JsonpUtils.getResultForJsonp runs the delegate and turns the map it returns into the
        // response string for cross-domain callers.
        String result = JsonpUtils.getResultForJsonp(request, new JsonpUtils.ControllerDelegate() {
            public Map delegate() throws Exception {
                Map map = updateHead(request, response);
                // Takes the user that updateHead stored and reloads it by id, so the cookie data
                // reflects the database state.
                User user = MUserInfo.getUserInfoValue();
                user = userInfoServiceImpl.getUserById(user.getId());
                JSONObject userCookie = WCurrentUserUtil.packagingUserCookie(user);
                // user_info is the cookie JSON URL-encoded as UTF-8, user_token is MD5UserToken
                // applied to the same unencoded JSON string, and user_version is the cookie
                // version constant.
                Map<String, Object> user_info = ResponseMapBuilder.newBuilder().put("user_info", URLEncoder.encode(String.valueOf(userCookie), "UTF-8")).put("user_version", WCurrentUserUtil.COOKIE_VERSION).put("user_token", WCurrentUserUtil.MD5UserToken(String.valueOf(userCookie))).getResult();
                // The cookie data goes under "userinfo" in whatever map updateHead returned,
                // whether that map reports success or the 500 failure.
                map.put("userinfo", user_info);
                return map;
            }
        });
        return result;
    }

}
