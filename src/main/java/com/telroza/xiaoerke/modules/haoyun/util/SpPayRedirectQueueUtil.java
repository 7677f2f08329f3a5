/*
 * Queues small-program pay URL records onto the Redis-backed queue bean
 * "PayUrlRecordSmallProgramQueue", which is looked up once from the Spring context and cached
 * statically. pushToPublicQueue adds each record at the head and returns null only when the queue
 * is missing. Push errors are logged, not rethrown.
 */
package com.telroza.xiaoerke.modules.haoyun.util;

import com.telroza.xiaoerke.common.queue.RedisQueue;
import com.telroza.xiaoerke.common.utils.SpringContextHolder;
import com.telroza.xiaoerke.modules.haoyun.entity.PayUrlRecordSmallProgram;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SpPayRedirectQueueUtil {

    public static Logger logger = LoggerFactory.getLogger(PayUrlRecordSmallProgram.class);

    public static RedisQueue<PayUrlRecordSmallProgram> publicQueue = null;

	public static RedisQueue<PayUrlRecordSmallProgram> getPublicQueue() {
		if (publicQueue == null) {
			publicQueue = (RedisQueue<PayUrlRecordSmallProgram>) SpringContextHolder.getBean("PayUrlRecordSmallProgramQueue");
		}
		return publicQueue;
	}

	/**
	 * 加入到队列中
	 * @param msg
	 * @return
	 */
	public static PayUrlRecordSmallProgram pushToPublicQueue(PayUrlRecordSmallProgram msg){

		// Unlike SpMsgUtils, the record is not validated, so a null record is passed straight to
		// the queue.
		RedisQueue<PayUrlRecordSmallProgram> public_queue = getPublicQueue();

		if(public_queue==null){
			logger.error("public_queue:"+public_queue);
			return null;
		}

		try {
			public_queue.pushFromHead(msg);
		} catch (Throwable e) {
			logger.error("加入微信推送队列失败",e);
		}
		// The input is returned even when the push threw.
		return msg;
	}


}
