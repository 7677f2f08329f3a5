/*
 * Declares reading and saving bargain log entries, looked up by invitation id or by bargain id.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.modules.haoyun.entity.KjBargainLog;
import com.telroza.xiaoerke.modules.haoyun.example.KjBargainLogExample;

import java.util.List;

public interface KjBargainLogService {

    /**
     * Yields example objects, not log entities.
     */
    List<KjBargainLogExample> selectByInvitationId(String invitationId);

    List<KjBargainLog> selectByKjBargainId(String kjBargainId);

    void save(KjBargainLog kjBargainLog);
}
