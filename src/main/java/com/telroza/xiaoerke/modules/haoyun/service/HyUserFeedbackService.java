/*
 * Declares HyUserFeedback access: a page filtered by a sample record, lookups by id or sysUserId,
 * and int-returning update, insert and delete. It also declares HyUserFeedbackPic reads and a
 * batch insert of a whole pic list that returns one int.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.modules.haoyun.entity.HyUserFeedback;
import com.telroza.xiaoerke.modules.haoyun.entity.HyUserFeedbackPic;

import java.util.List;

public interface HyUserFeedbackService {

    Page<HyUserFeedback> findUserFeedbackPage(Page<HyUserFeedback> page, HyUserFeedback hyUserFeedback);

    HyUserFeedback findHyUserFeedbackById(String id);

    List<HyUserFeedback> findHyUserFeedbackBySysUserId(String sysUserId);

    int updateHyUserFeedback(HyUserFeedback hyUserFeedback);

    int insertHyUserFeedback(HyUserFeedback hyUserFeedback);

    int deleteHyUserFeedback(HyUserFeedback hyUserFeedback);

    List<HyUserFeedbackPic> findHyUserFeedbackPicBySysUserId(String hyUserFeedbackId);

    int insertHyUserFeedbackPic(List<HyUserFeedbackPic> userFeedbackPicList);
}
