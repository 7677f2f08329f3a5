/*
 * A WeChat template message that takes its access token from the module's Redis cache, the same
 * cache the scheduled refresh task writes to.
 */
package com.telroza.xiaoerke.modules.sxzz.utils;

import com.telroza.xiaoerke.common.bean.WechatTemplateMsg;
import com.telroza.xiaoerke.common.utils.SpringContextHolder;
import com.telroza.xiaoerke.modules.sxzz.service.SxRedisCache;

public class SXZZWechatTemplateMsg extends WechatTemplateMsg{
    public SXZZWechatTemplateMsg() {
        super();
    }

    public SXZZWechatTemplateMsg(String templateId) {
        super(templateId);
    }

    public SXZZWechatTemplateMsg(String url, String templateId) {
        super(url, templateId);
    }

    @Override
    public String getToken() {
        SxRedisCache redisCache = SpringContextHolder.getBean(SxRedisCache.class);
        // Returns null instead of throwing when the cache bean lookup gives null.
        if (redisCache == null) return null;
        return redisCache.getWechatToken();
    }
}
