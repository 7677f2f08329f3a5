/*
 * Adds one SysErrorLogWithBLOBs error-log record and returns nothing.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.modules.haoyun.entity.SysErrorLogWithBLOBs;

public interface SysErrorLogService {

    void add(SysErrorLogWithBLOBs sysErrorLogWithBLOBs);
}
