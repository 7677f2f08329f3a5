/*
 * Serves the personal-centre pages and JSON endpoints under the configured mweb path plus
 * "/personal". View handlers return template names, and some first put the current user from
 * MUserInfo, an unused-coupon count and a config value into request attributes. JSON handlers use
 * UserInfoService to read or change the stored user and build replies with ResponseMapBuilder.
 * After writing, the nickname and password endpoints rebuild the user cookie payload with
 * WCurrentUserUtil and return it URL-encoded together with its version and MD5 token.
 */
package com.telroza.xiaoerke.modules.haoyun.wechatweb;

import com.telroza.xiaoerke.common.bean.ParamNotNullError;
import com.telroza.xiaoerke.common.config.Global;
import com.telroza.xiaoerke.common.filter.MUserInfo;
import com.telroza.xiaoerke.common.junit.AssertEx;
import com.telroza.xiaoerke.common.service.MongoDictionaryService;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.common.utils.WCurrentUserUtil;
import com.telroza.xiaoerke.modules.sys.entity.PayCouponExample;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.enums.CouponStatus;
import com.telroza.xiaoerke.modules.sys.service.PayCouponService;
import com.telroza.xiaoerke.modules.sys.service.UserInfoService;
import com.fasterxml.jackson.core.JsonProcessingException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "${haoyun.mweb_path}/personal")
public class HyPersonalController {
    @Autowired
    private UserInfoService userInfoService;

    /**
     * Used only by personal(), to count the current user's unused coupons.
     */
    @Autowired
    PayCouponService payCouponService;
    @Autowired
    MongoDictionaryService mongoDictionaryService;
    /**
     * 个人首页
     * */
    @RequestMapping(value = "/personal", method = {RequestMethod.POST, RequestMethod.GET})
    public String personal(HttpServletRequest request, HttpServletResponse response){

        // The user may be null here, in which case no count query runs, yhj stays 0 and a null
        // user attribute is still set.
        User user = MUserInfo.getUserInfoValue();
        int yhj=0;
        if(user!=null){
            PayCouponExample query=new PayCouponExample();
            // The count must match both the user's id and the NOT_USED status value; for example,
            // a user with 3 unused and 2 used coupons gets yhj = 3.
            query.createCriteria().andUserIdEqualTo(user.getId()).andStatusEqualTo(CouponStatus.NOT_USED.getValue());
             yhj=payCouponService.countByExample(query);
        }
        request.setAttribute("yhj",yhj);
        request.setAttribute("user",user);
        // The jhsx_basepath config value is handed to the template unchanged.
        String jhsx_basepath = Global.getConfig("jhsx_basepath");
        request.setAttribute("jhsx_basepath",jhsx_basepath);
        return "personal/sxzz_personal";
    }

    /**
     * 我的评论
     */
    @RequestMapping(value = "/mycomment", method = {RequestMethod.POST, RequestMethod.GET})
    public String mycomment(HttpServletRequest request, HttpServletResponse response){

        return "personal/mycomment";
    }

    /**
     * 我的收藏（文章）
     */
    @RequestMapping(value = "/mycollect_article", method = {RequestMethod.POST, RequestMethod.GET})
    public String mycollect_article(HttpServletRequest request, HttpServletResponse response){

        return "personal/mycollect_article";
    }

    /**
     * 我的收藏（帖子）
     */
    @RequestMapping(value = "/mycollect_post", method = {RequestMethod.POST, RequestMethod.GET})
    public String mycollect_post(HttpServletRequest request, HttpServletResponse response){

        return "personal/mycollect_post";
    }

    /**
     * 账号设置
     */
    @RequestMapping(value = "/account_set", method = {RequestMethod.POST, RequestMethod.GET})
    public String account_set(HttpServletRequest request, HttpServletResponse response){
        return "personal/account_set";
    }

