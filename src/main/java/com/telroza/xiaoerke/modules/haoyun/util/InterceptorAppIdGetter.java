/*
 * Supplies the login interceptor with an app id and a current user. The app id is the userCorpid
 * field of the system property record. The current user is the value held by
 * MUserInfo.getUserInfoValue().
 */
package com.telroza.xiaoerke.modules.haoyun.util;

import com.telroza.xiaoerke.common.filter.MUserInfo;
import com.telroza.xiaoerke.common.web.ILoginValidater;
import com.telroza.xiaoerke.modules.sys.entity.SysPropertyVoWithBLOBsVo;
import com.telroza.xiaoerke.modules.sys.service.SysPropertyServiceImpl;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 拦截类获取公众号
 */
public class InterceptorAppIdGetter implements ILoginValidater{

    @Autowired
    private SysPropertyServiceImpl sysPropertyService;
    public String getAppId() {
        SysPropertyVoWithBLOBsVo sysPropertyVoWithBLOBsVo = sysPropertyService.querySysProperty();
        // The record is fetched again on every call. If querySysProperty returns null, this line
        // throws NullPointerException.
        return sysPropertyVoWithBLOBsVo.getUserCorpid();
    }

    @Override
    public Object getCurrentUser() {
        return MUserInfo.getUserInfoValue();
    }
}
