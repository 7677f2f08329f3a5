package com.telroza.xiaoerke.modules.consult.service;

import java.util.Map;

/**
 * 读取 Redis 中缓存的微信参数（至少含 "token" 即 access_token），由维护 token 的服务写入
 */
public interface SessionRedisCache {

    /**
     * @param key 公众号："user" 用户端，"doctor" 医生端
     * @return 参数，未缓存时为 null
     */
    Map getWeChatParamFromRedis(String key);

    /**
     * 医生端小程序参数
     */
    Map getSpDoctorParam();

    /**
     * 用户端小程序参数
     */
    Map getSpUserParam();
}
