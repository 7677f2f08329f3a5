/*
 * Request listener that, for request paths under the configured haoyun.mweb_path, sets a container
 * request attribute so that the query string is decoded as ISO-8859-1; other requests are left
 * alone.
 */
package com.telroza.xiaoerke.common.filter;

import javax.servlet.ServletRequestEvent;
import javax.servlet.ServletRequestListener;
import javax.servlet.http.HttpServletRequest;

import com.telroza.xiaoerke.common.config.Global;

/**
 * 患者微信页（mweb）的查询串按 ISO-8859-1 解码（Jetty 的请求属性），如这些代码写成时的容器：支付页、病史选择页的中文参数自行按 UTF-8 重解
 */
public class QueryEncodingListener implements ServletRequestListener {

    public void requestInitialized(ServletRequestEvent event) {
        // The prefix includes the trailing slash, so the bare mweb path itself and paths such as
        // "/mwebX" are not matched.
        if (((HttpServletRequest) event.getServletRequest()).getRequestURI().startsWith(Global.getConfig("haoyun.mweb_path") + "/")) {
            event.getServletRequest().setAttribute("org.eclipse.jetty.server.Request.queryEncoding", "ISO-8859-1");
        }
    }

    /**
     * Nothing to undo here; the attribute lasts only as long as the request does.
     */
    public void requestDestroyed(ServletRequestEvent event) {
    }
}
