/*
 * Queues WeChat notifications instead of sending them directly. pushWechat queues a message only
 * when isFiveMinutBack finds the user's Redis key gone. pushWechat never sets that key itself;
 * callers set it with savePushRedisFiveMinutWithin, which keeps it for 300 seconds.
 * pushSmallProgramToWechat resolves a recipient openid if none is given, then queues a template
 * message for the public account.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.common.config.Global;
import com.telroza.xiaoerke.modules.haoyun.service.HyWechatPushService;
import com.telroza.xiaoerke.modules.haoyun.util.HaoYunWechatMsgUtils;
import com.telroza.xiaoerke.modules.haoyun.util.PushWechatMsgUtils;
import com.telroza.xiaoerke.modules.sys.beans.HaoYunWechatMsg;
import com.telroza.xiaoerke.modules.sys.beans.PushWechatMsg;
import com.telroza.xiaoerke.modules.sys.dao.UserDao;
import com.telroza.xiaoerke.modules.sys.entity.User;

import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class HyWechatPushServiceImpl implements HyWechatPushService{
	@Autowired
    private RedisTemplate redisTemplate;
	@Autowired
	private UserDao userDao;

	
	/**
	 * The full key is this prefix plus the user id, for example chat.user.42.
	 */
	private final static String  reKey = "chat.user.";
	
	/** 
	 * 推送存储
	*/
	@Override
	public void savePushRedisFiveMinutWithin(String userId) {
		String key = reKey+userId;
		// Value and expiry are set in two separate calls. Each save restarts the 300-second
		// window.
		redisTemplate.opsForValue().set(key, userId);
		redisTemplate.expire(key, 300,TimeUnit.SECONDS);
	}

	/** 
	 * 是否过五分钟
	*/
	@Override
	public boolean isFiveMinutBack(String userId) {
		// A blank user id counts as not expired, so no push is made for it.
		if(userId==null||userId.trim().equals("")){
			return false;
		}
    	String key = reKey+userId;
    	// A missing key means the key was never saved or has expired after 300 seconds.
    	if(redisTemplate.opsForValue().get(key)==null){
    		System.out.println("" + key + " 已清除");
    		return true;
    	}
    	System.out.println("" + key + " 还未清除");
		return false;
	}

	/** 
	 * 微信推送方法
	*/
	@Override
	public void pushWechat(String userId, String fromName, String msgTime,
			String message, String url) {
		if(userId!=null&&isFiveMinutBack(userId)){
			PushWechatMsg pushWechatMsg = new PushWechatMsg();
			pushWechatMsg.setUserId(userId);
			// The sender name gets " 医生" appended.
			pushWechatMsg.setFromName(fromName+" 医生");
			pushWechatMsg.setMessage(message);
			pushWechatMsg.setMsgTime(msgTime);
			pushWechatMsg.setUrl(url);
			// The template id is read from the global config key public_wechat_template_id.
			pushWechatMsg.setModelId(Global.getConfig("public_wechat_template_id"));
			PushWechatMsgUtils.pushWechatMsgRedisQueue(pushWechatMsg);
		}
		
	}

	/**
	 * 公众号模板消息。接收人依次取 openid、userId 对应用户的 openid、以登录名 mobile 找到的用户的 openid；
	 * token 为空时用公众号缓存的 token
	 */
	@Override
	public void pushSmallProgramToWechat(String userId, String openid, String mobile, String url,
			String first, String firstColor, String keyword1, String keyword1Color,
			String keyword2, String keyword2Color, String keyword3, String keyword3Color,
			String remark, String remarkColor, String templateId, String token) {
		// The lookup runs only when openid is blank; a supplied openid is used as given.
		if (openid == null || openid.trim().equals("")) {
			User condition = new User();
			User user = null;
			if (userId != null && !userId.trim().equals("")) {
				condition.setId(userId);
				user = userDao.getUserEntityById(condition);
			}
			// The method falls back to a login-name lookup by mobile when the id gave no user or a
			// user with a blank openid.
			if ((user == null || user.getOpenid() == null || user.getOpenid().trim().equals(""))
					&& mobile != null && !mobile.trim().equals("")) {
				condition = new User();
				condition.setLoginName(mobile);
				user = userDao.getUserEntityByLoginName(condition);
			}
			// openid may still be null or blank here, and the message is queued with it anyway.
			openid = user == null ? null : user.getOpenid();
		}
		HaoYunWechatMsg msg = new HaoYunWechatMsg(openid, url, first, firstColor, keyword1, keyword1Color,
				keyword2, keyword2Color, keyword3, keyword3Color, remark, remarkColor, templateId);
		// A null token is passed through, and the public account's cached token is used instead.
		msg.setToken(token);
		HaoYunWechatMsgUtils.pushToPublicQueue(msg);
	}
}
