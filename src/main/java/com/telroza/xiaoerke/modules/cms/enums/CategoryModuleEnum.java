/*
 * Lists the allowed Category.module values, each with a display label.
 */
package com.telroza.xiaoerke.modules.cms.enums;

/**
 * 栏目模块（Category.module）
 */
public enum CategoryModuleEnum {

    /**
     * Each constant pairs the stored value with its Chinese label.
     */
    ARTICLE("article", "文章"),
    REPOSITORY("repository", "知识库"),
    BULLETIN("bulletin", "公告");

    /**
     * Fields are set only by the constructor and have no setters, so each constant is fixed.
     */
    private String value;

    private String text;

    CategoryModuleEnum(String value, String text) {
        this.value = value;
        this.text = text;
    }

    public String getValue() {
        return value;
    }

    public String getText() {
        return text;
    }
}
