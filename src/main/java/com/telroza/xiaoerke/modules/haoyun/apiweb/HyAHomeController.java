/*
 * Serves three JSON endpoints for the home screen: a full feed list, a paged feed and the carousel
 * images. Both feed endpoints read the current user from ApiUserInfo and pass a null id to
 * FeedsInterfaceService when no user is attached. The carousel endpoint queries ArticleService
 * with a fixed position and status filter. Every response is built by ResponseMapBuilder with a
 * success marker, "result" set to "ok" and the payload under "data".
 */
package com.telroza.xiaoerke.modules.haoyun.apiweb;

import com.telroza.xiaoerke.common.bean.ArticlePosEnum;
import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.modules.cms.entity.Article;
import com.telroza.xiaoerke.modules.cms.service.ArticleService;
import com.telroza.xiaoerke.modules.feeds.entity.FeedsMessageCondition;
import com.telroza.xiaoerke.modules.feeds.service.impl.FeedsInterfaceService;
import com.telroza.xiaoerke.modules.haoyun.web.ApiUserInfo;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "${haoyun.mapi_path}/home")
public class HyAHomeController {

    Logger logger = LoggerFactory.getLogger(this.getClass());


    @Autowired
    private FeedsInterfaceService feedsInterfaceService;
    @Autowired
    private ArticleService articleService;


    @ResponseBody
    @RequestMapping(value = "/feed_list")
    public Map<String, Object> feed_list() {

        // uid stays null for an anonymous request, and the feed service receives that null rather
        // than an empty id.
        String uid  =null;
        if(ApiUserInfo.getUser()!=null){
            uid =ApiUserInfo.getUser().getId();
        }
        List<FeedsMessageCondition> list = feedsInterfaceService.getMsgListByCondtion(uid);
        return ResponseMapBuilder.newBuilder().putSuccess().put("result", "ok").put("data", list).getResult();
    }


    @ResponseBody
    @RequestMapping(value = "/feed_page")
    public Map<String, Object> feed_page(
            @RequestParam(value = "pageNo", required = false) Integer pageNo,
            @RequestParam(value = "pageSize", required = false) Integer pageSize) {

        // Missing paging parameters default to page 1 with 20 items. Values that are sent,
        // including zero or negative ones, go to Page unchanged.
        if (pageNo == null) {
            pageNo = 1;
        }
        if (pageSize == null) {
            pageSize = 20;
        }
        Page p = new Page(pageNo, pageSize);
        String uid  =null;
        if(ApiUserInfo.getUser()!=null){
            uid =ApiUserInfo.getUser().getId();
        }
        Page<FeedsMessageCondition> page = feedsInterfaceService.getMsgListByPage(p,uid );
        return ResponseMapBuilder.newBuilder().putSuccess().put("result", "ok").put("data", page).getResult();

    }


    /**
     * Shares the name feed_list with the method above but takes request and response parameters,
     * so Java treats it as an overload; it is reached through /carousel_images.
     */
    @ResponseBody
    @RequestMapping(value = "/carousel_images")
    public Map<String, Object> feed_list(HttpServletRequest request, HttpServletResponse response) {
        Article article = new Article();
        // The Article object serves only as a filter: position APP_PIC and publish-or-examine
        // status "2" select which articles findAllList returns.
        article.setPosid(ArticlePosEnum.APP_PIC.getValue());
        article.setPublishOrExamineStatus("2");
        List<Article> articleList = articleService.findAllList(article);
        return ResponseMapBuilder.newBuilder().putSuccess().put("result", "ok").put("data", articleList).getResult();
    }

}
