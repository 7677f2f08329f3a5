/*
 * A WeChat message built entirely from constructor arguments. These are a recipient openid, a
 * link, text and colour for the first line, three keywords and a remark, plus a model id that
 * serves as the template id.
 */
package com.telroza.xiaoerke.modules.sxzz.utils;

import com.telroza.xiaoerke.modules.sys.beans.WechatMsg;

public class SendPulicWechat extends WechatMsg {

    public SendPulicWechat(String open_id, String url, String first_text, String first_color,
                           String keyword1_text, String keyword1_color, String keyword2_text, String keyword2_color,
                           String keyword3_text, String keyword3_color, String remark_text, String remark_color,String model_id) {
        super.setOpenid(open_id);
        super.setUrl(url);
        super.setFirstText(first_text);
        super.setFirstColor(first_color);
        super.setKeyword1Text(keyword1_text);
        super.setKeyword1Color(keyword1_color);
        super.setKeyword2Text(keyword2_text);
        super.setKeyword2Color(keyword2_color);
        super.setKeyword3Text(keyword3_text);
        super.setKeyword3Color(keyword3_color);
        super.setRemarkText(remark_text);
        super.setRemarkColor(remark_color);
        super.setModelId(model_id);
    }

    @Override
    public String getTemplateId() {
        // A null, empty or whitespace-only model id yields null. For example, "  " trims to "" and
        // returns null, while " abc " is returned untrimmed, with its spaces.
        if (super.getModelId() == null || super.getModelId().trim().equals("")) return null;
        return super.getModelId();
    }
}
