package com.telroza.xiaoerke.modules.sys.service;

import com.telroza.xiaoerke.modules.sys.entity.SysUserDisturbConfig;

/**
 * 用户免打扰设置
 */
public interface SysUserDisturbConfigService {

    /**
     * 用户的设置；未设置过时为 null
     */
    SysUserDisturbConfig findByUserId(String sysUserId);

    /**
     * 按 sysUserId 新增或更新，成功时返回 true
     */
    boolean saveOrUdpate(SysUserDisturbConfig record);
}
