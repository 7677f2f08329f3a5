/*
 * Gives static access to the Redis-backed queue bean "accountDetailDelayQueue" for account detail
 * records. The bean is looked up from the Spring context on first use and cached in a static
 * field. pushToPublicQueue adds a record at the head and logs any failure instead of rethrowing
 * it.
 */
package com.telroza.xiaoerke.modules.haoyun.util;

import com.telroza.xiaoerke.common.queue.RedisQueue;
import com.telroza.xiaoerke.common.utils.SpringContextHolder;
import com.telroza.xiaoerke.modules.haoyun.beans.AccountDetailVo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccountDelayQueueUtils {

    public static Logger logger = LoggerFactory.getLogger(AccountDelayQueueUtils.class);

    public static RedisQueue<AccountDetailVo> publicQueue = null;

    public static RedisQueue<AccountDetailVo> getPublicQueue() {
        if (publicQueue==null){
            publicQueue = (RedisQueue<AccountDetailVo>)SpringContextHolder.getBean("accountDetailDelayQueue");
        }

        return publicQueue;
    }

    public static void pushToPublicQueue(AccountDetailVo vo){
        RedisQueue<AccountDetailVo> public_queue = AccountDelayQueueUtils.getPublicQueue();

        try {
            public_queue.pushFromHead(vo);
        } catch (Throwable e) {
            logger.error("加入保存账户流水失败",e);
        }
    }
}
