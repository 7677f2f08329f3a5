/*
 * Supplies the login validator with two things: the WeChat app id taken from the stored system
 * properties, and the current user read from MUserInfo.
 */
package com.telroza.xiaoerke.modules.sxzz.utils;

import com.telroza.xiaoerke.common.filter.MUserInfo;
import com.telroza.xiaoerke.common.web.ILoginValidater;
import com.telroza.xiaoerke.modules.sxzz.entity.SXSysPropertyVo;
import com.telroza.xiaoerke.modules.sxzz.service.impl.SXZZSysPropertyServiceImpl;

import org.springframework.beans.factory.annotation.Autowired;

public class InterceptorAppIdGetter implements ILoginValidater {

    @Autowired
    private SXZZSysPropertyServiceImpl sysPropertyService;

    @Override
    public String getAppId() {
        // The property record is queried on every call instead of the app id being held in a
        // field.
        SXSysPropertyVo sxSysPropertyVo = this.sysPropertyService.querySysProperty();
        return sxSysPropertyVo.getWechatAppid();
    }

    @Override
    public Object getCurrentUser() {
        return MUserInfo.getUserInfoValue();
    }
}
