/*
 * ApiInvoker variant for the push service that also carries this app's project code.
 */
package com.telroza.xiaoerke.modules.send.beans;

import com.telroza.xiaoerke.common.web.ApiInvoker;

/**
 * 推送服务的 ApiInvoker，code 为本应用在推送服务中注册的项目编码，拼在请求路径中
 */
public class PushApiInvoker extends ApiInvoker {

    /**
     * Project code placed into push request paths.
     */
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
