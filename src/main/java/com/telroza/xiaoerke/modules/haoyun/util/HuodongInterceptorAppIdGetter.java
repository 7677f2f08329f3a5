/*
 * Supplies the login interceptor with an app id and a current user. The app id is the userCorpid
 * field of the system property record. The current user comes from HuodongUserInfo.getCurrent().
 */
package com.telroza.xiaoerke.modules.haoyun.util;

import com.telroza.xiaoerke.common.web.ILoginValidater;
import com.telroza.xiaoerke.modules.sys.entity.SysPropertyVoWithBLOBsVo;
import com.telroza.xiaoerke.modules.sys.service.SysPropertyServiceImpl;

import org.springframework.beans.factory.annotation.Autowired;

public class HuodongInterceptorAppIdGetter implements ILoginValidater {
    @Autowired
    private SysPropertyServiceImpl sysPropertyService;

    public String getAppId() {
        SysPropertyVoWithBLOBsVo sysPropertyVoWithBLOBsVo = sysPropertyService.querySysProperty();
        // Queries the property record on every call. A null record would throw
        // NullPointerException here.
        return sysPropertyVoWithBLOBsVo.getUserCorpid();
    }

    @Override
    public Object getCurrentUser() {
        return HuodongUserInfo.getCurrent();
    }
}
