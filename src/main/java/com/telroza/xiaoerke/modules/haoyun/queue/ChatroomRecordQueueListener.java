/*
 * Takes each HyChatroomRecord from a Redis queue and inserts it through
 * HyChatroomRecordService.insert with no checks. Any exception from insert leaves this method
 * uncaught.
 */
package com.telroza.xiaoerke.modules.haoyun.queue;

import com.telroza.xiaoerke.common.queue.RedisQueueListener;
import com.telroza.xiaoerke.modules.haoyun.entity.HyChatroomRecord;
import com.telroza.xiaoerke.modules.haoyun.service.HyChatroomRecordService;

import org.springframework.beans.factory.annotation.Autowired;

/**
 *
 * 聊天记录保存
 */
public class ChatroomRecordQueueListener implements RedisQueueListener<HyChatroomRecord> {

    @Autowired
    HyChatroomRecordService hyChatroomRecordService;

    @Override
    public void onMessage(HyChatroomRecord value) {
        hyChatroomRecordService.insert(value);
    }
}
