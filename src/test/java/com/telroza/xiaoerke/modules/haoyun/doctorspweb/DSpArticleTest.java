/*
 * Tests the doctor mini-program's knowledge base: listing, detail, related articles, collecting,
 * and an expert article priced by one doctor and bought by another. Before each test two doctors
 * log in. One category with two articles, a1 and a2, is written into the CMS tables, plus a
 * hy_doctor_article row offering a2 by the author at price 5. All of these ids end in the author's
 * phone. The purchase test follows the order from createOrder through buyCallBack to the reader's
 * collection and then the author's account entries.
 */
package com.telroza.xiaoerke.modules.haoyun.doctorspweb;

import static com.telroza.xiaoerke.modules.haoyun.doctorspweb.SpDoctor.error;
import static com.telroza.xiaoerke.modules.haoyun.doctorspweb.SpDoctor.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.sql.DataSource;

import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.ContextTest;

/** 医生小程序的知识库：文章列表、详情、收藏、专家文章定价与购买 */
public class DSpArticleTest extends ContextTest {
    private MockMvc mvc;
    /**
     * author owns the priced article; reader browses, collects and buys.
     */
    private SpDoctor author, reader;
    /**
     * cat, a1 and a2 are the CMS category and article ids; da is the hy_doctor_article row that
     * prices a2.
     */
    private String cat, a1, a2, da;

    @Before
    public void articles() throws Exception {
        mvc = MockMvcBuilders.webAppContextSetup(wac).build();
        author = SpDoctor.login(wac, mvc, "孙医生");
        reader = SpDoctor.login(wac, mvc, "周医生");
        // 知识库的栏目与文章由 CMS 后台录入
        JdbcTemplate db = new JdbcTemplate(wac.getBean(DataSource.class));
        cat = "cat-" + author.phone;
        a1 = "a1-" + author.phone;
        a2 = "a2-" + author.phone;
        da = "da-" + author.phone;
        db.update("INSERT INTO cms_category (id, parent_id, module, name, create_date) VALUES (?, '1', 'repository', '试管知识', now())", cat);
        for (String a : new String[]{a1, a2}) {
            db.update("INSERT INTO cms_article (id, category_id, title, create_date) VALUES (?, ?, ?, now())", a, cat, "标题" + a);
            // cms_article_data shares its id with the article and holds a body that is already
            // HTML-escaped, &lt;p&gt;正文.
            db.update("INSERT INTO cms_article_data (id, content) VALUES (?, '&lt;p&gt;正文')", a);
        }
        // Status '0', price 5; the pricing test raises it to 8 through setPrice.
        db.update("INSERT INTO hy_doctor_article (id, article_id, doctor_user_id, article_price, status, add_time) VALUES (?, ?, ?, 5, '0', now())", da, a2, author.userId);
    }

    @Test
    public void doctorReadsAndCollectsArticles() throws Exception {
        assertTrue(json(mvc, reader.req("/article/repositoryNav")).getJSONObject("result").getString("id") != null);
        assertEquals(2, json(mvc, reader.req("/article/articleList", "categoryId", cat)).getJSONObject("result").getIntValue("count"));
        JSONObject detail = json(mvc, reader.req("/article/articleDetail", "articleId", a1)).getJSONObject("result");
        // The detail returns the stored body with its '&' escaped once more as &#38;, and hits is
        // 1 after this first read.
        assertEquals("&#38;lt;p&#38;gt;正文 1", detail.getJSONObject("articleData").getString("content") + " " + detail.getIntValue("hits"));
        JSONObject related = json(mvc, reader.req("/article/relatedarticle", "categoryId", cat, "articleId", a1));
        // The first related entry is a2, the category's only other article.
        assertEquals(a2, related.getJSONArray("result").getJSONObject(0).getString("id"));
        mvc.perform(reader.req("/article/collect", "articleId", a1));
        // Collecting the same article twice still leaves a single entry, as the count of 1 below
        // shows.
        mvc.perform(reader.req("/article/collect", "articleId", a1));
        assertEquals(1, json(mvc, reader.req("/article/collectarticle")).getJSONObject("result").getIntValue("count"));
        mvc.perform(reader.req("/article/removecollect", "articleId", a1));
        assertEquals(0, json(mvc, reader.req("/article/collectarticle")).getJSONObject("result").getIntValue("count"));
        // Removing an article that is no longer collected gives ZTHZ00000001.
        assertEquals("ZTHZ00000001", error(mvc, reader.req("/article/removecollect", "articleId", a1)));
        assertEquals("ZTHZ00000004", error(mvc, reader.req("/article/articleDetail")));
    }

    @Test
    public void expertPricesAnArticleAndAnotherDoctorBuysIt() throws Exception {
        mvc.perform(author.req("/article/setPrice", "id", da, "articlePrice", "8"));
        // real_name is set before the purchase because the author's income entry is expected to
        // read 用户孙实名的文章收款, which contains this name.
        new JdbcTemplate(wac.getBean(DataSource.class)).update("UPDATE sys_user SET real_name = '孙实名' WHERE id = ?", author.userId);
        JSONObject mine = json(mvc, author.req("/article/expertarticle")).getJSONObject("result");
        assertEquals(1, mine.getIntValue("count"));
        assertEquals(8.0, mine.getJSONArray("list").getJSONObject(0).getDoubleValue("articlePrice"), 0);
        JSONObject price = json(mvc, reader.req("/article/articlePrice", "articleId", a2)).getJSONObject("result");
        // articlePrice is looked up by CMS article id (a2) and answers with the doctor-article id
        // da and the current price.
        assertEquals(da + " 8.0", price.getString("doctorArticleId") + " " + price.getDouble("articlePrice"));
        JSONObject buy = json(mvc, reader.req("/article/createOrder", "doctorArticleId", da)).getJSONObject("result");
        // A new order has status "0" and buyPrice 8.0, the price after setPrice.
        assertEquals("0 8.0", buy.getString("status") + " " + buy.getDouble("buyPrice"));
        mvc.perform(reader.req("/article/buyCallBack", "recordId", buy.getString("id")));
        // After the callback the bought article counts in the reader's collection.
        assertEquals(1, json(mvc, reader.req("/article/collectarticle")).getJSONObject("result").getIntValue("count"));
        // A second order for an article already bought gives ZTHZ90000058, while an unknown
        // doctor-article id ("none") below gives ZTHZ90000055.
        assertEquals("ZTHZ90000058", error(mvc, reader.req("/article/createOrder", "doctorArticleId", da)));
        // 作者入账
        await(() -> json(mvc, author.req("/account/acccount_detail_page")).getJSONObject("data").getIntValue("count") == 1);
        assertEquals("用户孙实名的文章收款", json(mvc, author.req("/account/acccount_detail_page")).getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("thisSource"));
        assertEquals("ZTHZ90000055", error(mvc, reader.req("/article/createOrder", "doctorArticleId", "none")));
    }
}
