/*
 * Drives the knowledge-base article flow across a doctor session and a patient session. A doctor
 * made by s.doctor commits articles through the scavenging back-office endpoint, called via
 * s.refused with its result ignored. The patient then lists, reads, collects and buys those
 * articles under /article. A purchase needs steps in a set order: the doctor sets a price on the
 * doctorArticleId, the patient creates an order, and the buy callback marks it paid. Titles and
 * doctor names carry System.nanoTime so lookups by title don't match rows left by earlier runs.
 */
package com.telroza.xiaoerke.modules.haoyun.usersidespweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.sql.DataSource;

import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.ContextTest;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.haoyun.service.HyArticleBuyService;

/** 知识库文章：医生经扫码后台写文章并定价；患者浏览、收藏、购买 */
public class USpArticleTest extends ContextTest {
    SpAskSupport s;
    String sid;

    @Before
    public void setUp() {
        s = new SpAskSupport(MockMvcBuilders.webAppContextSetup(wac).build());
        sid = SpAskSupport.patient("Fay");
    }

    @Test
    public void patientReadsCollectsAndBuysDoctorsArticle() throws Exception {
        SpAskSupport.Doctor d = s.doctor("DrA" + System.nanoTime(), 30, 100);
        // The repository nav's result id is used as the category for every article this test
        // writes.
        String cat = s.call(sid, "/article/repositoryNav").getJSONObject("result").getString("id");
        String title = "备孕须知" + System.nanoTime();
        // Two articles go into the same category so that the related list for one of them has at
        // least the other.
        for (String t : new String[]{title, title + "二"}) {
            s.refused(d.sid, "/hy/scavenging/articlemanage/commitArticle", "articleVo.title", t, "articleVo.category.id", cat,
                    "articleVo.articleData.content", "正文 &lt;b&gt;");
        }
        // pageSize 2 fetches both articles, but their order is not fixed, so the next line picks
        // the one whose title matches.
        JSONArray list = s.call(sid, "/article/articleList", "categoryId", cat, "pageSize", "2").getJSONObject("result").getJSONArray("list");
        JSONObject a = list.getJSONObject(title.equals(list.getJSONObject(0).getString("title")) ? 0 : 1);
        assertEquals(title, a.getString("title"));
        String id = a.getString("id");
        JSONArray related = s.call(sid, "/article/relatedarticle", "categoryId", cat, "articleId", id).getJSONArray("result");
        // The related list must be non-empty and must not contain the article it was asked about.
        assertTrue(!related.isEmpty() && !related.toString().contains(id));
        // Content sent as "&lt;b&gt;" comes back with each ampersand escaped once more, for
        // example "&lt;" becomes "&#38;lt;".
        assertEquals("正文 &#38;lt;b&#38;gt;", s.call(sid, "/article/articleDetail", "articleId", id).getJSONObject("result").getJSONObject("articleData").getString("content"));
        s.call(sid, "/article/collect", "articleId", id);
        // Collect then removecollect moves the count from 1 to 0.
        assertEquals(1, s.call(sid, "/article/collectarticle").getJSONObject("result").getIntValue("count"));
        s.call(sid, "/article/removecollect", "articleId", id);
        assertEquals(0, s.call(sid, "/article/collectarticle").getJSONObject("result").getIntValue("count"));
        // The price is set by the doctor against doctorArticleId, not the article id the patient
        // uses elsewhere.
        s.call(d.sid, "/hy/doctorspweb/article/setPrice", "id", a.getString("doctorArticleId"), "articlePrice", "9.9");
        JSONObject buy = s.call(sid, "/article/createOrder", "doctorArticleId", a.getString("doctorArticleId")).getJSONObject("result");
        assertEquals(9.9, buy.getDoubleValue("buyPrice"), 0.001);
        // The callback takes the buy record id from createOrder, and afterwards the stored record
        // status must read "10".
        s.call(sid, "/article/buyCallBack", "recordId", buy.getString("id"));
        assertEquals("10", wac.getBean(HyArticleBuyService.class).findById(buy.getString("id")).getStatus());
        assertTrue(s.call(sid, "/article/articlePrice", "articleId", id).getJSONObject("result").getBooleanValue("hasBuy"));
        // Once bought, a second order for the same article is refused with a ZTHZ error code.
        assertTrue(s.refused(sid, "/article/createOrder", "doctorArticleId", a.getString("doctorArticleId")).startsWith("ZTHZ"));
        JSONObject c = s.call(sid, "/article/collectarticle").getJSONObject("result");
        // The count is 1 again with no new collect call after the removal, so the bought article
        // is back in the collection list, now flagged hasBuy with salesVolume 1.
        assertEquals(1, c.getIntValue("count"));
        JSONObject cv = c.getJSONArray("list").getJSONObject(0).getJSONObject("articleVo");
        assertTrue(cv.getBooleanValue("hasBuy"));
        assertEquals(1, cv.getIntValue("salesVolume"));
    }

    @Test // 首页文章：知识库下第三级栏目的文章
    public void homeListsArticlesOfTheThirdLevel() throws Exception {
        SpAskSupport.Doctor d = s.doctor("DrH" + System.nanoTime(), 30, 100);
        String child = "cat-" + IdGen.uuid(), leaf = "cat-" + IdGen.uuid(), title = "三级栏目" + System.nanoTime();
        JdbcTemplate jdbc = new JdbcTemplate(wac.getBean(DataSource.class));
        // Builds a two-level chain under 'cat-repository': child sits under it and leaf under
        // child, which puts leaf at the third level.
        jdbc.update("insert into cms_category (id, parent_id, module, name, sort, del_flag) values (?, 'cat-repository', 'repository', '备孕', 1, '0'),"
                + " (?, ?, 'repository', '饮食', 1, '0')", child, leaf, child);
        // The article is committed straight into the leaf category.
        s.refused(d.sid, "/hy/scavenging/articlemanage/commitArticle", "articleVo.title", title, "articleVo.category.id", leaf, "articleVo.articleData.content", "正文");
        jdbc.update("update cms_article set del_flag = '0' where title = ?", title); // 后台审核通过
        // pageSize 1000 keeps the new article on the first page however many other home articles
        // exist.
        assertTrue(s.call(sid, "/article/homeArticleList", "pageSize", "1000").getJSONObject("result").getString("list").contains(title));
        jdbc.update("delete from cms_category where id in (?, ?)", child, leaf);
    }

    @Test
    public void unknownArticleIsRefused() throws Exception {
        // An unknown doctorArticleId gives this exact code and message; removing an unknown
        // collection only needs a ZTHZ prefix.
        assertEquals("ZTHZ90000055:未找到记录", s.refused(sid, "/article/createOrder", "doctorArticleId", "none"));
        assertTrue(s.refused(sid, "/article/removecollect", "articleId", "none").startsWith("ZTHZ"));
    }
}
