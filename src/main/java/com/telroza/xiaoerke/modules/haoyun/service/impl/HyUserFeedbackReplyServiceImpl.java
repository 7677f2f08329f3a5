/*
 * Passes feedback-reply reads and writes straight to its DAO. The class-level annotation runs each
 * public call in a read-write Spring transaction. The int results are the DAO's own counts, with
 * no checks added here.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.modules.haoyun.dao.HyUserFeedbackReplyDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyUserFeedbackReply;
import com.telroza.xiaoerke.modules.haoyun.service.HyUserFeedbackReplyService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = false)
public class HyUserFeedbackReplyServiceImpl implements HyUserFeedbackReplyService{

	@Autowired
	private HyUserFeedbackReplyDao userFeedbackReplyDao;

	/**
	 * The DAO decides the filtering and paging from the page object and the fields set on the
	 * sample reply.
	 */
	@Override
	public Page<HyUserFeedbackReply> findUserFeedbackReplyPage(Page<HyUserFeedbackReply> page, HyUserFeedbackReply hyUserFeedbackReply) {
		return userFeedbackReplyDao.findUserFeedbackReplyPage(page,hyUserFeedbackReply);
	}

	@Override
	public HyUserFeedbackReply findHyUserFeedbackReplyById(String id) {
		return userFeedbackReplyDao.findHyUserFeedbackReplyById(id);
	}

	/**
	 * Returns every reply the DAO finds for one feedback id, in the DAO's order.
	 */
	@Override
	public List<HyUserFeedbackReply> findHyUserFeedbackReplyByFeedbackId(String feedbackId) {
		return userFeedbackReplyDao.findHyUserFeedbackReplyByFeedbackId(feedbackId);
	}

	@Override
	public int updateHyUserFeedbackReply(HyUserFeedbackReply hyUserFeedbackReply) {
		return userFeedbackReplyDao.updateHyUserFeedbackReply(hyUserFeedbackReply);
	}

	@Override
	public int insertHyUserFeedbackReply(HyUserFeedbackReply hyUserFeedbackReply) {
		return userFeedbackReplyDao.insertHyUserFeedbackReply(hyUserFeedbackReply);
	}

	@Override
	public int deleteHyUserFeedbackReply(HyUserFeedbackReply hyUserFeedbackReply) {
		return userFeedbackReplyDao.deleteHyUserFeedbackReply(hyUserFeedbackReply);
	}
}
