/*
 * Declares HyUserFeedbackReply access: a page filtered by a sample reply, lookup by id or feedback
 * id, and update, insert and delete returning int. Delete takes the whole record rather than an
 * id.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.modules.haoyun.entity.HyUserFeedbackReply;

import java.util.List;

public interface HyUserFeedbackReplyService {

    Page<HyUserFeedbackReply> findUserFeedbackReplyPage(Page<HyUserFeedbackReply> page, HyUserFeedbackReply hyUserFeedbackReply);

    HyUserFeedbackReply findHyUserFeedbackReplyById(String id);

    List<HyUserFeedbackReply> findHyUserFeedbackReplyByFeedbackId(String feedbackId);

    int updateHyUserFeedbackReply(HyUserFeedbackReply hyUserFeedbackReply);

    int insertHyUserFeedbackReply(HyUserFeedbackReply hyUserFeedbackReply);

    int deleteHyUserFeedbackReply(HyUserFeedbackReply hyUserFeedbackReply);
}
