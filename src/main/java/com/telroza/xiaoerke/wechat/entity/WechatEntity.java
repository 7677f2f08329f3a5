/*
 * Base for WeChat entities: shared audit fields, plus preInsert and preUpdate, which stamp the
 * timestamps and the delete flag before a write.
 */
package com.telroza.xiaoerke.wechat.entity;

import com.telroza.xiaoerke.modules.sys.entity.User;

import java.io.Serializable;
import java.util.Date;

/**
 * 微信模块实体的公共字段，主键为数据库自增的 Long
 */
public abstract class WechatEntity implements Serializable {

    /**
     * Left null by preInsert.
     */
    protected Long id;

    /**
     * Neither preInsert nor preUpdate sets createBy or updateBy.
     */
    protected User createBy;

    protected Date createDate;

    protected User updateBy;

    protected Date updateDate;

    protected String delFlag;

    /**
     * 插入前：补齐创建、更新时间与删除标记（id 由数据库生成）
     */
    public void preInsert() {
        Date now = new Date();
        // A createDate set beforehand is kept. updateDate is always overwritten with the same
        // instant, so a new row has equal create and update times.
        if (createDate == null) {
            createDate = now;
        }
        updateDate = now;
        if (delFlag == null) {
            // "0" is the default delete flag; a value already set is kept.
            delFlag = "0";
        }
    }

    /**
     * 更新前：刷新更新时间
     */
    public void preUpdate() {
        updateDate = new Date();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public User getCreateBy() {
        return createBy;
    }

    public void setCreateBy(User createBy) {
        this.createBy = createBy;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public User getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(User updateBy) {
        this.updateBy = updateBy;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }
}
