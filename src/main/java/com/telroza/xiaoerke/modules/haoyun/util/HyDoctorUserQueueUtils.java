/*
 * Gives static access to the Redis-backed queue bean "hyDoctorUserDelayQueue" for doctor-user
 * records. The bean is fetched from the Spring context on first use and then cached statically.
 * Pushes go to the head, and failures are logged, not rethrown.
 */
package com.telroza.xiaoerke.modules.haoyun.util;

import com.telroza.xiaoerke.common.queue.RedisQueue;
import com.telroza.xiaoerke.common.utils.SpringContextHolder;
import com.telroza.xiaoerke.modules.haoyun.entity.HyDoctorUser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HyDoctorUserQueueUtils {

    public static Logger logger = LoggerFactory.getLogger(AccountDelayQueueUtils.class);

    public static RedisQueue<HyDoctorUser> publicQueue = null;

    public static RedisQueue<HyDoctorUser> getPublicQueue() {
        if (publicQueue==null){
            publicQueue = (RedisQueue<HyDoctorUser>)SpringContextHolder.getBean("hyDoctorUserDelayQueue");
        }

        return publicQueue;
    }

    /**
     * If the queue comes back null, the resulting exception is thrown inside the try and is logged
     * like any other push failure.
     */
    public static void pushToPublicQueue(HyDoctorUser vo){
        RedisQueue<HyDoctorUser> public_queue = HyDoctorUserQueueUtils.getPublicQueue();

        try {
            public_queue.pushFromHead(vo);
        } catch (Throwable e) {
            logger.error("加入保存医生和用户关系失败",e);
        }
    }
}
