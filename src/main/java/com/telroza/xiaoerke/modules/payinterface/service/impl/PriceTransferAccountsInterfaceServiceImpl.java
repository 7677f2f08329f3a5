/*
 * Requests a reward payout by posting eleven caller-supplied values to the remote priceReward
 * endpoint through the shared ApiInvoker; this class does not compute any of them, including
 * nonce_str and sign. The reply is validated and any reported failure is thrown. Otherwise a
 * standard success map from ResponseMapBuilder is returned.
 */
package com.telroza.xiaoerke.modules.payinterface.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.common.bean.HttpRequestUtilBean;
import com.telroza.xiaoerke.common.utils.ApiInvokerException;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.common.web.ApiInvoker;
import com.telroza.xiaoerke.modules.payinterface.service.PriceTransferAccountsInterfaceService;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class PriceTransferAccountsInterfaceServiceImpl implements PriceTransferAccountsInterfaceService {
    private ApiInvoker apiInvoker;

    public ApiInvoker getApiInvoker() {
        return apiInvoker;
    }

    public void setApiInvoker(ApiInvoker apiInvoker) {
        this.apiInvoker = apiInvoker;
    }

    @Override
    public Map<String, Object> priceReward(String appid, String mchid, String nonce_str, String sign, String partnerTradeNo, String openid, String checkName, String amount, String desc, String ip, String parentKey) {
        Map<String, String> param = new HashMap<>();
        param.put("appid", appid);
        param.put("mchid", mchid);
        param.put("nonce_str", nonce_str);
        param.put("sign", sign);
        param.put("partnerTradeNo", partnerTradeNo);
        param.put("openid", openid);
        param.put("checkName", checkName);
        param.put("amount", amount);
        param.put("desc", desc);
        param.put("ip", ip);
        param.put("parentKey", parentKey);
        try {
            HttpRequestUtilBean result = apiInvoker.post("/priceReward.do", param);
            JSONObject jsonObject = result.toJSONObject();
            ApiInvokerException e = apiInvoker.validateResult(jsonObject);
            if (e != null) {
                throw e;
            }
        } catch (Exception e) {
            throw e;
        }
        return ResponseMapBuilder.newBuilder().putSuccess().getResult();
    }

}
