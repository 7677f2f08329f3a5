/*
 * Stores replies to parent feedback: a paged query filtered by a sample reply, lookups by id or by
 * parent feedback id, and single-row insert, update and delete.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyUserFeedbackReply;

import java.util.List;

/**
 * 家长反馈回复表
 */
@MyBatisDao
public interface HyUserFeedbackReplyDao {

    Page<HyUserFeedbackReply> findUserFeedbackReplyPage(Page<HyUserFeedbackReply> page, HyUserFeedbackReply hyUserFeedbackReply);

    HyUserFeedbackReply findHyUserFeedbackReplyById(String id);

    /**
     * Lists every reply for one feedback id; MyBatis returns an empty list, not null, when there
     * are none.
     */
    List<HyUserFeedbackReply> findHyUserFeedbackReplyByFeedbackId(String feedbackId);

    int updateHyUserFeedbackReply(HyUserFeedbackReply hyUserFeedbackReply);

    int insertHyUserFeedbackReply(HyUserFeedbackReply hyUserFeedbackReply);

    int deleteHyUserFeedbackReply(HyUserFeedbackReply hyUserFeedbackReply);
}
