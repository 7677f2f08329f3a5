/*
 * Runs a controller body through ControllerDelegate, serializes its map with fastjson, and wraps
 * the result as JSONP when the callback parameter qualifies.
 */
package com.telroza.xiaoerke.common.web;

import com.alibaba.fastjson.JSON;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * JSONP 返回：请求参数 callback 为合法函数名时返回 callback(json)，否则返回 json
 */
public class JsonpUtils {

    public interface ControllerDelegate {
        Map delegate() throws Exception;
    }

    /**
     * 执行 delegate；出错时返回 resultCode "500" 与错误信息
     */
    public static String getResultForJsonp(HttpServletRequest request, ControllerDelegate delegate) {
        Map result;
        try {
            result = delegate.delegate();
        } catch (Exception e) {
            // Any exception from the delegate becomes a resultCode "500" map, so the caller always
            // gets a string.
            result = ResponseMapBuilder.newBuilder().put("resultCode", "500").put("resultMsg", e.getMessage()).getResult();
        }
        String json = JSON.toJSONString(result);
        String callback = request.getParameter("callback");
        // Only letters, digits, underscore, dot and dollar pass. "jQuery1_cb" is wrapped, while
        // "a(b)" or an empty callback gets plain JSON.
        if (callback == null || !callback.matches("[\\w.$]+")) {
            return json;
        }
        return callback + "(" + json + ")";
    }
}