    /**
     * 修改密码
     */
    @RequestMapping(value = "/pwd_modify", method = {RequestMethod.POST, RequestMethod.GET})
    public String pwd_modify(HttpServletRequest request, HttpServletResponse response){
        return "personal/pwd_modify";
    }

    /**
     * 修改昵称
     */
    @RequestMapping(value = "/nickname_modify", method = {RequestMethod.POST, RequestMethod.GET})
    public String nickname_modify(HttpServletRequest request, HttpServletResponse response){

        // Puts the MUserInfo user as it stands, not a reloaded copy, on the request for the
        // nickname form.
        User user = MUserInfo.getUserInfoValue();
        request.setAttribute("user", user);
        return "personal/nickname_modify";
    }

    @ResponseBody
    @RequestMapping(value = "/get_personal_info", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String,Object> get_personal_info(HttpServletRequest request, HttpServletResponse response){

        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        // Reloads the user from the service by the current id rather than returning the MUserInfo
        // copy, so the reply reflects stored values; openid is repeated at the top level of the
        // map.
        User user = userInfoService.getUserById(MUserInfo.getUserInfoValue().getId());
        Map<String, Object> result = resultBuilder.putSuccess()
                .put("user_info",user)
                .put("openid",user.getOpenid())
                .getResult();
        return result;
    }

    @ResponseBody
    @RequestMapping(value = "/nickname_save", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String,Object> nickname_save(@RequestParam(value="name",required=false) String name, HttpServletRequest request, HttpServletResponse response) throws UnsupportedEncodingException, JsonProcessingException, NoSuchAlgorithmException {

        // A missing name fails through AssertEx before any lookup or write happens.
        AssertEx.assertNotNullByError(new ParamNotNullError("昵称"), name);
        User user = userInfoService.getUserById(MUserInfo.getUserInfoValue().getId());
        // The name is set on the loaded copy so that the cookie built below carries the new name
        // without a second read after updateNickName.
        user.setName(name);
        userInfoService.updateNickName(MUserInfo.getUserInfoValue().getId(), name);
        JSONObject userCookie = WCurrentUserUtil.packagingUserCookie(user);
        // user_info holds the cookie JSON URL-encoded as UTF-8, while user_token is computed over
        // the same JSON before encoding; user_version is the fixed COOKIE_VERSION.
        Map<String, Object> result = ResponseMapBuilder.newBuilder()
                .putSuccess()
                .put("user_info", URLEncoder.encode(String.valueOf(userCookie), "UTF-8"))
                .put("user_version", WCurrentUserUtil.COOKIE_VERSION)
                .put("user_token", WCurrentUserUtil.MD5UserToken(String.valueOf(userCookie)))
                .getResult();
        return result;
    }

    @ResponseBody
    @RequestMapping(value = "/password_save", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String,Object> password_save(@RequestParam(value="old_password",required=false) String old_password,
                                            @RequestParam(value="new_password",required=false) String new_password,
                                            HttpServletRequest request, HttpServletResponse response) throws UnsupportedEncodingException, JsonProcessingException, NoSuchAlgorithmException {

        // The password is changed first and the user is reloaded afterwards, so the cookie payload
        // below is packed from the stored state after the change.
        userInfoService.updatePassword(old_password, new_password, MUserInfo.getUserInfoValue().getId());
        User user = MUserInfo.getUserInfoValue();
        User userInfo = userInfoService.getUserById(user.getId());
        JSONObject userCookie = WCurrentUserUtil.packagingUserCookie(userInfo);
        Map<String, Object> result = ResponseMapBuilder.newBuilder()
                .putSuccess()
                .put("user_info", URLEncoder.encode(String.valueOf(userCookie), "UTF-8"))
                .put("user_version", WCurrentUserUtil.COOKIE_VERSION)
                .put("user_token", WCurrentUserUtil.MD5UserToken(String.valueOf(userCookie)))
                .getResult();
        return result;
    }


}
