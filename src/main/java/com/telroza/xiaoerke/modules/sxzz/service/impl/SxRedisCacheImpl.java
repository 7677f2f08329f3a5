/*
 * Keeps the WeChat access token and ticket in Redis under two fixed keys, written without an
 * expiry and read back as strings.
 */
package com.telroza.xiaoerke.modules.sxzz.service.impl;

import com.telroza.xiaoerke.modules.sxzz.service.SxRedisCache;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = false)
public class SxRedisCacheImpl implements SxRedisCache {
    /**
     * Each fixed key holds a single value, so each put replaces whatever was stored before.
     */
    private static final String SXZZ_WECHAT_TOKEN = "sxzz.wechat.token";

    private static final String SXZZ_WECHAT_TICKET = "sxzz.wechat.ticket";

    @Autowired
    private RedisTemplate<String, Object> redisTemplate;

    @Override
    public void putWeChatToken(String token) {
        // Null tokens are skipped, so the previous value stays in place.
        if(token != null) {
            redisTemplate.opsForValue().set(SXZZ_WECHAT_TOKEN, token);
        }
    }

    @Override
    public String getWechatToken() {
        // Returns null when the key has never been set.
        return (String) redisTemplate.opsForValue().get(SXZZ_WECHAT_TOKEN);
    }

    @Override
    public void putWechatTicket(String ticket) {
        // Null tickets are skipped, so the previous value stays in place.
        if(ticket != null) {
            redisTemplate.opsForValue().set(SXZZ_WECHAT_TICKET, ticket);
        }
    }

    @Override
    public String getWechatTicket() {

        return (String) redisTemplate.opsForValue().get(SXZZ_WECHAT_TICKET);
    }

}
