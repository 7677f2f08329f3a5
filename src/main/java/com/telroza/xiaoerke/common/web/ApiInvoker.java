/*
 * Calls a remote API by form POST and helps read its JSON replies. post joins baseUrl and the path
 * and sends the parameters; baseUrl must be set first. From the reply's JSON, validateResult
 * returns null only for resultCode "0", and buildPageByJsonObj builds a Page from its paging
 * fields.
 */
package com.telroza.xiaoerke.common.web;

import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.common.bean.HttpRequestUtilBean;
import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.utils.ApiInvokerException;
import com.telroza.xiaoerke.common.utils.HttpRequestUtil;

import java.io.IOException;
import java.util.Map;

/**
 * 调用远程接口：以表单 POST 到 baseUrl + 路径；远程返回 resultCode "0" 为成功。
 * baseUrl 为 bean 属性（取自设置）。
 */
public class ApiInvoker {

    private String baseUrl;

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * 请求失败（网络错误）时抛 ApiInvokerException
     */
    public HttpRequestUtilBean post(String path, Map<String, String> params) {
        String url = baseUrl.replaceAll("/+$", "") + "/" + path.replaceAll("^/+", "");
        try {
            return HttpRequestUtil.publicPost(url, params, true);
        } catch (IOException e) {
            // post declares no checked exception, so ApiInvokerException is unchecked and network
            // errors reach callers without a throws clause.
            throw new ApiInvokerException("接口请求失败：" + url + "，" + e.getMessage());
        }
    }

    /**
     * 返回 resultCode 不是 "0" 时的异常，成功时返回 null
     */
    public ApiInvokerException validateResult(JSONObject result) {
        // The error is returned rather than thrown, so the caller decides whether to throw it.
        if (result == null) {
            return new ApiInvokerException("接口无返回");
        }
        String code = result.getString("resultCode");
        if ("0".equals(code)) {
            return null;
        }
        // A code of "1001" with message "bad" gives "[1001]bad". A missing resultCode gives
        // "[null]...".
        return new ApiInvokerException("[" + code + "]" + result.getString("resultMsg"));
    }

    /**
     * 由返回的分页信息（pageNo、pageSize、count）建 Page
     */
    public Page buildPageByJsonObj(JSONObject data) {
        // fastjson's getIntValue and getLongValue give 0 for missing keys.
        return new Page(data.getIntValue("pageNo"), data.getIntValue("pageSize"), data.getLongValue("count"));
    }
}
