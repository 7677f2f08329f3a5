/*
 * Builds absolute project URLs from the baseUrl setting and the current request's scheme, so the
 * links follow whether the page was reached over http or https.
 */
package com.telroza.xiaoerke.common.filter;

import javax.servlet.http.HttpServletRequest;

import com.telroza.xiaoerke.common.config.Global;

/**
 * 项目访问地址：配置 baseUrl（主机[:端口][/上下文]，可不带协议）加上请求的协议
 */
public class LoadProjectPath {

	/**
	 * 项目根地址，如 http://localhost:8080
	 */
	public static String getBaseurl(HttpServletRequest request) {
		return getUrlByScheme(request, Global.getConfig("baseUrl"));
	}

	/**
	 * 给地址换上（或补上）请求的协议；request 为空时只给没有协议的地址补上 http
	 */
	public static String getUrlByScheme(HttpServletRequest request, String url) {
		// A null url, e.g. when baseUrl is not configured, gives null.
		if (url == null) {
			return null;
		}
		int i = url.indexOf("://");
		if (request == null) {
			return i == -1 ? "http://" + url : url;
		}
		return request.getScheme() + "://" + (i == -1 ? url : url.substring(i + 3));
	}
}
