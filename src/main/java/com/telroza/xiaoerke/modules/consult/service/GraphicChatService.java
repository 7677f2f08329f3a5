package com.telroza.xiaoerke.modules.consult.service;

import com.alibaba.fastjson.JSONArray;
import com.telroza.xiaoerke.modules.consult.entity.ChatListVo;
import com.telroza.xiaoerke.modules.consult.entity.ConsultRecordMongoVo;
import com.telroza.xiaoerke.modules.sys.entity.User;

import java.util.List;

/**
 * 图文咨询聊天：聊天记录、未读数与离线消息
 */
public interface GraphicChatService {

    /**
     * 订单中发给 user 的、time 之后的未读消息，按时间正序
     */
    List<ConsultRecordMongoVo> getUnReadChatLog(String orderno, long time, User user);

    /**
     * 订单中 time（为 0 时不限）之前的最近 20 条消息，按时间正序；MongoDB 中没有时查 MySQL 归档
     */
    List<ConsultRecordMongoVo> getChatLogByMongoOrMysql(String orderno, long time, User user);

    /**
     * userId 在订单 orderId（为 null 时所有订单）中的未读数
     */
    int queryCount(String orderId, String userId);

    /**
     * user 已读该订单的消息，并发布 UnReadNumEvent 更新其 feeds 与角标
     */
    void updateUnreadNum(String orderno, User user);

    /**
     * 将该订单中发给 userId 的消息置为已读
     */
    void deleteUnread(String orderId, String userId);

    /**
     * 订单的最后一条消息及 userId 的未读数，不会为 null
     */
    ChatListVo queryChatByMongo(String orderId, String userId);

    /**
     * 订单支付后，通知对方 userId 提交了病历（发布 UnReadEvent）
     */
    void sendOrderOfflineMsg(String orderId, String userId);

    /**
     * 设置 userId 的未读总数（角标）
     */
    void setChatDocterNum(String userId, int num);

    /**
     * userId 的未读总数加一
     * @return 加一后的数
     */
    long incrementChatDocterNum(String userId);

    /**
     * 医生的咨询列表，pageNo 从 0 开始
     */
    JSONArray queryList(String doctorId, int pageNo, int pageSize);
}
