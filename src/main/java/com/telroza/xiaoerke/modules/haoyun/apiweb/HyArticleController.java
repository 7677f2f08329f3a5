/*
 * Serves two article endpoints: a paged article list and a top-articles list. queryArticlePage
 * passes an empty Article as the filter to ArticleService.findByPage and returns the page under
 * "result". /tops parses the JSON text from ArticleService.getTops into a fastjson array, so the
 * response carries structured data instead of a string.
 */
package com.telroza.xiaoerke.modules.haoyun.apiweb;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.modules.cms.entity.Article;
import com.telroza.xiaoerke.modules.cms.service.ArticleService;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value="${haoyun.mapi_path}/article")
public class HyArticleController {


    @Autowired
    private ArticleService articleService;

    @ResponseBody
    @RequestMapping(value = "/queryArticlePage", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> queryArticlePage(
            HttpServletRequest request,
            HttpServletResponse response,
            @RequestParam(required = false, value = "pageNo") Integer pageNo,
            @RequestParam(required = false, value = "pageSize") Integer pageSize) {

        // A missing pageNo or pageSize defaults to 1 and 10; an empty Article is passed as the
        // filter.
        Page<Article> page = articleService.findByPage(new Page(pageNo == null ? 1 : pageNo, pageSize == null ? 10 : pageSize), new Article(), true);

        return ResponseMapBuilder.newBuilder().putSuccess().put("result", page).getResult();

    }

    @ResponseBody
    @RequestMapping(value="/tops")
    public Map<String,Object> list(HttpServletRequest request){

        ResponseMapBuilder responseMapBuilder = ResponseMapBuilder.newBuilder();

        String jsonstr = articleService.getTops();


        // getTops returns JSON text; parsing it here puts an array under "data" rather than a
        // quoted string.
        JSONArray jsonObj = JSON.parseArray(jsonstr);


        responseMapBuilder.put("data",jsonObj);

        return responseMapBuilder.putSuccess().getResult();
    }
}
