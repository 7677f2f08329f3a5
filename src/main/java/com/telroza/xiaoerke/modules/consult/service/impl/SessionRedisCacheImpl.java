package com.telroza.xiaoerke.modules.consult.service.impl;

import com.telroza.xiaoerke.modules.consult.service.SessionRedisCache;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

/**
 * 微信参数以 Map 存于 Redis 键 "wechat.param."+key，小程序为 key "sp_doctor"、"sp_user"
 */
@Service
public class SessionRedisCacheImpl implements SessionRedisCache {

    private static final String WECHAT_PARAM = "wechat.param.";

    @Autowired
    private RedisTemplate<String, Object> redisTemplate;

    @Override
    public Map getWeChatParamFromRedis(String key) {
        return (Map) redisTemplate.opsForValue().get(WECHAT_PARAM + key);
    }

    @Override
    public Map getSpDoctorParam() {
        return getWeChatParamFromRedis("sp_doctor");
    }

    @Override
    public Map getSpUserParam() {
        return getWeChatParamFromRedis("sp_user");
    }
}
