/*
 * Implements the pay URL record calls by posting form parameters to remote endpoints through the
 * shared ApiInvoker and checking each reply with its validateResult. Every method follows the same
 * path: build a parameter map, post it, turn the reply into JSON, throw the returned exception if
 * there is one, and otherwise wrap the outcome in a fresh map whose resultCode is always "0". The
 * two query calls pass the server's payUrlRecord value through unchanged. The two update calls
 * return only an empty resultMsg.
 */
package com.telroza.xiaoerke.modules.payinterface.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.common.bean.HttpRequestUtilBean;
import com.telroza.xiaoerke.common.utils.ApiInvokerException;
import com.telroza.xiaoerke.common.web.ApiInvoker;
import com.telroza.xiaoerke.modules.payinterface.service.PayUrlRecordSmallProgramInterfaceService;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class PayUrlRecordSmallProgramInterfaceServiceImpl implements PayUrlRecordSmallProgramInterfaceService {
    /**
     * Supplied through the setter; every method dereferences it, so it has to be set before the
     * first call.
     */
    private ApiInvoker apiInvoker;

    public ApiInvoker getApiInvoker() {
        return apiInvoker;
    }

    public void setApiInvoker(ApiInvoker apiInvoker) {
        this.apiInvoker = apiInvoker;
    }

    @Override
    public Map<String, Object> queryOrInsertRecord(String orderNo, String url) {
        Map<String, String> param = new HashMap<>();
        param.put("orderNo", orderNo);
        param.put("url", url);
        HttpRequestUtilBean result = apiInvoker.post("/queryOrInsertRecord.do", param);
        JSONObject jsonObject = result.toJSONObject();
        // A non-null result means the server reported a failure and is thrown as is; because no
        // throws clause is declared, it is an unchecked exception.
        ApiInvokerException e = apiInvoker.validateResult(jsonObject);
        if(e != null){
            throw e;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("resultCode", "0");
        // Copied straight from the reply without conversion, so it is whatever JSON value the
        // server sent, or null when the key is absent.
        map.put("payUrlRecord", jsonObject.get("payUrlRecord"));
        return map;
    }

    @Override
    public Map<String,Object> queryRecord(String id,String orderNo){
        Map<String, String> param = new HashMap<>();
        param.put("orderNo", orderNo);
        param.put("id", id);
        HttpRequestUtilBean result = apiInvoker.post("/queryRecord.do", param);
        JSONObject jsonObject = result.toJSONObject();
        ApiInvokerException e = apiInvoker.validateResult(jsonObject);
        if(e != null){
            throw e;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("resultCode", "0");
        map.put("payUrlRecord", jsonObject.get("payUrlRecord"));
        return map;
    }

	@Override
	public Map<String, Object> updateRecordOrderNo(String id, String orderNo) {
        Map<String, String> param = new HashMap<>();
        param.put("orderNo", orderNo);
        param.put("id", id);
		HttpRequestUtilBean result = apiInvoker.post("/updateRecordOrderNo.do", param);
		JSONObject jsonObject = result.toJSONObject();
		ApiInvokerException e = apiInvoker.validateResult(jsonObject);
		if(e != null){
			throw e;
		}
		Map<String, Object> map = new HashMap<>();
		map.put("resultCode", "0");
		map.put("resultMsg", "");
		return map;
	}

	@Override
	public Map<String, Object> updateRecordWechatReturn(String id, String wechatReturn) {
        Map<String, String> param = new HashMap<>();
        param.put("wechatReturn", wechatReturn);
        param.put("id", id);
		HttpRequestUtilBean result = apiInvoker.post("/updateRecordWechatReturn.do", param);
		JSONObject jsonObject = result.toJSONObject();
		ApiInvokerException e = apiInvoker.validateResult(jsonObject);
		if(e != null){
			throw e;
		}
		Map<String, Object> map = new HashMap<>();
		map.put("resultCode", "0");
		map.put("resultMsg", "");
		return map;
	}

}
