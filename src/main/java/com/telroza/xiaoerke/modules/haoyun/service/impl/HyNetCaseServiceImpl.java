/*
 * Fetches a page of case records grouped by creator from the remote case API. It posts the
 * identity number, sex and optional paging values through apiInvoker and throws the exception
 * returned by validateResult when it is not null. It then builds a Page from the reply's data
 * object and fills that page's list with HyCaseGroupByCreator beans.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.common.bean.HttpRequestUtilBean;
import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.utils.ApiInvokerException;
import com.telroza.xiaoerke.common.web.ApiInvoker;
import com.telroza.xiaoerke.modules.haoyun.beans.HyCaseGroupByCreator;
import com.telroza.xiaoerke.modules.haoyun.entity.HyCaseMaterial;
import com.telroza.xiaoerke.modules.haoyun.service.HyNetCaseService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HyNetCaseServiceImpl implements HyNetCaseService {


    private ApiInvoker apiInvoker;

    public ApiInvoker getApiInvoker() {
        return apiInvoker;
    }

    public void setApiInvoker(ApiInvoker apiInvoker) {
        this.apiInvoker = apiInvoker;
    }


    @Override
    public Page<HyCaseGroupByCreator> findWithCreateInfo(Page<HyCaseMaterial> page, String idNo, String sex) {
        // A null or blank idNo returns null with no remote call; sex is sent unchecked.
        if (idNo == null || idNo.trim().length() == 0) return null;
        Map<String, String> param = new HashMap<>();
        param.put("idNo", idNo);
        param.put("sex", sex);

        // Only the page number and size are read from the input page. When page is null, no paging
        // parameters are sent.
        if (page != null ) {
            param.put("pageNo", page.getPageNo() + "");
            param.put("pageSize", page.getPageSize() + "");
        }
        HttpRequestUtilBean result = apiInvoker.post("/case/getCasesGroupCreator.do", param);
        JSONObject jsonObject = result.toJSONObject();

        ApiInvokerException e = apiInvoker.validateResult(jsonObject);
        if (e != null) { // 接口调用返回非成功标示
            throw e;
        }

        // The page metadata comes from buildPageByJsonObj on the data object. The list is set only
        // when data holds a list array.
        JSONObject data = jsonObject.getJSONObject("data");
        Page pageRes = apiInvoker.buildPageByJsonObj(data);
        JSONArray list = data.getJSONArray("list");
        if (list != null ) {
            List<HyCaseGroupByCreator> hyCaseGroupByCreators = JSONObject.parseArray(list.toJSONString(), HyCaseGroupByCreator.class);
            pageRes.setList(hyCaseGroupByCreators);
        }
        return pageRes;
    }
}
