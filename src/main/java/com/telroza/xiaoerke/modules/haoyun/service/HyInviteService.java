/*
 * Declares one operation taking an open id and scene id, returning a string-keyed map.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import java.util.Map;

/**
 * Invite服务
 */
public interface HyInviteService {
    Map<String,Object> bindDoctorAndDoctorHeplerRelation(String weixinOpenid, String sceneId);
}
