/*
 * Links one picture URL to its feedback through a full HyUserFeedback reference; placed in that
 * feedback's picLists, it forms a two-way cycle between the objects.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

/**
 * 反馈图片
 */
public class HyUserFeedbackPic extends DataEntity<HyUserFeedbackPic> {
    private HyUserFeedback userFeedback;
    private String picUrl;

    public HyUserFeedback getUserFeedback() {
        return userFeedback;
    }

    public void setUserFeedback(HyUserFeedback userFeedback) {
        this.userFeedback = userFeedback;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
