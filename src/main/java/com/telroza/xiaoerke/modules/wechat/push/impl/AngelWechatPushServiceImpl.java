/*
 * Implements WeChat template pushes by POSTing a flat parameter map to one push endpoint. Each
 * public method sets which receiver field (userId, mobile or openid) carries the target and
 * forwards to push. push builds the map, posts it through the shared ApiInvoker and throws any
 * error that validateResult reports.
 */
package com.telroza.xiaoerke.modules.wechat.push.impl;

import com.telroza.xiaoerke.common.bean.HttpRequestUtilBean;
import com.telroza.xiaoerke.common.utils.ApiInvokerException;
import com.telroza.xiaoerke.common.web.ApiInvoker;
import com.telroza.xiaoerke.modules.wechat.push.AngelWechatPushService;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * POST推送请求
 * 将公众号模版推送参数通过 ApiInvoker POST 到推送接口，结果校验失败时抛出 ApiInvokerException
 */
@Service
public class AngelWechatPushServiceImpl implements AngelWechatPushService {
    /**
     * Relative endpoint path passed to ApiInvoker.post.
     */
    static final String PUSH_URL = "/push/wechat_push.do";

    /**
     * This class has no injection annotation on the field, so it must be set through setApiInvoker
     * before any push; push calls it without a null check.
     */
    private ApiInvoker apiInvoker;

    public ApiInvoker getApiInvoker() {
        return apiInvoker;
    }

    public void setApiInvoker(ApiInvoker apiInvoker) {
        this.apiInvoker = apiInvoker;
    }

    @Override
    public void pushByUserId(String userId, String templateId, String url, String first_text, String keyword1_text, String keyword2_text, String keyword3_text, String remark_text, String token) {
        // A null appid and path mean no mini-program keys are added to the request.
        pushByUserId(userId, templateId, url, null, null, first_text, keyword1_text, keyword2_text, keyword3_text, remark_text, token);
    }

    @Override
    public void pushByUserId(String userId, String templateId, String url, String miniprogram_appid, String miniprogram_path, String first_text, String keyword1_text, String keyword2_text, String keyword3_text, String remark_text, String token) {
        push("userId", userId, templateId, url, miniprogram_appid, miniprogram_path, first_text, keyword1_text, keyword2_text, keyword3_text, remark_text, token);
    }

    @Override
    public void pushByPhone(String mobile, String templateId, String url, String first_text, String keyword1_text, String keyword2_text, String keyword3_text, String remark_text) {
        // No token is passed here, so the request carries no tokenMongoKey.
        push("mobile", mobile, templateId, url, null, null, first_text, keyword1_text, keyword2_text, keyword3_text, remark_text, null);
    }

    @Override
    public void pushByOpenId(String openid, String templateId, String url, String first_text, String keyword1_text, String keyword2_text, String keyword3_text, String remark_text, String token) {
        push("openid", openid, templateId, url, null, null, first_text, keyword1_text, keyword2_text, keyword3_text, remark_text, token);
    }

    /**
     * 接收人以 targetKey(userId/mobile/openid) 传递，其余两者为空字符串
     */
    private void push(String targetKey, String target, String templateId, String url, String miniprogram_appid, String miniprogram_path,
                      String first_text, String keyword1_text, String keyword2_text, String keyword3_text, String remark_text, String token) {
        Map<String, String> param = new HashMap<String, String>();
        // All three receiver keys are always sent. The blanks are written first so the targetKey
        // put below overrides exactly one of them; pushByPhone, for example, sends an empty
        // userId, the mobile and an empty openid.
        param.put("userId", "");
        param.put("mobile", "");
        param.put("openid", "");
        param.put(targetKey, target);
        param.put("template_id", templateId);
        param.put("redirect_url", url);
        param.put("first_text", first_text);
        param.put("keyword1_text", keyword1_text);
        param.put("keyword2_text", keyword2_text);
        param.put("keyword3_text", keyword3_text);
        param.put("remark_text", remark_text);
        // The page path is sent only together with an appid; a path without an appid is dropped.
        if (miniprogram_appid != null) {
            param.put("miniprogram_appid", miniprogram_appid);
            param.put("miniprogram_pagepath", miniprogram_path);
        }
        if (token != null) {
            param.put("tokenMongoKey", token);
        }
        HttpRequestUtilBean result = apiInvoker.post(PUSH_URL, param);
        // validateResult returns null on success. The exception is thrown without a throws clause,
        // so ApiInvokerException must be unchecked.
        ApiInvokerException e = apiInvoker.validateResult(result.toJSONObject());
        if (e != null) {
            throw e;
        }
    }
}
