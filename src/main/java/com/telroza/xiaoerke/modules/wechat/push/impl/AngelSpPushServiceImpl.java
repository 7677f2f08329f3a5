/*
 * Sends one template push to a single openid by POSTing a flat string map through the ApiInvoker
 * to the path in PUSH_URL. The two public entry points form a chain: the short one passes null
 * broadcast values to the disturb variant, which passes null colours to the private worker. The
 * worker fills the map with fillParamMap, posts it, turns the response into JSON and throws
 * whatever exception validateResult hands back. The invoker must be set through setApiInvoker
 * before any push is sent.
 */
package com.telroza.xiaoerke.modules.wechat.push.impl;

import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.common.bean.HttpRequestUtilBean;
import com.telroza.xiaoerke.common.utils.ApiInvokerException;
import com.telroza.xiaoerke.common.web.ApiInvoker;
import com.telroza.xiaoerke.modules.wechat.push.AngelSpPushService;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * POST推送请求
 * 将模版推送参数通过 ApiInvoker POST 到推送接口
 */
@Service
public class AngelSpPushServiceImpl implements AngelSpPushService {
    /**
     * Relative path passed straight to apiInvoker.post, which decides the host it is resolved
     * against.
     */
    static final String PUSH_URL = "/push/sp_push.do";

    /**
     * Shared by every push call; it is assigned only through the setter shown here.
     */
    private ApiInvoker apiInvoker;
    public ApiInvoker getApiInvoker() {
        return apiInvoker;
    }
    public void setApiInvoker(ApiInvoker apiInvoker) {
        this.apiInvoker = apiInvoker;
    }

    @Override
    public void pushByOpenId(String open_id, String model_id, String url, String keyword1_text, String keyword2_text, String keyword3_text, String keyword4_text, String token,String formId){

        // Null broadcast_key and broadcast_param fail the non-blank checks in fillParamMap, so
        // neither key reaches the request.
        pushByOpenIdAndDisturb(open_id, model_id, url, keyword1_text, keyword2_text, keyword3_text, keyword4_text, token, formId, null, null);

    }

    @Override
    public void pushByOpenIdAndDisturb(String open_id, String model_id, String url, String keyword1_text, String keyword2_text, String keyword3_text, String keyword4_text, String token, String formId, String broadcast_key, String broadcast_param) {

        // The four colour arguments are null here, so fillParamMap leaves out every keywordN_color
        // entry.
        pushByOpenId(open_id, model_id, url, keyword1_text, keyword2_text, keyword3_text, keyword4_text, null, null, null, null, token, formId,broadcast_key, broadcast_param);

    }

    /**
     * 模版推送，结果校验失败时抛出 ApiInvokerException
     */
    private void pushByOpenId(String open_id, String model_id, String url, String keyword1_text, String keyword2_text,
                              String keyword3_text, String keyword4_text, String keyword1_color, String keyword2_color,
                              String keyword3_color, String keyword4_color, String token, String formId, String broadcast_key, String broadcast_param) {
        Map<String,String> param = new HashMap<String, String>();
        param.put("openid",open_id);
        // userId and mobile go in as empty strings, so those two keys are always present with
        // blank values.
        fillParamMap(param,model_id,url,"","",keyword1_text,keyword2_text,
                keyword3_text,keyword4_text,keyword1_color,keyword2_color,
                keyword3_color, keyword4_color, token, formId, broadcast_key, broadcast_param);

        // The call blocks until the response arrives; the map's string values are the whole
        // request body.
        HttpRequestUtilBean result = apiInvoker.post(PUSH_URL,param);

        JSONObject jsonObject = result.toJSONObject();

        // A non-null result means the reply was judged a failure; it is thrown rather than
        // returned, so callers see the failure only as an exception.
        ApiInvokerException e = apiInvoker.validateResult(jsonObject);

        if(e != null){
            throw e;
        }
    }

    private void fillParamMap(Map<String, String> param, String model_id,
                              String url, String userId, String mobile,
                              String keyword1_text, String keyword2_text, String keyword3_text,
                              String keyword4_text, String keyword1_color, String keyword2_color,
                              String keyword3_color, String keyword4_color, String token,
                              String formId, String broadcast_key, String broadcast_param) {

        param.put("template_id",model_id);
        param.put("redirect_url",url);
        param.put("userId",userId);
        param.put("mobile",mobile);
        param.put("form_id", formId);
        param.put("keyword1_text",keyword1_text);
        param.put("keyword2_text",keyword2_text);
        param.put("keyword3_text",keyword3_text);
        param.put("keyword4_text",keyword4_text);

        // Whitespace-only values are skipped as well: a key of "  " trims to length 0 and is not
        // sent.
        if(broadcast_key != null && broadcast_key.trim().length() > 0) {
            param.put("broadcast_key", broadcast_key);
        }
        if(broadcast_param != null && broadcast_param.trim().length() > 0) {
            param.put("broadcast_param", broadcast_param);
        }
        // Colours are added only when non-null, so an empty string would still be sent.
        if(keyword1_color != null) {
            param.put("keyword1_color", keyword1_color);
        }
        if(keyword2_color != null) {
            param.put("keyword2_color", keyword2_color);
        }
        if(keyword3_color != null) {
            param.put("keyword3_color", keyword3_color);
        }
        if(keyword4_color != null) {
            param.put("keyword4_color", keyword4_color);
        }

        // The token is sent under the key tokenMongoKey and left out entirely when null.
        if(token != null){
            param.put("tokenMongoKey",token);
        }
    }

}
