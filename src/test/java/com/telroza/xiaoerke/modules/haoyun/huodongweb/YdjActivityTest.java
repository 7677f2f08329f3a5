/*
 * Drives the pre-registration referral campaign through MockMvc against the full web context. A
 * signed-in sharer gets a share link, and a friend opens it with a WeChat cookie and
 * pre-registers. The friend then signs in and collects coupons, while the sharer is rewarded and
 * notified. Coupon rows are read straight from the database through the autowired DataSource. The
 * notice is found by polling the WeChat message log file, and each test builds its own MockMvc in
 * setUp.
 */
package com.telroza.xiaoerke.modules.haoyun.huodongweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.nio.file.Files;
import java.nio.file.Paths;

import javax.servlet.http.Cookie;
import javax.sql.DataSource;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.ContextTest;
import com.telroza.xiaoerke.modules.haoyun.wechatweb.MwebUser;

/** 预登记活动：老患者分享，好友经分享页预登记，注册后领券，老患者得券并收到通知 */
public class YdjActivityTest extends ContextTest {
    static final String Y = Huodong.P + "/ydjActivity";
    @Autowired
    DataSource ds;
    MockMvc mvc;

    @Before
    public void setUp() {
        mvc = MockMvcBuilders.webAppContextSetup(wac).build();
    }

    /**
     * Builds an 18-character resident ID: the region prefix, then ten digits from nanoTime so each
     * call differs (a repeated card would otherwise be refused), then the sex digit in 17th place
     * and a fixed last character. An odd sexDigit is male and an even one female, so idNo(1) is
     * refused and idNo(2) accepted.
     */
    static String idNo(int sexDigit) {
        return "110101" + String.format("%010d", System.nanoTime() % 10000000000L) + sexDigit + "8";
    }

    /**
     * Posts a pre-registration with a fixed name and hospital; recommender may be null for a
     * registration with no sharer. Returns the parsed reply, whose issuccess, info, yunxuydj or
     * havecardno field the tests read.
     */
    JSONObject save(Cookie[] c, String openid, String cardno, String phone, String recommender) throws Exception {
        return MwebUser.json(mvc.perform(post(Y + "/saveydj").cookie(c).param("name", "李女士").param("cardno", cardno).param("phone", phone)
                .param("intentionHospital", "h1").param("openid", openid).param("recommendUserId", recommender)));
    }

    /**
     * Returns a request attribute the controller set for the view, as text, or null when it was
     * not set, which the coupon check relies on.
     */
    String attr(MvcResult r, String name) {
        Object v = r.getRequest().getAttribute(name);
        return v == null ? null : v.toString();
    }

