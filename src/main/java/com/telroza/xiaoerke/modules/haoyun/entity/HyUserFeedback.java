/*
 * Holds one piece of user feedback: the submitting User, the text, the submit time, three picture
 * strings and two child lists of pictures and replies. The lists hold HyUserFeedbackPic and
 * HyUserFeedbackReply objects, and each of those can point back to the feedback, which creates a
 * two-way object graph. Lists and objects are stored and returned by reference.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;
import com.telroza.xiaoerke.modules.sys.entity.User;
import java.util.Date;
import java.util.List;

/**
 * 用户反馈
 */
public class HyUserFeedback extends DataEntity<HyUserFeedback> {
    private User sysUser;
    private String feedbackContent;
    private Date feedbackTime;
    /**
     * Three fixed picture slots sit beside picLists; nothing here keeps the slots and the list
     * consistent.
     */
    private String picOne;
    private String picTwo;
    private String picThree;
    /**
     * Both lists are null until set and are returned as the same instance, so adding to a returned
     * list changes this feedback.
     */
    private List<HyUserFeedbackPic> picLists;
    private List<HyUserFeedbackReply> replyLists;

    public User getSysUser() {
        return sysUser;
    }

    public void setSysUser(User sysUser) {
        this.sysUser = sysUser;
    }

    public String getFeedbackContent() {
        return feedbackContent;
    }

    public void setFeedbackContent(String feedbackContent) {
        this.feedbackContent = feedbackContent;
    }

    public Date getFeedbackTime() {
        return feedbackTime;
    }

    public void setFeedbackTime(Date feedbackTime) {
        this.feedbackTime = feedbackTime;
    }

    public String getPicOne() {
        return picOne;
    }

    public void setPicOne(String picOne) {
        this.picOne = picOne;
    }

    public String getPicTwo() {
        return picTwo;
    }

    public void setPicTwo(String picTwo) {
        this.picTwo = picTwo;
    }

    public String getPicThree() {
        return picThree;
    }

    public void setPicThree(String picThree) {
        this.picThree = picThree;
    }

    public List<HyUserFeedbackPic> getPicLists() {
        return picLists;
    }

    public void setPicLists(List<HyUserFeedbackPic> picLists) {
        this.picLists = picLists;
    }

    public List<HyUserFeedbackReply> getReplyLists() {
        return replyLists;
    }

    public void setReplyLists(List<HyUserFeedbackReply> replyLists) {
        this.replyLists = replyLists;
    }
}
