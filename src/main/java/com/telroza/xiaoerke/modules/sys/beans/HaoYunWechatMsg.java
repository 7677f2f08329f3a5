/*
 * Builds a WeChat template message for the HaoYun account that can also carry its own access
 * token. The constructor fills the recipient, link, template id and the text and color of first,
 * keyword1 to keyword3 and remark in the WechatMsg base in one call. The one-argument setters
 * write only an item's text and leave its color as it was.
 */
package com.telroza.xiaoerke.modules.sys.beans;

/**
 * 好孕公众号的微信模板消息
 */
public class HaoYunWechatMsg extends WechatMsg {

    private static final long serialVersionUID = 1L;

    private String token;  // 发送用的 access_token，为空时用缓存中用户公众号的 token

    /**
     * keyword4 has no parameter here, so it stays the empty Item created by the base class.
     */
    public HaoYunWechatMsg(String open_id, String url, String first_text, String first_color,
                           String keyword1_text, String keyword1_color, String keyword2_text, String keyword2_color,
                           String keyword3_text, String keyword3_color, String remark_text, String remark_color, String model_id) {
        setOpenid(open_id);
        setUrl(url);
        setFirstText(first_text);
        setFirstColor(first_color);
        setKeyword1Text(keyword1_text);
        setKeyword1Color(keyword1_color);
        setKeyword2Text(keyword2_text);
        setKeyword2Color(keyword2_color);
        setKeyword3Text(keyword3_text);
        setKeyword3Color(keyword3_color);
        setRemarkText(remark_text);
        setRemarkColor(remark_color);
        setModelId(model_id);
    }

    /**
     * Changes only the text, so a color passed to the constructor survives a later setFirst.
     */
    public void setFirst(String text) {
        setFirstText(text);
    }

    public void setKeyword1(String text) {
        setKeyword1Text(text);
    }

    public void setKeyword2(String text) {
        setKeyword2Text(text);
    }

    public void setKeyword3(String text) {
        setKeyword3Text(text);
    }

    public void setRemark(String text) {
        setRemarkText(text);
    }

    /**
     * Writes modelId, which the inherited getTemplateId reads back, so setTemplateId and
     * setModelId change the same field.
     */
    public void setTemplateId(String templateId) {
        setModelId(templateId);
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
