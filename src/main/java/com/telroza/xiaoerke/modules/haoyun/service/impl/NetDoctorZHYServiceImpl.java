/*
 * Registers and reviews doctor accounts through two separately injected API clients. apiInvoker
 * serves the login register endpoints and dhApiInvoker serves the examine endpoints, so each must
 * be set before the methods that use it are called. Every method posts a string parameter map and
 * throws the exception returned by validateResult on the same client when it is not null. Both
 * register methods return only the reply's userinfo object as a Map, while both examine methods
 * return the whole reply.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.common.bean.HttpRequestUtilBean;
import com.telroza.xiaoerke.common.utils.ApiInvokerException;
import com.telroza.xiaoerke.common.web.ApiInvoker;
import com.telroza.xiaoerke.modules.haoyun.service.NetDoctorZHYService;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class NetDoctorZHYServiceImpl implements NetDoctorZHYService {

    private ApiInvoker apiInvoker;
    /**
     * Used only by findDoctorListByDoctorHeplerIdPage and examineDoctorZHY; the register methods
     * go through apiInvoker.
     */
    private ApiInvoker dhApiInvoker;

    public ApiInvoker getApiInvoker() {
        return apiInvoker;
    }

    public void setApiInvoker(ApiInvoker apiInvoker) {
        this.apiInvoker = apiInvoker;
    }

    public ApiInvoker getDhApiInvoker() {
        return dhApiInvoker;
    }

    public void setDhApiInvoker(ApiInvoker dhApiInvoker) {
        this.dhApiInvoker = dhApiInvoker;
    }

    /**
     * 根据助手id分页查询医生列表
     */
    @Override
    public Map<String, Object> findDoctorListByDoctorHeplerIdPage(Integer pageNo, Integer pageSize, String userId) {
        // Paging defaults to page 1 of 10 rows. These defaults are applied before the userId
        // check, which returns null for null or whitespace-only input.
        if (pageNo == null) pageNo = 1;
        if (pageSize == null) pageSize = 10;
        if (userId == null || userId.trim().equals("")) return null;
        Map<String, String> param = new HashMap<>();
        param.put("pageNo", pageNo.toString());
        param.put("pageSize", pageSize.toString());
        param.put("userId", userId);
        HttpRequestUtilBean result = dhApiInvoker.post("examine/selectDoctor.do", param);
        JSONObject jsonObject = result.toJSONObject();
        ApiInvokerException e = dhApiInvoker.validateResult(jsonObject);
        if (e != null) { // 接口调用返回非成功标示
            throw e;
        }
        // The reply is serialized and parsed again into a new JSON map, which is what the caller
        // receives.
        Map<String, Object> map = JSON.parseObject(jsonObject.toJSONString());
        return map;
    }

    @Override
    public Map<String, Object> saveDoctor(String login_name, String password, String unionid, String openid, String sysUserId) {
        // login_name, password and sysUserId must all be non-blank, or null is returned without a
        // call; unionid and openid may be null.
        if (login_name == null || login_name.trim().length() == 0) return null;
        if (password == null || password.trim().length() == 0) return null;
        if (sysUserId == null || sysUserId.trim().length() == 0) return null;
        Map<String, String> param = new HashMap<>();
        param.put("login_name", login_name);
        param.put("password", password);
        param.put("unionid", unionid);
        param.put("openid", openid);
        param.put("sysUserId", sysUserId);
        HttpRequestUtilBean result = apiInvoker.post("login/register.do", param);
        JSONObject jsonObject = result.toJSONObject();
        ApiInvokerException e = apiInvoker.validateResult(jsonObject);
        if (e != null) { // 接口调用返回非成功标示
            throw e;
        }
        // Only the reply's userinfo object is returned, and a reply that passed validation but
        // lacks it still yields null.
        JSONObject data = jsonObject.getJSONObject("userinfo");
        if (data == null ) return null;
        Map<String, Object> map = JSON.parseObject(data.toJSONString());
        return map;
    }

    @Override
    public Map<String, Object> insertDoctorZHY(String login_name, String name, String password, String validation_code, String img_url, String hospital_id, String department, String sys_user_id, String openid, String unionid) {
        // Only login_name is checked; the other nine values are sent as given, nulls included.
        if (login_name == null || login_name.trim().length() == 0 ) return null;
        Map<String, String> param = new HashMap<>();
        param.put("login_name", login_name);
        param.put("name", name);
        param.put("password", password);
        param.put("validation_code", validation_code);
        param.put("img_url", img_url);
        param.put("hospital_id", hospital_id);
        param.put("department", department);
        param.put("sys_user_id", sys_user_id);
        param.put("openid", openid);
        param.put("unionid", unionid);
        HttpRequestUtilBean result = apiInvoker.post("login/doctor_register.do", param);
        JSONObject jsonObject = result.toJSONObject();
        ApiInvokerException e = apiInvoker.validateResult(jsonObject);
        if (e != null) { // 接口调用返回非成功标示
            throw e;
        }
        JSONObject data = jsonObject.getJSONObject("userinfo");
        if (data == null) return null;
        Map<String, Object> map = JSON.parseObject(data.toJSONString());
        return map;
    }

    @Override
    public Map<String, Object> examineDoctorZHY(String examine, String doctorId, String doctorHeplerId, String hospitalId, String regionName) {
        // No argument is checked here, so null values are forwarded to the remote review endpoint
        // as they are.
        Map<String, String> param = new HashMap<>();
        param.put("examine", examine);
        param.put("doctorId", doctorId);
        param.put("doctorHeplerId", doctorHeplerId);
        param.put("hospitalId", hospitalId);
        param.put("regionName", regionName);
        HttpRequestUtilBean result = dhApiInvoker.post("examine/doctor_register.do", param);
        JSONObject jsonObject = result.toJSONObject();
        ApiInvokerException e = dhApiInvoker.validateResult(jsonObject);
        if (e != null) {
            throw e;
        }
        Map<String, Object> map = JSON.parseObject(jsonObject.toJSONString());
        return map;
    }
}
