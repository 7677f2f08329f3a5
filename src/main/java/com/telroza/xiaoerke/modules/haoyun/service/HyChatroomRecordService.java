/*
 * Inserts a chat room record and returns it, and reads the records chosen by a condition into a
 * ChatRecordPage.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.modules.haoyun.beans.ChatRecordPage;
import com.telroza.xiaoerke.modules.haoyun.beans.HyChatroomRecordCondition;
import com.telroza.xiaoerke.modules.haoyun.entity.HyChatroomRecord;

public interface HyChatroomRecordService {

    HyChatroomRecord insert(HyChatroomRecord order);

    ChatRecordPage findChatroomRecordByTime(HyChatroomRecordCondition condition);
}
