/*
 * Declares MyBatis mapper calls for HyGraphicChatLog chat messages, grouped as single and batch
 * inserts, lookups by condition, a bulk status update, chat-list queries built on ChatListVo, and
 * a paged search for unanswered messages.
 */
package com.telroza.xiaoerke.modules.consult.dao;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.consult.beans.HyGraphicChatLogCondition;
import com.telroza.xiaoerke.modules.consult.entity.ChatListVo;
import com.telroza.xiaoerke.modules.consult.entity.HyGraphicChatLog;
import com.telroza.xiaoerke.modules.sys.beans.UnAnsweredRemind;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisDao
public interface HyGraphicChatLogDao  {

	int insert(HyGraphicChatLog hyGraphicChatLog);

	/**
	 * Sends the whole list in one call and returns the affected row count.
	 */
	int insertAll(List<HyGraphicChatLog> hyGraphicChatLogs);

	List<HyGraphicChatLog> findListByCondition(HyGraphicChatLogCondition hyGraphicChatLogCondition);

	int updateAllMessageStatus(@Param("list") List<HyGraphicChatLog> hyGraphicChatLogList, @Param("msgstatus") Integer msgstatus);

	List<ChatListVo> queryChatList(ChatListVo chatListVo);

	List<ChatListVo> selectLastMsg(ChatListVo chatListVo);

	List<ChatListVo> queryChatInfoByDoctorId(ChatListVo chatListVo);

	// 查找未被回答的消息
	public Page<UnAnsweredRemind> findUnansweredDoctor(Page<UnAnsweredRemind> page);

	// 用户第一次图文聊天的内容
	List<HyGraphicChatLog> findFirstListByCondition(HyGraphicChatLogCondition hyGraphicChatLogCondition);
}
