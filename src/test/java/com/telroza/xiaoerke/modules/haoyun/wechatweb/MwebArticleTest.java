/*
 * Tests the public-account article pages, comments and find-a-doctor endpoints under /hy/mweb,
 * using a signed-in MwebUser and a doctor logged in through SpDoctor. Setup writes its own rows
 * straight into cms_category, cms_article and cms_article_data, with ids suffixed by u.x. Each
 * test therefore sees one fresh category holding two articles by that doctor, with only a1 marked
 * as a top line through posid "1". Requests go through req, which adds the user's cookies and a
 * mobile iPhone User-Agent. json parses the response with MwebUser.json, and page returns the
 * request so a test can read the attributes the controller set. Tests change sort, hits, is_audit
 * and is_display through JdbcTemplate to steer ordering and filtering.
 */
package com.telroza.xiaoerke.modules.haoyun.wechatweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.sql.DataSource;

import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.ContextTest;
import com.telroza.xiaoerke.common.config.Global;
import com.telroza.xiaoerke.modules.cms.entity.Article;
import com.telroza.xiaoerke.modules.haoyun.beans.HaoyunErrors;
import com.telroza.xiaoerke.modules.haoyun.doctorspweb.SpDoctor;
import com.telroza.xiaoerke.modules.sys.entity.Dict;
import com.telroza.xiaoerke.modules.sys.entity.DoctorVo;

/** 公众号的文章（栏目、头条、热门、详情、点赞、关注、收藏）、评论与找专家 */
public class MwebArticleTest extends ContextTest {
    private MockMvc mvc;
    private MwebUser u;
    private SpDoctor d;
    private JdbcTemplate db;
    private String doctorId, cat, a1, a2;

    @Before
    public void articles() throws Exception {
        mvc = MockMvcBuilders.webAppContextSetup(wac).build();
        u = new MwebUser().signIn(mvc);
        d = SpDoctor.login(wac, mvc, "专家" + u.x);
        db = new JdbcTemplate(wac.getBean(DataSource.class));
        // Articles link to the sys_doctor id, which differs from the doctor's sys_user id in
        // d.userId.
        doctorId = db.queryForObject("SELECT id FROM sys_doctor WHERE sys_user_id = ?", String.class, d.userId);
        // 栏目与文章由 CMS 后台录入：a1 上头条（posid），新的排在前面
        cat = "cat-" + u.x;
        a1 = "a1-" + u.x;
        a2 = "a2-" + u.x;
        db.update("INSERT INTO cms_category (id, parent_id, module, name, create_date) VALUES (?, '1', 'article', '备孕攻略', now())", cat);
        for (String a : new String[]{a1, a2}) {
            // The keywords hold u.x, so a relevance search on u.x matches both articles; a == a1
            // compares references, which holds only for the same string object from the loop
            // array.
            db.update("INSERT INTO cms_article (id, category_id, title, keywords, posid, doctor_id, release_to_pc, create_date, update_date)"
                    + " VALUES (?, ?, ?, ?, ?, ?, 0, now(), now())", a, cat, "标题" + a, "试管," + u.x, a == a1 ? "1" : null, doctorId);
            // allow_comment '1' is what the detail page reports as isAllowComment true.
            db.update("INSERT INTO cms_article_data (id, content, allow_comment) VALUES (?, '正文', '1')", a);
        }
    }

    /**
     * The params are name/value pairs, so an odd count throws ArrayIndexOutOfBoundsException when
     * the last name has no value.
     */
    private MockHttpServletRequestBuilder req(String path, String... params) {
        MockHttpServletRequestBuilder r = get("/hy/mweb" + path).cookie(u.cookies).header("User-Agent", "Mozilla/5.0 (iPhone; CPU iPhone OS 10_0 like Mac OS X) Mobile");
        for (int i = 0; i < params.length; i += 2) {
            r.param(params[i], params[i + 1]);
        }
        return r;
    }

    private JSONObject json(String path, String... params) throws Exception {
        return MwebUser.json(mvc.perform(req(path, params)));
    }

    /**
     * Returns the request, not the response, because the assertions read the attributes the
     * controller left on it for the view.
     */
    private HttpServletRequest page(String path, String... params) throws Exception {
        return mvc.perform(req(path, params)).andReturn().getRequest();
    }

