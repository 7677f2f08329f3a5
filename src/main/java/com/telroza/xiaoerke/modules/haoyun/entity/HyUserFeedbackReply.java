/*
 * Stores one reply to a feedback: the feedback object, the replying User, the reply text and the
 * reply time. Both related records are held as whole objects, not ids.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;
import com.telroza.xiaoerke.modules.sys.entity.User;
import java.util.Date;

/**
 * 反馈回复
 */
public class HyUserFeedbackReply extends DataEntity<HyUserFeedbackReply> {
    private HyUserFeedback userFeedback;
    /**
     * Held as a User object, unlike classes here that store user ids as strings.
     */
    private User replyUser;
    private String replyContent;
    /**
     * Stored as given, with no check that it falls after the feedback's own feedbackTime.
     */
    private Date replyTime;

    public HyUserFeedback getUserFeedback() {
        return userFeedback;
    }

    public void setUserFeedback(HyUserFeedback userFeedback) {
        this.userFeedback = userFeedback;
    }

    public User getReplyUser() {
        return replyUser;
    }

    public void setReplyUser(User replyUser) {
        this.replyUser = replyUser;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public Date getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(Date replyTime) {
        this.replyTime = replyTime;
    }
}
