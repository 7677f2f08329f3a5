/*
 * Verification-code SMS message for the NetEase SMS SDK: the code is the single template
 * parameter, and the template id and the text are built from configuration. Both are read through
 * Global on each call, not stored in the object.
 */
package com.telroza.xiaoerke.common.bean;

import com.telroza.xiaoerke.common.config.Global;
import com.zthzinfo.sdks.netease.sms.bean.NEMsgTemplate;

/**
 * 网易短信：验证码消息。模板id与内容取自配置 mobileMsg-NECodeMessage-id / mobileMsg-NECodeMessage-content（%s 为验证码）
 */
public class NECodeMessage implements NEMsgTemplate {

	private String yzm; // 验证码

	@Override
	public Long getTemplateId() {
		String templateId = Global.getConfig("mobileMsg-NECodeMessage-id");
		// A missing or blank id gives null; any other value must parse as a long after trimming.
		return templateId == null || templateId.trim().length() == 0 ? null : Long.valueOf(templateId.trim());
	}

	@Override
	public String[] getTemplateParams() {
		return new String[] { yzm };
	}

	@Override
	public String getContent() {
		String template = Global.getConfig("mobileMsg-NECodeMessage-content");
		// With no configured text the bare code is sent; e.g. template "code %s" and yzm 1234 give
		// "code 1234".
		return template == null ? yzm : String.format(template, yzm);
	}

	public String getYzm() {
		return yzm;
	}

	public void setYzm(String yzm) {
		this.yzm = yzm;
	}
}
