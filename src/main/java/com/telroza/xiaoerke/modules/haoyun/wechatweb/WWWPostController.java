/*
 * Exposes the forum's top-post list as JSON for the mobile web path. It reads it through
 * SiteService.getBBSTopsJson and copies its "data" entry into the response only when the service's
 * resultCode is 1.
 */
package com.telroza.xiaoerke.modules.haoyun.wechatweb;

import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.common.utils.NeedNotLogin;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.modules.cms.service.SiteService;

import java.io.IOException;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("${haoyun.mweb_path}/post")
public class WWWPostController {
    @Autowired
    SiteService siteService;

    @RequestMapping(value = "/hotPostList",method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    @NeedNotLogin
    public Map<String, Object> hotArticleList(HttpServletRequest request, HttpServletResponse response) throws IOException {
        JSONObject jsonObject = siteService.getBBSTopsJson();
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        // For any other resultCode the response still reports success but carries no data key.
        if (jsonObject.getInteger("resultCode") == 1) {
            resultBuilder.put("data",jsonObject.get("data"));
        }
        return resultBuilder.putSuccess().getResult();
    }
}
