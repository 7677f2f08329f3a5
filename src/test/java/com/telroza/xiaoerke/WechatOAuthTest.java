/*
 * Runs the WeChat web authorization round trip. It seeds a MongoDB dictionary entry, asks the
 * program for the authorize redirect, and calls the authorization page with a chosen user. It then
 * replays the callback through MockMvc and reads the openid back from the cookies the callback
 * set. Instead of extending ContextTest, it repeats the same context hierarchy itself.
 */
package com.telroza.xiaoerke;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

import com.telroza.xiaoerke.common.bean.MongoDictionary;
import com.telroza.xiaoerke.common.utils.WeixinUtil;

/**
 * 微信网页授权：程序把用户送到授权页（设置 wechat.open_url，stubs/ 的替身），带回的 code 经
 * WeixinUtil 换成该用户的 openid，写入 cookie 后跳回原页面
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextHierarchy({
        @ContextConfiguration(name = "root", locations = "classpath:spring-context.xml"),
        @ContextConfiguration(name = "mvc", locations = "classpath:spring-mvc.xml")})
public class WechatOAuthTest {
    @Autowired
    private WebApplicationContext wac;
    @Autowired
    private MongoTemplate mongoTemplate;

    @Test
    public void oauthCodeBecomesTheUsersOpenid() throws Exception {
        // The entry's key is what the mongoKey request parameter names; str1 and str2 carry the
        // values the authorization uses for that app.
        MongoDictionary app = new MongoDictionary();
        app.setKey("oauth_test_app");
        app.setStr1("wx-test-app");
        app.setStr2("secret");
        mongoTemplate.insert(app);
        try {
            MockMvc mvc = MockMvcBuilders.webAppContextSetup(wac).build();
            String authorize = mvc.perform(get("/hy/mweb/wechat/authorize").param("url", "/hy/mweb/home")
                    .param("mongoKey", "oauth_test_app").param("tokenKey", "user")).andReturn().getResponse().getRedirectedUrl();
            // 用户 carol 在授权页同意
            HttpURLConnection c = (HttpURLConnection) new URL(authorize.replaceAll("#.*", "") + "&user=carol").openConnection();
            // Redirects are not followed, so the Location header, which is the callback into the
            // program, can be replayed through MockMvc.
            c.setInstanceFollowRedirects(false);
            URI back = new URI(c.getHeaderField("Location"));
            // The path and the raw query are rejoined so the still-encoded parameters reach the
            // controller unchanged.
            MockHttpServletResponse res = mvc.perform(get(back.getPath() + "?" + back.getRawQuery())).andReturn().getResponse();
            assertEquals("/hy/mweb/home", res.getRedirectedUrl());
            MockHttpServletRequest next = new MockHttpServletRequest();
            next.setCookies(res.getCookies());
            // Cookies from the callback response are copied onto a fresh request, which is all
            // WeixinUtil reads here; user carol at the page yields openid o-carol.
            assertEquals("o-carol", WeixinUtil.getWechatUserInfoFromCookie(next).getOpenid());
        } finally {
            // The seeded entry is removed whatever the outcome, so reruns insert it afresh.
            mongoTemplate.remove(new Query(Criteria.where("key").is("oauth_test_app")), MongoDictionary.class);
        }
    }
}
