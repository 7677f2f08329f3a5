/*
 * Persists parent feedback and its pictures: paged and single lookups, a per-user list, and
 * insert, update and delete of feedback rows. Picture rows are read per user and inserted in a
 * batch that arrives as a map of lists.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyUserFeedback;
import com.telroza.xiaoerke.modules.haoyun.entity.HyUserFeedbackPic;

import java.util.List;
import java.util.Map;

/**
 * 家长反馈
 */
@MyBatisDao
public interface HyUserFeedbackDao {

    Page<HyUserFeedback> findUserFeedbackPage(Page<HyUserFeedback> page, HyUserFeedback hyUserFeedback);

    HyUserFeedback findHyUserFeedbackById(String id);

    List<HyUserFeedback> findHyUserFeedbackBySysUserId(String sysUserId);

    int updateHyUserFeedback(HyUserFeedback hyUserFeedback);

    int insertHyUserFeedback(HyUserFeedback hyUserFeedback);

    /**
     * The whole entity is passed, so the mapped statement decides which of its fields identify the
     * row; the result is the row count.
     */
    int deleteHyUserFeedback(HyUserFeedback hyUserFeedback);
    // 根据用户id查询到已上传的图片url
    List<HyUserFeedbackPic> findHyUserFeedbackPicBySysUserId(String sysUserId);
    // 插入图片
    int insertHyUserFeedbackPic(Map<String, List<HyUserFeedbackPic>> pictures);
}
