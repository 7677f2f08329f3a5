/*
 * Fetches forum hot posts over HTTP from a configured address and always hands back a JSONObject
 * carrying a resultCode.
 */
package com.telroza.xiaoerke.modules.cms.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.common.config.Global;
import com.telroza.xiaoerke.common.utils.HttpRequestUtil;
import com.telroza.xiaoerke.modules.cms.service.SiteService;

import org.springframework.stereotype.Service;

/**
 * 热帖取自圈子服务，地址为设置 circle.bbs.tops_url
 */
@Service
public class SiteServiceImpl implements SiteService {

    @Override
    public JSONObject getBBSTopsJson() {
        try {
            // A network or parse error lands in the catch below.
            JSONObject result = JSON.parseObject(HttpRequestUtil.get(Global.getConfig("circle.bbs.tops_url")));
            // A reply without resultCode is treated as a failure.
            if (result != null && result.getInteger("resultCode") != null) {
                return result;
            }
        } catch (Exception e) {
            // The error is printed and not rethrown, so callers get the fallback.
            e.printStackTrace();
        }
        // Fallback: {"resultCode":0} with no data.
        JSONObject failed = new JSONObject();
        failed.put("resultCode", 0);
        return failed;
    }
}
