/*
 * Checks the App home and article endpoints through a Mapi client over MockMvc. Articles are saved
 * directly with ArticleServiceImpl, each title carrying a nanoTime tag, and then looked for in the
 * carousel and the paged article list. The carousel answers without a login. queryArticlePage
 * first refuses an anonymous call, and after a new doctor logs in it returns all four tagged
 * articles.
 */
package com.telroza.xiaoerke.modules.haoyun.apiweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.ContextTest;
import com.telroza.xiaoerke.modules.cms.entity.Article;
import com.telroza.xiaoerke.modules.cms.service.impl.ArticleServiceImpl;

/** 首页轮播图只取已发布的 App 轮播文章；文章分页与热门 */
public class MapiHomeTest extends ContextTest {
    @Autowired
    ArticleServiceImpl articles;
    @Autowired
    com.telroza.xiaoerke.modules.haoyun.service.DoctorZHYService zhy;

    /**
     * Saves an article with the given position id and publish status and returns it. The tag in
     * the title lets results of this run be told apart from rows left by other runs.
     */
    Article article(String title, String posid, String status) {
        Article a = new Article();
        a.setTitle(title);
        a.setPosid(posid);
        a.setPublishOrExamineStatus(status);
        articles.save(a);
        return a;
    }

    @Test
    public void carouselShowsPublishedAppPicturesOnly() throws Exception {
        String tag = "t" + System.nanoTime();
        article(tag + "轮播1", "3", "2");
        article(tag + "轮播2", "3", "2");
        article(tag + "未发布", "3", "1");
        article(tag + "普通", "1", "2");
        Mapi app = new Mapi(MockMvcBuilders.webAppContextSetup(wac).build());
        String carousel = app.call("/home/carousel_images").getJSONArray("data").toJSONString();
        // Splitting on the tag gives one more piece than there are matches, so "a TAG b TAG c"
        // gives 3 pieces, which is 2 matches. Only the two articles with posid 3 and status 2 may
        // appear. The JSON ends with "]", so the tag is never the last piece that split would
        // drop.
        assertEquals(2, carousel.split(tag).length - 1);
        assertTrue(carousel.contains(tag + "轮播1"));
        assertEquals("ZTHZ90000005", app.call("/article/queryArticlePage").getString("resultCode"));
        app.login(Mapi.doctor(zhy, "pw123456").getLoginName(), "pw123456");
        JSONObject page = app.call("/article/queryArticlePage", "pageSize", "50").getJSONObject("result");
        assertTrue(page.getIntValue("count") >= 4);
        // The article page holds all four tagged articles, including the unpublished one and the
        // one with the other posid. pageSize 50 leaves room for rows from other runs.
        assertEquals(4, page.getJSONArray("list").toJSONString().split(tag).length - 1);
        assertEquals("0", app.call("/article/tops").getString("resultCode"));
    }
}
