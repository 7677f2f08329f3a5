/*
 * Records a follow as a persisted row: the following user, the followed user and an article
 * reference tied to that followed user. It holds only plain accessors.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;
import com.telroza.xiaoerke.modules.sys.entity.User;

/**
 * @desc 用户关注医生
 */
public class SysUserFollow extends DataEntity {
    //主体用户
    private User sysUser;

    //客体用户
    private User ofSysUser;

    //所关注医生的art id
    private String ofArticle;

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
     * Plain string ID with no check that it belongs to ofSysUser; linking the two is left to
     * whoever fills this record.
     */
    public String getOfArticle() {
        return ofArticle;
    }

    public void setOfArticle(String ofArticle) {
        this.ofArticle = ofArticle;
    }
}
