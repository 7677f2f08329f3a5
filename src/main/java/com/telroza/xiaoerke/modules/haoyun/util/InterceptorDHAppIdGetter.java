/*
 * Gives the login interceptor the doctor-helper app id and the current user. The app id is str1 of
 * the Mongo dictionary entry "wechat_appid_doctorHelper". The current user comes from
 * DHMUserInfo.getDHUserInfoValue().
 */
package com.telroza.xiaoerke.modules.haoyun.util;

import com.telroza.xiaoerke.common.bean.MongoDictionary;
import com.telroza.xiaoerke.common.filter.DHMUserInfo;
import com.telroza.xiaoerke.common.service.MongoDictionaryService;
import com.telroza.xiaoerke.common.web.ILoginValidater;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 拦截类获取公众号
 */
@Service
public class InterceptorDHAppIdGetter implements ILoginValidater{

    @Autowired
    private MongoDictionaryService mongoDictionaryService;
    public String getAppId() {
        MongoDictionary mongoDictionary = mongoDictionaryService.queryDictionary("wechat_appid_doctorHelper");
        // A missing dictionary entry returns null rather than throwing, so callers must handle an
        // absent app id.
        if(mongoDictionary != null) {
            return mongoDictionary.getStr1();
        }else {
            return null;
        }
    }

    @Override
    public Object getCurrentUser() {
        return DHMUserInfo.getDHUserInfoValue();
    }
}
