/*
 * Reads and saves a user's SysPersonalHistory; on save, the user id is passed separately from the
 * record.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.modules.haoyun.entity.SysPersonalHistory;

public interface SysPersonalHistoryService {

    SysPersonalHistory querySysPersonalHistoryByUserId(String userId);

    void saveSysPersonalHistory(SysPersonalHistory sysPersonalHistory, String userId);
}
