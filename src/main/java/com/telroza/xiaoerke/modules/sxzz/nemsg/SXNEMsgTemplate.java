/*
 * Serves as the base for text-message templates. Each subclass supplies its values through
 * getTemplateParams, and this class reads the id, title and content pattern from configuration
 * keys built as "mobileMsg-", then the runtime class's simple name, then a suffix. Renaming a
 * subclass therefore changes the keys it reads.
 */
package com.telroza.xiaoerke.modules.sxzz.nemsg;

import com.telroza.xiaoerke.common.config.Global;
import com.zthzinfo.sdks.netease.sms.bean.NEMsgTemplate;

import java.io.Serializable;

public abstract class SXNEMsgTemplate implements NEMsgTemplate , Serializable{

    private static final long serialVersionUID = 7478556669147109344L;

    private String userId;

    private String mobile;

    private String title;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * An explicit non-blank title wins. Otherwise the configured title is used, and only when that
     * key is absent does the method fall back to the fixed label "通知" (notice). A configured empty
     * string is returned unchanged.
     */
    public String getTitle() {
        if(title!=null&&!title.trim().equals(""))
            return title;
        String titleConfig = Global.getConfig("mobileMsg-"+this.getClass().getSimpleName()+"-title");
        if(titleConfig==null)
            return "通知";
        return titleConfig;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * For SXNEMsgCheckIn the key is "mobileMsg-SXNEMsgCheckIn-id". A missing, blank or non-numeric
     * value returns null.
     */
    @Override
    public Long getTemplateId() {
        String templateId = Global.getConfig("mobileMsg-"+this.getClass().getSimpleName()+"-id");
        if (templateId != null && templateId.trim().length() != 0) {
            try {
                return Long.parseLong(templateId);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public String getContent() {
        String template = Global.getConfig("mobileMsg-"+this.getClass().getSimpleName()+"-content");
        if (template != null && template.trim().length() != 0) {
            // count the %s placeholders; the padding keeps leading/trailing ones from being dropped by split
            int paramCount = ("sxzz"+template+"sxzz").split("\\%s").length - 1;
            // For example, "Hi %s at %s" becomes "sxzzHi %s at %ssxzz", which splits into three
            // pieces and gives a count of 2. A subclass that supplies three values would then get
            // null, as it would if String.format threw.
            if (paramCount != getTemplateParams().length)
                return null;
            String content = null;
            try {
                content = String.format(template, getTemplateParams());
            } catch (Exception e) {
                return null;
            }
            return content;
        }
        return null;
    }
}
