/*
 * Base for WeChat template messages: it holds the jump URL and template id, both set only by the
 * constructors, and leaves the access token to subclasses.
 */
package com.telroza.xiaoerke.common.bean;

/**
 * 微信模板消息：跳转地址、模板id，access token 由子类提供
 */
public abstract class WechatTemplateMsg {

	private String url;
	private String templateId;

	public WechatTemplateMsg() {
	}

	public WechatTemplateMsg(String templateId) {
		this.templateId = templateId;
	}

	public WechatTemplateMsg(String url, String templateId) {
		this.url = url;
		this.templateId = templateId;
	}

	/**
	 * Each subclass decides where its access token comes from.
	 */
	public abstract String getToken();

	public String getUrl() {
		return url;
	}

	public String getTemplateId() {
		return templateId;
	}
}
