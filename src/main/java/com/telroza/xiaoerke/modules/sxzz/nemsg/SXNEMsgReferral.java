/*
 * Holds the short-message payload for a referral notice whose template takes a single parameter.
 */
package com.telroza.xiaoerke.modules.sxzz.nemsg;

import java.io.Serializable;

/**
 * 转诊申请通知（发给医院管理员）。配置项为mobileMsg-SXNEMsgReferral-*，内容含一个%s：收信人姓名
 */
public class SXNEMsgReferral extends SXNEMsgTemplate implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the name as the only template argument, which fills the one %s; a null name is
     * passed on as a null element.
     */
    @Override
    public String[] getTemplateParams() {
        return new String[]{name};
    }
}
