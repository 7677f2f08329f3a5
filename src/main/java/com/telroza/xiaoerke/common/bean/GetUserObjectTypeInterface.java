package com.telroza.xiaoerke.common.bean;

import net.sf.json.JSONObject;

/**
 * 用户对象与 cookie 中 JSON 之间的互相转换
 */
public interface GetUserObjectTypeInterface {

	Object getUser(JSONObject json);

	JSONObject getUserJsonObject(Object o);
}
