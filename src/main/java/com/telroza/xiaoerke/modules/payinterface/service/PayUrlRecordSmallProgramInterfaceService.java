/*
 * Declares pay URL record operations keyed by order number and record id: find-or-create, read,
 * and updates of the order number or WeChat return.
 */
package com.telroza.xiaoerke.modules.payinterface.service;

import java.util.Map;

public interface PayUrlRecordSmallProgramInterfaceService  {


    Map<String, Object> queryOrInsertRecord(String orderNo, String url);

	Map<String,Object> queryRecord(String id,String orderNo);

	Map<String,Object> updateRecordOrderNo(String id,String orderNo);
	
	Map<String,Object> updateRecordWechatReturn(String id,String wechatReturn);

}
