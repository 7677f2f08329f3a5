/*
 * Resolves the end user for each request into MUserInfo, trying three sources in order. First
 * comes the user cookie. Second, a session-id header whose signature header must match an MD5 of
 * login name, sid and signMY. Third, the user bound to the openid in the WeChat cookie. When the
 * user comes from the second or third source, setCurrentUser writes the user cookies. It always
 * returns true.
 */
package com.telroza.xiaoerke.modules.haoyun.web;

import com.telroza.xiaoerke.common.filter.MUserInfo;
import com.telroza.xiaoerke.common.utils.MD5Util;
import com.telroza.xiaoerke.common.utils.WCurrentUserUtil;
import com.telroza.xiaoerke.common.utils.WeixinUtil;
import com.telroza.xiaoerke.modules.haoyun.service.HyApiUserSession;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.entity.WechatUserInfo;
import com.telroza.xiaoerke.modules.sys.service.SysPropertyServiceImpl;
import com.telroza.xiaoerke.modules.sys.service.impl.UserInfoServiceImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

public class LoadUserContextInterceptor extends HandlerInterceptorAdapter {
    @Autowired
    SysPropertyServiceImpl sysPropertyService;
    @Autowired
    private HyApiUserSession hyApiUserSession;
    @Autowired
    private UserInfoServiceImpl userInfoService;

    /**
     * Header names for the session id and the signature, plus the secret suffix used in signing.
     * All three are set through setters.
     */
    private String SidKey ;
    private String signKey;
    private String signMY;

    public static void main(String[] args) {
         JSONObject json = new JSONObject();
        json.put("aa","bb");
        json.get("aaaa");

        System.out.println("");

    }


    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception{



        // Clears first so that nothing from a previous request on this thread survives.
        MUserInfo.clear();

        User user = WeixinUtil.getUserFromCookie(request);
        //如果之前cookie中有用户信息，就用cookie中的
        if(user != null){
            MUserInfo.setUserInfoValue(user);
        }else{
            String sid = request.getHeader(SidKey);
            if(sid != null && sid.length() > 0 ){
                // May be null. validateSign then returns false, so no user is set.
                User userInSession = this.hyApiUserSession.getUser(sid);

                // 验证签名
				  String sign = request.getHeader(signKey);

                // The sign check works as follows: with login doc01, sid s9 and signMY k, the
                // header must equal the MD5 of "doc01s9k".
                if(validateSign(userInSession,sid,sign)){
					user = userInSession;
                    MUserInfo.setUserInfoValue(user);
                    WCurrentUserUtil.setCurrentUser(user,request,response);
                }
            }

        }

        WechatUserInfo info = WeixinUtil.getWechatUserInfoFromCookie(request);
        if(info != null){
            MUserInfo.setWeiXinUserInfoValue(info);
            // Also runs when the sid path failed, so a bad signature can still resolve a user
            // through the openid.
            if(user == null){ // 微信授权过：按 openid 取绑定的用户，写用户 cookie
                User query = new User();
                query.setOpenid(info.getOpenid());
                user = userInfoService.findUserByUserOpenId(query);
                if(user != null){
                    MUserInfo.setUserInfoValue(user);
                    WCurrentUserUtil.setCurrentUser(user,request,response);
                }
            }
        }


        return true;
    }


	//验证签名
	private boolean validateSign(User user,String sid , String clisign){

		boolean validateSign = false;
		// A missing or empty signature header is rejected before any hash is computed.
		if(user != null && clisign != null && clisign.length() > 0){

			String loginname = user.getLoginName();
			String unsign = loginname + sid + this.signMY;
			String servicesign = MD5Util.getMD5String(unsign);
			if(clisign.equals(servicesign)){

				validateSign = true;
			}


		}

		return validateSign;
	}

    /**
     * The field SidKey is exposed as the property sidKey, which the setter below sets.
     */
    public String getSidKey() {
        return SidKey;
    }

    public void setSidKey(String sidKey) {
        SidKey = sidKey;
    }

    public String getSignKey() {
        return signKey;
    }

    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }

    public String getSignMY() {
        return signMY;
    }

    public void setSignMY(String signMY) {
        this.signMY = signMY;
    }
}