    @Test
    public void patientBrowsesCategoriesTopLinesAndHotArticles() throws Exception {
        assertTrue(json("/article/article_advertisement").getJSONArray("result").contains("/static/images/article_ad_1.jpg"));
        // Every advert path must resolve to a resource in the servlet context; getResource returns
        // null for a missing file, and the path is used as the failure message.
        for (Object ad : json("/article/article_advertisement").getJSONArray("result")) {
            assertNotNull(ad.toString(), wac.getServletContext().getResource(ad.toString()));
        }
        // 最新的栏目排在最前，a1 点击最多
        db.update("UPDATE cms_category SET sort = (SELECT m FROM (SELECT MIN(sort) - 1 m FROM cms_category) t) WHERE id = ?", cat);
        // a1 gets the current maximum hits plus one, so it leads the hot list across all articles,
        // not just this category's.
        db.update("UPDATE cms_article SET hits = (SELECT m FROM (SELECT MAX(hits) + 1 m FROM cms_article) t) WHERE id = ?", a1);
        assertEquals(cat, json("/article/category_list").getJSONArray("data").getJSONObject(0).getString("id"));
        assertEquals(2, json("/article/more_list", "category.id", cat).getIntValue("count"));
        assertEquals(2, json("/article/more_raiders", "category.id", cat).getIntValue("count"));
        JSONObject top = json("/article/more_topline", "category.id", cat);
        // Both checks are folded into one string: the first top-line id followed by the count must
        // equal a1 followed by 1, as only a1 has a posid.
        assertEquals(a1 + 1, top.getJSONArray("data").getJSONObject(0).getString("id") + top.getIntValue("count"));
        // The keywords use a full-width comma before u.x; a1 is excluded by id, which leaves a2
        // first.
        assertEquals(a2, json("/article/findListRelevant", "keywords", "x，" + u.x, "id", a1).getJSONArray("data").getJSONObject(0).getString("id"));
        assertEquals(a1, json("/article/hotArticleList").getJSONArray("articles").getJSONObject(0).getString("id"));
        // Two pages are checked in one string: categoryId echoes cat, and isLogin is true because
        // the cookies belong to a signed-in user.
        assertEquals(cat + true, page("/article/all_list", "categoryId", cat).getAttribute("categoryId") + "" + page("/article/all_list").getAttribute("isLogin"));
        assertEquals("h1", page("/article/topline_list", "hospitalId", "h1").getAttribute("hospitalId"));
    }

    @Test
    public void hotPostsAreTheForumsTopPosts() throws Exception {
        // 圈子（论坛服务）里发的帖
        HttpURLConnection post = (HttpURLConnection) new URL(Global.getConfig("circle.bbs.tops_url")).openConnection();
        // setDoOutput with a written body makes HttpURLConnection send a POST carrying a
        // form-encoded title.
        post.setDoOutput(true);
        post.getOutputStream().write(("title=" + URLEncoder.encode("移植后" + u.x, "UTF-8")).getBytes("UTF-8"));
        assertEquals(200, post.getResponseCode());
        assertTrue(String.valueOf(json("/post/hotPostList").get("data")).contains("移植后" + u.x));
    }

    @Test
    public void patientReadsAndLikesAnArticle() throws Exception {
        HttpServletRequest detail = page("/article/detail", "articleId", a2);
        // Opening the detail page counts a view, so the new article reads 1 hit; content and
        // isAllowComment come from the seeded data row.
        assertEquals("1 正文 true", ((Article) detail.getAttribute("detail")).getHits() + " " + ((Article) detail.getAttribute("detail")).getArticleData().getContent() + " " + detail.getAttribute("isAllowComment"));
        mvc.perform(req("/article/thumbUp", "articleId", a2));
        // Liking twice as the same user counts twice, giving praise 2 rather than toggling back to
        // 0.
        mvc.perform(req("/article/thumbUp", "articleId", a2));
        assertEquals(2, json("/article/selectArticle", "articleId", a2).getIntValue("praise"));
        // 小程序里的文章页：相关推荐为同栏目的其他文章
        HttpServletRequest sp = page("/article/spdetail", "articleId", a2, "userId", u.x);
        // a1 is the only other article in the category, so it heads the related list.
        assertEquals(a1, ((java.util.List<Article>) sp.getAttribute("relateList")).get(0).getId());
        // A missing articleId is refused with ZTHZ00000004 on both the like and the detail
        // endpoints.
        assertEquals("ZTHZ00000004", MwebUser.error(mvc, req("/article/thumbUp")).getCode());
        assertEquals("ZTHZ00000004", MwebUser.error(mvc, req("/article/detail")).getCode());
    }

    @Test
    public void patientFollowsTheAuthorAndCollectsArticles() throws Exception {
        mvc.perform(req("/article/follow", "followUserId", d.userId, "followArticleId", a1));
        // After one follow, the count is 2, which matches the two articles seeded for the followed
        // doctor.
        assertEquals(2, json("/article/followPage").getJSONObject("result").getIntValue("count"));
        mvc.perform(req("/article/collect", "collectUserId", d.userId, "collectArticleId", a1));
        mvc.perform(req("/article/spcollect", "articleId", a2, "userId", u.x));
        // The repeated spcollect of a2 does not add a row: a1 plus a2 give a count of 2.
        mvc.perform(req("/article/spcollect", "articleId", a2, "userId", u.x));
        assertEquals(2, json("/article/collectPage").getJSONObject("result").getIntValue("count"));
        // 没登录的人凭 userId 删不了、也加不了别人的收藏
        assertEquals(HaoyunErrors.NO_AUTHORITY, MwebUser.error(mvc, get("/hy/mweb/article/spremovecollect").param("articleId", a2).param("userId", u.x)));
        assertEquals(HaoyunErrors.NO_AUTHORITY, MwebUser.error(mvc, get("/hy/mweb/article/spcollect").param("articleId", a1).param("userId", u.x)));
        assertEquals(2, json("/article/collectPage").getJSONObject("result").getIntValue("count"));
        mvc.perform(req("/article/spremovecollect", "articleId", a2, "userId", u.x));
        assertEquals(a1, json("/article/collectPage").getJSONObject("result").getJSONArray("list").getJSONObject(0).getString("id"));
        // Removing a2 a second time fails with ZTHZ00000001 because it is no longer collected.
        assertEquals("ZTHZ00000001", MwebUser.error(mvc, req("/article/spremovecollect", "articleId", a2, "userId", u.x)).getCode());
        // 再点一次“关注”为取消
        mvc.perform(req("/article/follow", "followUserId", d.userId, "followArticleId", a1));
        assertEquals(0, json("/article/followPage").getJSONObject("result").getIntValue("count"));
        assertEquals("ZTHZ00000004", MwebUser.error(mvc, req("/article/collect", "collectUserId", d.userId)).getCode());
    }

