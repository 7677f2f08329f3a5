/*
 * Queues push messages onto the Redis-backed queue bean "SpPushMsgQueue", which is fetched lazily
 * from the Spring context and cached statically. pushToPublicQueue rejects messages that have no
 * recipient and returns null when no queue is available. Otherwise it returns the same message,
 * whether or not the push itself succeeded.
 */
package com.telroza.xiaoerke.modules.haoyun.util;

import com.telroza.xiaoerke.common.queue.RedisQueue;
import com.telroza.xiaoerke.common.utils.SpringContextHolder;
import com.telroza.xiaoerke.modules.haoyun.beans.SpPushMsgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SpMsgUtils {

    public static Logger logger = LoggerFactory.getLogger(SpMsgUtils.class);

    public static RedisQueue<SpPushMsgs> publicQueue = null;

	public static RedisQueue<SpPushMsgs> getPublicQueue() {
		if (publicQueue==null){
			publicQueue = (RedisQueue<SpPushMsgs>)SpringContextHolder.getBean("SpPushMsgQueue");
		}

		return publicQueue;
	}

	/**
	 * 加入到队列中
	 * @param msg
	 * @return
	 */
	public static SpPushMsgs pushToPublicQueue(SpPushMsgs msg){

		// A recipient is required; the value is trimmed before the comparison, so a
		// whitespace-only recipient counts as missing.
		if(msg==null || msg.getTouser()==null || msg.getTouser().trim().equals("")){
			logger.error("数据不全：[msg:{}|msg.openid:{}]",msg==null?"null":msg,msg==null?"":msg.getTouser());
			return null;
		}

		RedisQueue<SpPushMsgs> public_queue = getPublicQueue();

		if(public_queue==null){
			logger.error("public_queue:"+public_queue);
			return null;
		}

		try {
			public_queue.pushFromHead(msg);
		} catch (Throwable e) {
			logger.error("加入微信推送队列失败",e);
		}
		// The message is returned even when the push threw, so a non-null result only means the
		// input passed validation and a queue existed.
		return msg;
	}


}
