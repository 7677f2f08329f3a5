/*
 * Service contract with a single operation that stores one HyGraphicChatLog record.
 */
package com.telroza.xiaoerke.modules.consult.service.consult;

import com.telroza.xiaoerke.modules.consult.entity.HyGraphicChatLog;

public interface HyGraphicChatLogService {
    void insert(HyGraphicChatLog hyGraphicChatLog);
}
