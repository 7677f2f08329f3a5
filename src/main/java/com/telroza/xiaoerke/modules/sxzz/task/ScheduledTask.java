/*
 * Refreshes the WeChat access token and JS-API ticket. It reads the app id and secret from the
 * stored system properties and requests a token with them. It then requests a ticket with that
 * token and stores both values in the Redis cache.
 */
package com.telroza.xiaoerke.modules.sxzz.task;

import com.telroza.xiaoerke.common.utils.WechatUtil;
import com.telroza.xiaoerke.modules.sxzz.entity.SXSysPropertyVo;
import com.telroza.xiaoerke.modules.sxzz.service.SxRedisCache;
import com.telroza.xiaoerke.modules.sxzz.service.impl.SXZZSysPropertyServiceImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class ScheduledTask {

    @Autowired
    private SXZZSysPropertyServiceImpl sysPropertyService;

    @Autowired
    private SxRedisCache sxRedisCache;

    public void persistRecord(){
        try{
            Logger logger = LoggerFactory.getLogger(getClass());
            SXSysPropertyVo sxSysPropertyVo = this.sysPropertyService.querySysProperty();
            logger.info("[双向转诊]微信参数更新");
            // The ticket request takes this token, so the token must be fetched first.
            String token = WechatUtil.getToken(sxSysPropertyVo.getWechatAppid(), sxSysPropertyVo.getWechatSecert());
            String ticket = WechatUtil.getJsapiTicket(token);
            // Nothing is cached until both requests have returned, so a failure while fetching
            // either value leaves the cached values as they were.
            sxRedisCache.putWeChatToken(token);
            sxRedisCache.putWechatTicket(ticket);
        }catch (Exception e){
            // Failures are printed and not rethrown, so the caller sees a normal return.
            e.printStackTrace();
        }
    }

}
