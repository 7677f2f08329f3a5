package com.telroza.xiaoerke.modules.haoyun.beans;

import com.telroza.xiaoerke.modules.haoyun.entity.HyChatroomRecord;
import lombok.Getter;
import lombok.Setter;

import java.util.List;

/**
 * 按时间翻页的聊天记录, nextTimestamp 为下一页的起始时间戳(毫秒).
 */
@Getter
@Setter
public class ChatRecordPage {
    private List<HyChatroomRecord> list;
    private Long nextTimestamp;
}
