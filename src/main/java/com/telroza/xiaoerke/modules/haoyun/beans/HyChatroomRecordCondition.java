package com.telroza.xiaoerke.modules.haoyun.beans;

import lombok.Getter;
import lombok.Setter;

import java.util.List;

/**
 * 聊天记录查询条件: 订单、消息类型, 从 nextTimestamp 起取 pageSize 条.
 */
@Getter
@Setter
public class HyChatroomRecordCondition {
    private String orderId;
    private List<String> msgTypeList;
    private Long nextTimestamp;
    private Integer pageSize;
}
