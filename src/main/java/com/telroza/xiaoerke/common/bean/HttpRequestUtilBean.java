/*
 * Holds an HTTP status code and the raw response body; toJSONObject turns the body into a fastjson
 * object when a caller needs it.
 */
package com.telroza.xiaoerke.common.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * HTTP 请求的结果：状态码与响应内容
 */
public class HttpRequestUtilBean {

	private int code;
	private String content;

	/**
	 * 响应内容解析为 JSON 对象
	 */
	public JSONObject toJSONObject() {
		// Parses again on every call, so repeated calls return separate objects, and changes to
		// one are not seen in the next.
		return JSON.parseObject(content);
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
