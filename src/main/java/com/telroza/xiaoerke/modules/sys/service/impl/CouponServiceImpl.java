/*
 * Implements the coupon operations as thin remote calls: each method puts its arguments into a
 * string map, posts it through the shared ApiInvoker to an /api endpoint, and reads the raw reply
 * body. Write calls never inspect the reply; they return errCode "0" with the body text as errMsg,
 * so any outcome the server reports appears only in errMsg. Count calls parse the body as JSON and
 * convert its count field to an int, and list calls return its payCoupons array. queryGuanliNum
 * and queryWendaNum are queryPriceNum with a fixed business type.
 */
package com.telroza.xiaoerke.modules.sys.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.common.bean.HttpRequestUtilBean;
import com.telroza.xiaoerke.common.web.ApiInvoker;
import com.telroza.xiaoerke.modules.coupon.entity.CouponBusinessEnum;
import com.telroza.xiaoerke.modules.sys.service.CouponService;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class CouponServiceImpl implements CouponService {
    /**
     * Set through the setter; every method dereferences it.
     */
    private ApiInvoker apiInvoker;

    public ApiInvoker getApiInvoker() {
        return apiInvoker;
    }

    public void setApiInvoker(ApiInvoker apiInvoker) {
        this.apiInvoker = apiInvoker;
    }

    @Override
    public Map<String, String> createCoupon(String couponPrice, CouponBusinessEnum type, String hospitalId, String userId, String source) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("couponPrice", couponPrice);
        // This overload fixes module to "haoyun" and plan to "0", and sends hospitalId under the
        // key condition3.
        paramMap.put("module", "haoyun");
        paramMap.put("plan", "0");
        paramMap.put("source", source);
        paramMap.put("condition3", hospitalId);
        // type must be non-null here because getValue is called on it unconditionally;
        // queryPriceNum instead omits businessType when type is null.
        paramMap.put("businessType", type.getValue().toString());
        paramMap.put("userId", userId);
        HttpRequestUtilBean bean = apiInvoker.post("/api/createPriceCoupon.do", paramMap);
        Map<String,String> map = new HashMap<>();
        // errCode is "0" whatever the server answered, and the raw reply body goes into errMsg for
        // the caller to interpret.
        map.put("errCode", "0");
        map.put("errMsg", bean.getContent());
        return map;
    }

    @Override
    public Map<String, String> createCoupon(String couponPrice, String module, String plan, String userId, String condition1, String condition2, String url, String total, String source) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("couponPrice", couponPrice);
        paramMap.put("module", module);
        paramMap.put("plan", plan);
        paramMap.put("userId", userId);
        paramMap.put("condition1", condition1);
        paramMap.put("condition2", condition2);
        paramMap.put("url", url);
        paramMap.put("total", total);
        paramMap.put("source", source);
        // All nine arguments are sent under their own names, nulls included.
        HttpRequestUtilBean bean = apiInvoker.post("/api/createCoupon.do", paramMap);
        Map<String,String> map = new HashMap<>();
        map.put("errCode", "0");
        map.put("errMsg", bean.getContent());
        return map;
    }

    @Override
    public Map<String, String> updateCoupon(String id, String status) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("id", id);
        paramMap.put("status", status);
        // Only id and status are sent, and the status value is passed through unchecked.
        HttpRequestUtilBean bean = apiInvoker.post("/api/updateCoupon.do", paramMap);
        Map<String,String> map = new HashMap<>();
        map.put("errCode", "0");
        map.put("errMsg", bean.getContent());
        return map;
    }

    @Override
    public Map<String, String> usecoupon(String couponId, String condition2) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("couponId", couponId);
        paramMap.put("condition2", condition2);
        HttpRequestUtilBean bean = apiInvoker.post("/api/usecoupon.do", paramMap);
        Map<String,String> map = new HashMap<>();
        map.put("errCode", "0");
        map.put("errMsg", bean.getContent());
        return map;
    }

    @Override
    public Map<String, String> usecoupon(String couponId, String condition2, String orderId, String price) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("couponId", couponId);
        paramMap.put("condition2", condition2);
        paramMap.put("orderId", orderId);
        paramMap.put("price", price);
        // This overload posts to newusecoupon rather than usecoupon and adds the order id and
        // price to the request.
        HttpRequestUtilBean bean = apiInvoker.post("/api/newusecoupon.do", paramMap);
        Map<String,String> map = new HashMap<>();
        map.put("errCode", "0");
        map.put("errMsg", bean.getContent());
        return map;
    }

    @Override
    public int queryPriceNum(String userId, String hospitalId, String doctorId, CouponBusinessEnum type) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("userId", userId);
        // A null hospitalId leaves the key out of the request, while a null doctorId is still put
        // in as a null value.
        if(hospitalId!=null){
            paramMap.put("hospitalId", hospitalId);
        }
        paramMap.put("doctorId", doctorId);
        if(type!=null){
            paramMap.put("businessType", type.getValue().toString());
        }
        HttpRequestUtilBean bean = apiInvoker.post("/api/queryPriceNum.do", paramMap);
        String content = bean.getContent();
        JSONObject jsonObject = JSON.parseObject(content);
        // count is read as a string and then parsed, so {"count":3} and {"count":"3"} both give 3.
        // A missing count gives null, which Integer.parseInt rejects with NumberFormatException.
        int num = Integer.parseInt(jsonObject.getString("count"));
        return num;
    }

    @Override
    public int queryGuanliNum(String userId, String hospitalId, String doctorId) {
        // Same request as queryPriceNum, with businessType taken from CouponBusinessEnum.MANAGE.
        return queryPriceNum(userId, hospitalId, doctorId, CouponBusinessEnum.MANAGE);
    }

    @Override
    public int queryWendaNum(String userId, String hospitalId, String doctorId) {
        return queryPriceNum(userId, hospitalId, doctorId, CouponBusinessEnum.INTERLOCUTION);
    }

    @Override
    public int queryCouponNum(String userId, String module) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("userId", userId);
        paramMap.put("module", module);
        HttpRequestUtilBean bean = apiInvoker.post("/api/queryCouponNum.do", paramMap);
        Map<String,String> map = new HashMap<>();
        String content = bean.getContent();
        JSONObject jsonObject = JSON.parseObject(content);
        // Parsed the same way as in queryPriceNum, but the request carries only userId and module.
        int num = Integer.parseInt(jsonObject.getString("count"));
        return num;
    }

    @Override
    public JSONArray queryPriceCoupon(String userId, String hospitalId, String doctorId, CouponBusinessEnum type) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("userId", userId);
        if(hospitalId!=null){
            paramMap.put("hospitalId", hospitalId);
        }
        paramMap.put("doctorId", doctorId);
        if(type!=null){
            paramMap.put("businessType", type.getValue().toString());
        }
        HttpRequestUtilBean bean = apiInvoker.post("/api/queryPriceCoupon.do", paramMap);
        String content = bean.getContent();
        JSONObject jsonObject = JSON.parseObject(content);
        // Returns the payCoupons array as parsed, or null when the reply has no such key; it is
        // not converted to coupon objects.
        JSONArray jsonArray = jsonObject.getJSONArray("payCoupons");
        return jsonArray;
    }

    @Override
    public JSONArray queryCouponByUserId(String userId, String module) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("userId", userId);
        paramMap.put("module", module);
        HttpRequestUtilBean bean = apiInvoker.post("/api/queryCouponByUserId.do", paramMap);
        String content = bean.getContent();
        JSONObject jsonObject = JSON.parseObject(content);
        // Same reply shape as queryPriceCoupon, and the payCoupons array is returned directly.
        JSONArray jsonArray = jsonObject.getJSONArray("payCoupons");
        return jsonArray;
    }

    @Override
    public JSONArray queryEffectiveCoupon(String userId, String module) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("userId", userId);
        paramMap.put("module", module);
        // Differs from queryCouponByUserId only in the endpoint; the parameters and reply handling
        // are identical.
        HttpRequestUtilBean bean = apiInvoker.post("/api/queryEffectiveCoupon.do", paramMap);
        String content = bean.getContent();
        JSONObject jsonObject = JSON.parseObject(content);
        JSONArray jsonArray = jsonObject.getJSONArray("payCoupons");
        return jsonArray;
    }

}