    @Test
    public void friendPreRegistersFromShareAndBothGetCoupons() throws Exception {
        MwebUser a = new MwebUser().signIn(mvc), b = new MwebUser();
        String share = attr(mvc.perform(get(Y + "/recommend").cookie(Huodong.user(mvc, a, Y + "/recommend"))).andReturn(), "shareUrl");
        assertTrue(share.contains("publisher_user_id=" + a.x));
        // Keeps only the path and query of the absolute share URL so MockMvc can replay it; the
        // query must survive because it carries publisher_user_id.
        String page = share.substring(share.indexOf(Y));
        Cookie[] hb = Huodong.wx(mvc, page, b.x);
        // The URI form makes the query string parse into request parameters instead of being
        // treated as part of the path.
        MvcResult idx = mvc.perform(get(java.net.URI.create(page)).cookie(hb)).andReturn();
        assertEquals("2", attr(idx, "status"));
        assertEquals(a.x, attr(idx, "publisher_user_name"));
        JSONObject r = save(hb, "o-" + b.x, idNo(2), "13912345678", a.x);
        assertEquals("success", r.getString("issuccess"));
        assertEquals("yudengji/ydj_success", mvc.perform(get(Y + "/ydjsuccess").cookie(hb)).andReturn().getModelAndView().getViewName());
        idx = mvc.perform(get(Y + "/index").cookie(hb)).andReturn();
        assertEquals("1", attr(idx, "status"));
        assertEquals("yes", attr(idx, "unsendjiangli"));

        b.signIn(mvc);
        Cookie[] cb = Huodong.user(mvc, b, Y + "/coupon");
        // Once b is signed in, the coupon page issues the pending reward, so the unsendjiangli
        // flag seen before sign-in is gone.
        assertNull(attr(mvc.perform(get(Y + "/coupon").cookie(cb)).andReturn(), "unsendjiangli"));
        JdbcTemplate db = new JdbcTemplate(ds);
        assertEquals("[3000, 20000]", db.queryForList("select price from pay_coupon where user_id=? order by price", Integer.class, b.x).toString());
        // Prices are in hundredths of a yuan: the sharer's 600 and 10000 match the 6 and 100 yuan
        // named in the notice below.
        assertEquals("[600, 10000]", db.queryForList("select price from pay_coupon where user_id=? order by price", Integer.class, a.x).toString());
        // The notice is sent asynchronously, so the log is polled until one line names a.x
        // together with the coupon text.
        await(() -> Files.readAllLines(Paths.get(System.getProperty("wechat.log", "target/wechat-messages.log"))).stream()
                .anyMatch(l -> l.contains(a.x) && l.contains("100元疗程券+6元问医生券")));
        mvc.perform(get(Y + "/coupon").cookie(cb)); // 已领过：不再发
        assertEquals(2, db.queryForList("select price from pay_coupon where user_id=?", Integer.class, b.x).size());
    }

    @Test
    public void saveRefusesWrongDataAndRepeatedCard() throws Exception {
        MwebUser c = new MwebUser();
        Cookie[] hc = Huodong.wx(mvc, Y + "/index", c.x);
        assertEquals("预登记必须为女性", save(hc, "o-" + c.x, idNo(1), "13912345678", null).getString("info"));
        assertEquals("预登记手机号格式不正确", save(hc, "o-" + c.x, idNo(2), "123", null).getString("info"));
        assertEquals("no", save(hc, "o-" + c.x, "123", "13912345678", null).getString("yunxuydj"));
        assertEquals("0", attr(mvc.perform(get(Y + "/index").cookie(hc)).andReturn(), "status"));
        String card = idNo(2);
        save(hc, "o-" + c.x, card, "13912345678", null);
        assertEquals("true", save(hc, "o-" + c.x, card, "13912345678", null).getString("havecardno"));
        assertTrue(MwebUser.json(mvc.perform(get(Y + "/ydjFollow"))).getString("url").startsWith("http"));
        assertTrue(MwebUser.json(mvc.perform(get(Y + "/ydjRecommend"))).getString("url").startsWith("http"));
        assertEquals("yudengji/guanzhu", mvc.perform(get(Y + "/guanzhu").cookie(hc).param("type", "1")).andReturn().getModelAndView().getViewName());
        assertEquals("yudengji/ydj_fail", mvc.perform(get(Y + "/ydjfail").cookie(hc)).andReturn().getModelAndView().getViewName());
    }

    @Test
    public void activitySignInRefusesBadCodeAndForeignTarget() throws Exception {
        String from = java.util.Base64.getEncoder().encodeToString("http://evil.example/x".getBytes("UTF-8"));
        // A valid code signs in, but the Base64 from parameter pointing at a foreign host is not
        // followed; the redirect goes to the site root and the cookie holds o-i20x.
        MvcResult r = mvc.perform(get("/hy/wxhuodong/login/wx_login").param("code", "c-i20x").param("from", from)).andReturn();
        assertEquals("/", r.getResponse().getRedirectedUrl());
        assertTrue(r.getResponse().getCookie("huodongWechatUserInfoKey").getValue().contains("o-i20x"));
        assertEquals(com.telroza.xiaoerke.modules.haoyun.beans.HaoyunErrors.WECHAT_INTERFACE_ERROR,
                MwebUser.error(mvc, get("/hy/wxhuodong/login/wx_login").param("code", "bad").param("from", from)));
    }
}
