/*
 * Declares one collect query that returns its result as an untyped Map.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import java.util.Map;

public interface SysUserCollectService {

    public Map findIsCollect(String userId, String collectType, String targetId, boolean isCollect);
}
