/*
 * Holds one category row and its nested child categories for the category queries.
 */
package com.telroza.xiaoerke.modules.cms.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

import java.util.List;

/**
 * 栏目：module 见 CategoryModuleEnum；isAudit 为 "1" 时评论需审核；childList 为子栏目
 */
public class Category extends DataEntity<Category> {

    /**
     * findByParentId and findByParentIdAndModule match on this value.
     */
    private String parentId;
    /**
     * Compared as a raw string, so it must match a CategoryModuleEnum value exactly.
     */
    private String module;
    private String name;
    /**
     * Becomes the path segment in CmsUtils.getPcArticleDetailUrl.
     */
    private String shortname;
    /**
     * Only the exact string "1" makes articleIsAudit return "2".
     */
    private String isAudit;
    /**
     * Filled by the category queries; children are Category objects of the same shape.
     */
    private List<Category> childList;

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortname() {
        return shortname;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }

    public String getIsAudit() {
        return isAudit;
    }

    public void setIsAudit(String isAudit) {
        this.isAudit = isAudit;
    }

    public List<Category> getChildList() {
        return childList;
    }

    public void setChildList(List<Category> childList) {
        this.childList = childList;
    }
}
