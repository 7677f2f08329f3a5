/*
 * Serves user account pages and JSON endpoints under the configured mweb path plus "/user". Page
 * handlers reload the current user by id, replace the photo with its full form and expose the user
 * as the "user" request attribute before returning a template name. JSON handlers change the
 * password, nickname, basic info, head photo and openid, and page through follows and comments via
 * SysUserFollowService and CommentService. The nickname and head-photo updates also write the
 * changed user back through MUserInfo.setUserInfoValue. updateHeadJsonp runs updateHead inside a
 * JsonpUtils delegate and adds a freshly packed user cookie to its result.
 */
package com.telroza.xiaoerke.modules.haoyun.wechatweb;

import com.telroza.xiaoerke.common.bean.ParamNotNullError;
import com.telroza.xiaoerke.common.filter.MUserInfo;
import com.telroza.xiaoerke.common.junit.AssertEx;
import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.utils.NeedNotLogin;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.common.utils.WCurrentUserUtil;
import com.telroza.xiaoerke.common.web.JsonpUtils;
import com.telroza.xiaoerke.modules.cms.entity.Comment;
import com.telroza.xiaoerke.modules.cms.service.CommentService;
import com.telroza.xiaoerke.modules.haoyun.service.SysUserFollowService;
import com.telroza.xiaoerke.modules.sys.entity.User;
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
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "${haoyun.mweb_path}/user")
public class HyUser {
    /**
     * Injected as the implementation class and used for all user lookups and database updates in
     * this controller.
     */
    @Autowired
    UserInfoServiceImpl userInfoServiceImpl;
    /**
     * Backs the follow listing and cancelFollow.
     */
    @Autowired
    SysUserFollowService sysUserFollowService;
    /**
     * Backs myComment paging only.
     */
    @Autowired
    CommentService commentService;
    
