/*
 * Looks up the SysUserOpenid record stored for a given user id.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.modules.haoyun.entity.SysUserOpenid;

public interface SysUserOpenidService {

    SysUserOpenid queryByUserId(String userId);
}
