package com.telroza.xiaoerke.modules.feeds.entity;

/**
 * feeds 消息及其模板；title、content 为模板填入参数后的结果
 */
public class FeedsMessageCondition extends FeedsMessageVo {

    private String templateTitle;
    private String templateContent;
    private String title;
    private String content;

    public String getTemplateTitle() {
        return templateTitle;
    }

    public void setTemplateTitle(String templateTitle) {
        this.templateTitle = templateTitle;
    }

    public String getTemplateContent() {
        return templateContent;
    }

    public void setTemplateContent(String templateContent) {
        this.templateContent = templateContent;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