    @Test
    public void patientCommentsOnArticles() throws Exception {
        mvc.perform(req("/comment/save_comment", "contentId", a1, "comment", "有用"));
        // Two comments on a1 give a list count of 2 and an article comment counter of 2.
        mvc.perform(req("/comment/save_comment", "contentId", a1, "comment", "谢谢医生"));
        JSONObject list = json("/comment/more_list", "contentId", a1);
        assertEquals(2, list.getIntValue("count"));
        assertTrue(list.toString().contains("\"谢谢医生\""));
        assertEquals(2, json("/article/selectArticle", "articleId", a1).getIntValue("comment"));
        assertEquals(a1, page("/comment/comment_list", "contentId", a1).getAttribute("contentId"));
        // 需要审核的栏目：评论待审核，不显示
        db.update("UPDATE cms_category SET is_audit = '1' WHERE id = ?", cat);
        mvc.perform(req("/comment/save_comment", "contentId", a2, "comment", "待审"));
        assertEquals(0, json("/comment/more_list", "contentId", a2).getIntValue("count"));
        // Saving a comment with no contentId is refused with ZTHZ90000025.
        assertEquals("ZTHZ90000025", MwebUser.error(mvc, req("/comment/save_comment", "comment", "没有文章")).getCode());
    }

    @Test
    public void patientFindsADoctorAndReadsTheDoctorsArticles() throws Exception {
        mvc.perform(d.req("/doctor/updateInfo", "openGraphicOrder", "true")); // 医生在小程序里开通图文咨询
        assertEquals(3, ((java.util.List<?>) page("/seekDoctor/askDoctor").getAttribute("array")).size());
        JSONObject found = json("/seekDoctor/selectDoctorList", "pageNo", "0", "pageSize", "10", "queryStr", "专家" + u.x);
        // searchisnot is "0" when the search finds someone, and the doctor is the first hit; an
        // unknown name gives "1".
        assertEquals("0 " + doctorId, found.getString("searchisnot") + " " + found.getJSONObject("page").getJSONArray("list").getJSONObject(0).getString("id"));
        assertEquals("1", json("/seekDoctor/selectDoctorList", "pageNo", "0", "pageSize", "10", "queryStr", "无此人" + u.x).getString("searchisnot"));
        // 后台设置：医生显示在专家列表，医生所在医院的城市
        db.update("UPDATE sys_doctor SET is_display = 'display' WHERE id = ?", doctorId);
        db.update("INSERT INTO sys_hospital (id, name, city_name) VALUES (?, '妇幼', '上海')", "h-" + d.phone);
        assertEquals("上海", ((java.util.List<Dict>) page("/seekDoctor/seekDoctorList").getAttribute("city_list")).get(0).getLabel());
        JSONObject list = json("/seekDoctor/seekDoctorAJAXList", "pageNo", "0", "pageSize", "500", "city_name", "上海", "department", "生殖科");
        assertTrue(list.toString().contains(doctorId));
        // Filtering by another city must leave this doctor out.
        assertTrue(!json("/seekDoctor/seekDoctorAJAXList", "pageNo", "0", "pageSize", "500", "city_name", "北京").toString().contains(doctorId));
        HttpServletRequest detail = page("/seekDoctor/doctorDetail", "id", doctorId);
        // articleAllSize is 2 for the two seeded articles, and doctorHeadLines has 1 entry because
        // only a1 has a posid.
        assertEquals("专家" + u.x + " 2 1", ((DoctorVo) detail.getAttribute("doctorVo")).getName() + " " + detail.getAttribute("articleAllSize")
                + " " + ((java.util.List<?>) detail.getAttribute("doctorHeadLines")).size());
        assertEquals(2, json("/seekDoctor/seekDoctorArticleAJAXList", "doctorId", doctorId, "pageNo", "0").getJSONObject("page").getIntValue("count"));
        // a1 is first in the doctor's article list.
        assertEquals(a1, json("/seekDoctor/more_list", "doctorId", doctorId).getJSONArray("data").getJSONObject(0).getString("id"));
        assertEquals(doctorId, page("/seekDoctor/doctorArticleList", "doctorId", doctorId).getAttribute("doctorId"));
        assertEquals("0", json("/seekDoctor/orderStatus").getString("resultCode"));
    }
}
