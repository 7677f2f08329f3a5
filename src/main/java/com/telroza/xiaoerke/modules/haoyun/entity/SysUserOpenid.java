/*
 * Maps a system user to a WeChat openid for one module, given by moduleCode. Because the module is
 * part of each row, one user can hold a different openid per module.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

/**
 * 用户openid
 */
public class SysUserOpenid extends DataEntity<SysUserOpenid> {
    private String sysUserId;
    private String openid;
    private String moduleCode;

    public String getSysUserId() {
        return sysUserId;
    }

    public void setSysUserId(String sysUserId) {
        this.sysUserId = sysUserId;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }
}
