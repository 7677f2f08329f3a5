/*
 * Adds a time bound to the chat-log fields used as query filters.
 */
package com.telroza.xiaoerke.modules.consult.beans;

import com.telroza.xiaoerke.modules.consult.entity.HyGraphicChatLog;

/**
 * 聊天记录查询条件：非空字段相等，beforeTime 非空时只取更早的记录
 */
public class HyGraphicChatLogCondition extends HyGraphicChatLog {

    /**
     * A Long of the same type as the inherited timestamp; null applies no time limit.
     */
    private Long beforeTime;

    public Long getBeforeTime() {
        return beforeTime;
    }

    public void setBeforeTime(Long beforeTime) {
        this.beforeTime = beforeTime;
    }
}
