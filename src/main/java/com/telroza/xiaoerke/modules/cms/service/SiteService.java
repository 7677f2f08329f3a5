package com.telroza.xiaoerke.modules.cms.service;

import com.alibaba.fastjson.JSONObject;

/**
 * 站点
 */
public interface SiteService {

    /**
     * 圈子（论坛）热帖：resultCode 为 1 时 data 为帖子列表
     */
    JSONObject getBBSTopsJson();
}
