/*
 * Records a user's favorite as a persisted row: the collecting user plus either a collected user
 * or a collected article ID. Every member is a plain accessor.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;
import com.telroza.xiaoerke.modules.sys.entity.User;

/**
 * @desc 用户收藏
 */
public class SysUserCollect extends DataEntity {

    /**
     * 用户
     */
    private User sysUser;

    /**
     * 收藏的用户
     */
    private User ofSysUser;

    /**
     * 收藏的文章
     */
    private String ofArticleId;

    public User getSysUser() {
        return sysUser;
    }

    public void setSysUser(User sysUser) {
        this.sysUser = sysUser;
    }

    public User getOfSysUser() {
        return ofSysUser;
    }

    public void setOfSysUser(User ofSysUser) {
        this.ofSysUser = ofSysUser;
    }

    /**
     * Article ID stored as a plain string; this class does not require it or ofSysUser to be set,
     * nor check that they exclusive.
     */
    public String getOfArticleId() {
        return ofArticleId;
    }

    public void setOfArticleId(String ofArticleId) {
        this.ofArticleId = ofArticleId;
    }
}