    /**
     * 修改密码
     * @param request
     * @param response
     * @param oldPassword 原密码
     * @param newPassword 新密码
     */
    @ResponseBody
    @RequestMapping(value = "/updatePassword", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String,Object> updatePassword(HttpServletRequest request, HttpServletResponse response,
    									   @RequestParam(value="oldPassword",required=false) String oldPassword,
                                           @RequestParam(value="newPassword",required=false) String newPassword){
    	ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
    	// Both passwords must be present; either one missing fails through AssertEx before the
    	// service is called with the current user's id.
    	AssertEx.assertNotNullByError(new ParamNotNullError("oldPassword"),oldPassword);
    	AssertEx.assertNotNullByError(new ParamNotNullError("newPassword"),newPassword);
    	userInfoServiceImpl.updatePassword(oldPassword,newPassword,MUserInfo.getUserInfoValue().getId());
    	return resultBuilder.putSuccess().getResult();
    }

     /**
     * 清除openid
     * @param request
     * @param response
     */
    @ResponseBody
    @RequestMapping(value = "/clearOpenId", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String,Object> clearOpenId(HttpServletRequest request, HttpServletResponse response){
    	ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
    	// Clears the openid of the current user only; the request carries no user id.
    	userInfoServiceImpl.clearOpenId( MUserInfo.getUserInfoValue().getId());
    	return resultBuilder.putSuccess().getResult();
    }

    /**
     * 修改昵称
     * @param request
     * @param response
     * @param nickname 新昵称
     */
    @ResponseBody
    @RequestMapping(value = "/updateName", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String,Object> updateNickName(HttpServletRequest request, HttpServletResponse response, @RequestParam(value="nickname",required=false) String nickname) throws Exception {
        // The assertion runs before the database update, so a missing nickname changes nothing.
        AssertEx.assertNotNullByError(new ParamNotNullError("nickname"),nickname);
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        userInfoServiceImpl.updateNickName(MUserInfo.getUserInfoValue().getId(),nickname);
        // After the database write, the cached MUserInfo user is renamed and stored back, so later
        // reads of MUserInfo see the new name.
        User user = MUserInfo.getUserInfoValue();
        user.setName(nickname);
        MUserInfo.setUserInfoValue(user);
        // The cookie is packed from the cached user rather than a reloaded one; only its name has
        // been refreshed.
        JSONObject userCookie = WCurrentUserUtil.packagingUserCookie(user);
        Map<String, Object> user_info = ResponseMapBuilder.newBuilder()
                .put("user_info", URLEncoder.encode(String.valueOf(userCookie), "UTF-8"))
                .put("user_version", WCurrentUserUtil.COOKIE_VERSION)
                .put("user_token", WCurrentUserUtil.MD5UserToken(String.valueOf(userCookie)))
                .getResult();
        // Unlike the flat reply of HyPersonalController.nickname_save, the cookie fields are
        // nested in a "userinfo" map next to the success marker.
        return resultBuilder.putSuccess().put("userinfo",user_info).getResult();
    }
    
    
    /**
     * 修改个人信息父页面
     * @param request
     * @param response
     * @return
     */
    @RequestMapping(value = "/setInfo", method = {RequestMethod.POST, RequestMethod.GET})
    public String userInfo(HttpServletRequest request, HttpServletResponse response) {
    	// Without a logged-in user or id, no "user" attribute is set, but the settings view is
    	// still returned.
    	User user = MUserInfo.getUserInfoValue();
    	if(user != null && user.getId() != null){
        	User userInfo = userInfoServiceImpl.getUserById(user.getId());
        	// photo is overwritten with getFullPhoto() on this loaded copy so the template
        	// receives the full photo value; the same lookup and swap recur in the page handlers
        	// below.
        	userInfo.setPhoto(userInfo.getFullPhoto());
        	request.setAttribute("user", userInfo);
        }
    	return "user/settings_info";
    }
    
    /**
     * 修改个人信息子页面
     * @param request
     * @param response
     * @return
     */
    @RequestMapping(value = "/setPassword", method = {RequestMethod.POST, RequestMethod.GET})
    public String updateUserPassword(HttpServletRequest request, HttpServletResponse response) {
    	User user = MUserInfo.getUserInfoValue();
    	if(user != null && user.getId() != null){
        	User userInfo = userInfoServiceImpl.getUserById(user.getId());
        	userInfo.setPhoto(userInfo.getFullPhoto());
        	request.setAttribute("user", userInfo);
        }
    	return "user/settings_password";
    }
    
    /**
     * 修改自己信息
     */
    @RequestMapping(value = "/updateUser", method = {RequestMethod.POST, RequestMethod.GET})
    public String updateUser(HttpServletRequest request, HttpServletResponse response) {
    	User user = MUserInfo.getUserInfoValue();
    	String updateType = request.getParameter("updateType");
    	if(user != null && user.getId() != null){
    		User userInfo = userInfoServiceImpl.getUserById(user.getId());
    		// The stored photo value is kept in interimPhoto before photo is replaced by its full
    		// form, so the page has both.
    		userInfo.setInterimPhoto(userInfo.getPhoto());
    		userInfo.setPhoto(userInfo.getFullPhoto());
    		// updateType comes straight from the request parameter and is null when that parameter
    		// is absent.
    		userInfo.setUpdateType(updateType);
    		request.setAttribute("user", userInfo);
    	}
    	return "user/updateUser";
    }
    /**
     * 修改用户基本信息
     * @param request
     * @param response
     * @param userUpdate
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "/update", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String,Object> update(HttpServletRequest request, HttpServletResponse response,User userUpdate) {
    	ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
    	// The id is taken from the current user, overriding any id bound from request parameters,
    	// and the same user is recorded as updateBy.
    	userUpdate.setId(MUserInfo.getUserInfoValue().getId());
    	userUpdate.setUpdateBy(new User(userUpdate.getId()));
    	int yesOrNo = userInfoServiceImpl.updateUserBasicsInfo(userUpdate);
    	// Success requires the service to return exactly 1; 0 or any other count gives the
    	// resultCode 500 map, which carries no success marker.
    	if(yesOrNo == 1){
    		return resultBuilder.putSuccess().getResult();
    	}else{
    		return resultBuilder.put("resultCode", "500").put("resultMsg", "用户信息修改失败!").getResult();
    	}
    } 
    
    /**
     * 以JSONP方式修改用户头像，并返回新的用户cookie信息
     * @param request
     * @param response
     * @return
     */
    @ResponseBody
    @NeedNotLogin
    @RequestMapping(value = "/updateHeadJsonp", method = {RequestMethod.POST, RequestMethod.GET})
    public String updateHeadJsonp(HttpServletRequest request,HttpServletResponse response) {

        // The delegate's map is handed to JsonpUtils.getResultForJsonp, and the string it returns
        // is the response body.
        String result = JsonpUtils.getResultForJsonp(request, new JsonpUtils.ControllerDelegate() {
            @Override
            public Map delegate() throws Exception {

                // updateHead runs first, so the new photo is already written when the user is
                // reloaded below.
                Map map = updateHead(request, response);
                User user = MUserInfo.getUserInfoValue();
                // With no current user the update map is returned as is; with one, cookie data is
                // added whatever result updateHead reported.
                if (user == null || user.getId() == null) {
                    return map;
                }
                // Reloaded by id so the cookie carries the stored values rather than those of the
                // cached MUserInfo user.
                User userInfo = userInfoServiceImpl.getUserById(user.getId());
                JSONObject userCookie = WCurrentUserUtil.packagingUserCookie(userInfo);
                Map<String, Object> user_info = ResponseMapBuilder.newBuilder()
                        .put("user_info", URLEncoder.encode(String.valueOf(userCookie), "UTF-8"))
                        .put("user_version", WCurrentUserUtil.COOKIE_VERSION)
                        .put("user_token", WCurrentUserUtil.MD5UserToken(String.valueOf(userCookie)))
                        .getResult();
                // The cookie fields go under "userinfo", the same layout updateNickName uses.
                map.put("userinfo",user_info);
                return map;
            }
        });

        return result;
    }

    /**
	 * 保存用户图片至数据库
	 * @param request
	 * @param response
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/updateHead", method = {RequestMethod.POST, RequestMethod.GET})
	public Map<String,Object> updateHead(HttpServletRequest request,HttpServletResponse response) {
		ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
		String bucket = request.getParameter("bucket");
		String key = request.getParameter("key");
		User user = MUserInfo.getUserInfoValue();
		// All four must be present, namely a logged-in user, that user's id and both the bucket
		// and key parameters; otherwise the 500 map is returned without touching the database.
		if(user != null && user.getId() != null && bucket != null && key != null){
			// A fresh User carrying only the id, key as photo and bucket is handed to
			// updateUserHeadPic.
			User newUser = new User();
			newUser.setId(user.getId());
			newUser.setPhoto(key);
			newUser.setBuckter(bucket);
			int isSuccess = userInfoServiceImpl.updateUserHeadPic(newUser);
			// Only a result of exactly 1 sets the cached MUserInfo user's photo to the new key and
			// reports success; any other count falls through to the failure map.
			if(isSuccess == 1){
				user.setPhoto(key);
				MUserInfo.setUserInfoValue(user);
				return resultBuilder.putSuccess().getResult();
			}
		}
		return resultBuilder.put("resultCode", "500").put("resultMsg", "用户头像修改失败!").getResult();
	}

	/**
	 * 关注动态
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping(value = "/followDynamic", method = {RequestMethod.POST, RequestMethod.GET})
	public String followDynamic(HttpServletRequest request, HttpServletResponse response) {
		User user = MUserInfo.getUserInfoValue();
		if(user != null && user.getId() != null){
			User userInfo = userInfoServiceImpl.getUserById(user.getId());
			userInfo.setPhoto(userInfo.getFullPhoto());
			request.setAttribute("user", userInfo);
		}
        // Same lookup and photo swap as userInfo(); only the view name differs.
        return "user/followDynamic";
    }

	/**
	 * 关注列表
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping(value = "/followList", method = {RequestMethod.POST, RequestMethod.GET})
	public String followList(HttpServletRequest request, HttpServletResponse response) {
		User user = MUserInfo.getUserInfoValue();
		if(user != null && user.getId() != null){
			User userInfo = userInfoServiceImpl.getUserById(user.getId());
			userInfo.setPhoto(userInfo.getFullPhoto());
			request.setAttribute("user", userInfo);
		}
        return "user/followList";
    }

	/**
	 * 收藏文章
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping(value = "/collectArticle", method = {RequestMethod.POST, RequestMethod.GET})
    public String collectionArticel(HttpServletRequest request, HttpServletResponse response) {
		User user = MUserInfo.getUserInfoValue();
		if(user != null && user.getId() != null){
			User userInfo = userInfoServiceImpl.getUserById(user.getId());
			userInfo.setPhoto(userInfo.getFullPhoto());
			request.setAttribute("user", userInfo);
		}
        // Like the other page handlers, a missing user still yields this view without a "user"
        // attribute.
        return "user/collectArticle";
    }

    /**
     * 收藏帖子
     * @param request
     * @param response
     * @return
     */
    @RequestMapping(value = "/collectBbs", method = {RequestMethod.POST, RequestMethod.GET})
    public String collectBbs(HttpServletRequest request, HttpServletResponse response) {
        User user = MUserInfo.getUserInfoValue();
        if(user != null && user.getId() != null){
            User userInfo = userInfoServiceImpl.getUserById(user.getId());
            userInfo.setPhoto(userInfo.getFullPhoto());
            request.setAttribute("user", userInfo);
        }
        return "user/collectBbs";
    }
    
    /**
     * 我的评论
     * @param request
     * @param response
     * @return
     */
    @RequestMapping(value = "/comment", method = {RequestMethod.POST, RequestMethod.GET})
    public String comment(HttpServletRequest request, HttpServletResponse response) {
    	User user = MUserInfo.getUserInfoValue();
		if(user != null && user.getId() != null){
			User userInfo = userInfoServiceImpl.getUserById(user.getId());
			userInfo.setPhoto(userInfo.getFullPhoto());
			request.setAttribute("user", userInfo);
		}
        return "user/comment";
    }
    
    /**
     * 我的帖子
     * @param request
     * @param response
     * @return
     */
    @RequestMapping(value = "/postMine", method = {RequestMethod.POST, RequestMethod.GET})
    public String postMine(HttpServletRequest request, HttpServletResponse response) {
    	User user = MUserInfo.getUserInfoValue();
		if(user != null && user.getId() != null){
			User userInfo = userInfoServiceImpl.getUserById(user.getId());
			userInfo.setPhoto(userInfo.getFullPhoto());
			request.setAttribute("user", userInfo);
		}
        return "user/postMine";
    }
    
    /**
     * 回复我的
     * @param request
     * @param response
     * @return
     */
    @RequestMapping(value = "/postReply", method = {RequestMethod.POST, RequestMethod.GET})
    public String postReply(HttpServletRequest request, HttpServletResponse response) {
    	User user = MUserInfo.getUserInfoValue();
		if(user != null && user.getId() != null){
			User userInfo = userInfoServiceImpl.getUserById(user.getId());
			userInfo.setPhoto(userInfo.getFullPhoto());
			request.setAttribute("user", userInfo);
		}
        return "user/postReply";
    }
    
    /**
     * 草稿箱
     * @param request
     * @param response
     * @return
     */
    @RequestMapping(value = "/postDraft", method = {RequestMethod.POST, RequestMethod.GET})
    public String postDraft(HttpServletRequest request, HttpServletResponse response) {
    	User user = MUserInfo.getUserInfoValue();
		if(user != null && user.getId() != null){
			User userInfo = userInfoServiceImpl.getUserById(user.getId());
			userInfo.setPhoto(userInfo.getFullPhoto());
			request.setAttribute("user", userInfo);
		}
        return "user/postDraft";
    }
    
    /**
     * 回复我的帖子
     * @param request
     * @param response
     * @return
     */
    @RequestMapping(value = "/postToMe", method = {RequestMethod.POST, RequestMethod.GET})
    public String postToMe(HttpServletRequest request, HttpServletResponse response) {
    	User user = MUserInfo.getUserInfoValue();
		if(user != null && user.getId() != null){
			User userInfo = userInfoServiceImpl.getUserById(user.getId());
			userInfo.setPhoto(userInfo.getFullPhoto());
			request.setAttribute("user", userInfo);
		}
        // Same pattern again: reload by id, full photo, "user" attribute, fixed view name.
        return "user/postToMe";
    }
    
    /**
     * 关注列表
     * @param request
     * @param response
     * @param pageNo
     * @param pageSize
     * @param addUserId
     * @return
     */
    @RequestMapping(value = "/follow", method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    public Map<String,Object> followPage(HttpServletRequest request, HttpServletResponse response,
										 @RequestParam(value="pageNo",required=false) Integer pageNo,
    									 @RequestParam(value="pageSize",required=false) Integer pageSize,
										 @RequestParam(value="addUserId",required=false)  String addUserId){
    	ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
    	// Null or 0 becomes 0, and any other value, negatives included, passes through; for
    	// example, pageNo=3 stays 3. pageSize defaults to 10 the same way.
    	pageNo = pageNo != null && pageNo != 0 ? pageNo : 0;
    	pageSize = pageSize != null && pageSize != 0 ? pageSize : 10;
		// The current user's id and the optional addUserId are passed with the page to
		// findFollowUser, and the returned Page goes under "result".
		Page<User> page = sysUserFollowService.findFollowUser(new Page(pageNo,pageSize),MUserInfo.getUserInfoValue().getId(),addUserId);
    	Map<String, Object> result = resultBuilder.putSuccess().put("result", page).getResult();
    	return result;
    }

    /**
     * 删除关注
     * @param request
     * @param response
     * @param userId
     * @param pageNo
     * @param pageSize
     * @param currentSize
     * @return
     */
    @RequestMapping(value = "/cancelFollow", method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    public Map<String,Object> cancelFollow(HttpServletRequest request, HttpServletResponse response,
                                         @RequestParam(value="userId",required=false)  String userId,
                                         @RequestParam(value="pageNo",required=false) Integer pageNo,
                                         @RequestParam(value="pageSize",required=false) Integer pageSize,
                                         @RequestParam(value="currentSize",required=false) Integer currentSize){
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        pageNo = pageNo != null && pageNo != 0 ? pageNo : 0;
        pageSize = pageSize != null && pageSize != 0 ? pageSize : 10;
        // currentSize defaults to 10 on null or 0, like pageSize; for example, currentSize=7 stays
        // 7.
        currentSize = currentSize != null && currentSize != 0 ? currentSize : 10;
        // The userId check comes after the defaults but before either service call, so a missing
        // userId leaves follows unchanged.
        AssertEx.assertNotNullByError(new ParamNotNullError("userId"),userId);
        // findAFollowUser runs before the cancel, and the User it returns, not a refreshed list,
        // is what the reply carries under "result".
        User user = sysUserFollowService.findAFollowUser(pageNo,pageSize,currentSize,MUserInfo.getUserInfoValue().getId());
        // Cancels using the given userId together with the current user's id.
        sysUserFollowService.cancelFollowByOfFollowUserId(userId,MUserInfo.getUserInfoValue().getId());
        Map<String, Object> result = resultBuilder.putSuccess().put("result", user).getResult();
        return result;
    }
    
    /**
     * 我的评论
     * @param request
     * @param response
     * @param pageNo 第几页
     * @param pageSize 数量
     * @return
     */
    @RequestMapping(value = "/myComment", method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    public Map<String,Object> myComment(HttpServletRequest request, HttpServletResponse response,
    									 @RequestParam(value="pageNo",required=false) Integer pageNo,
    									 @RequestParam(value="pageSize",required=false) Integer pageSize){
    	ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
    	// Same paging defaults as followPage: null or 0 gives page 0 and size 10.
    	pageNo = pageNo != null && pageNo != 0 ? pageNo : 0;
    	pageSize = pageSize != null && pageSize != 0 ? pageSize : 10;
		// Comments are looked up by the current user's id only, and the resulting Page goes under
		// "result".
		Page<Comment> page = commentService.findMyComment(new Page<Comment>(pageNo,pageSize),MUserInfo.getUserInfoValue().getId());
    	Map<String, Object> result = resultBuilder.putSuccess().put("result", page).getResult();
    	return result;
    }
    
   
}
