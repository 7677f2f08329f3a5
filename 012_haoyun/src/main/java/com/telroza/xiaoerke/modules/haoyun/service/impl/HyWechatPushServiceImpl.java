package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.common.config.Global;
import com.telroza.xiaoerke.modules.haoyun.service.HyWechatPushService;
import com.telroza.xiaoerke.modules.haoyun.util.PushWechatMsgUtils;
import com.telroza.xiaoerke.modules.sys.beans.PushWechatMsg;

import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class HyWechatPushServiceImpl implements HyWechatPushService{
	@Autowired
    private RedisTemplate redisTemplate;

	
	private final static String  reKey = "chat.user.";
	
	/** 
	 * 推送存储
	*/
	@Override
	public void savePushRedisFiveMinutWithin(String userId) {
		String key = reKey+userId;
		redisTemplate.opsForValue().set(key, userId);
		redisTemplate.expire(key, 300,TimeUnit.SECONDS);
	}

	/** 
	 * 是否过五分钟
	*/
	@Override
	public boolean isFiveMinutBack(String userId) {
		if(userId==null||userId.trim().equals("")){
			return false;
		}
    	String key = reKey+userId;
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
			pushWechatMsg.setFromName(fromName+" 医生");
			pushWechatMsg.setMessage(message);
			pushWechatMsg.setMsgTime(msgTime);
			pushWechatMsg.setUrl(url);
			pushWechatMsg.setModelId(Global.getConfig("public_wechat_template_id"));
			PushWechatMsgUtils.pushWechatMsgRedisQueue(pushWechatMsg);
		}
		
	}

}
