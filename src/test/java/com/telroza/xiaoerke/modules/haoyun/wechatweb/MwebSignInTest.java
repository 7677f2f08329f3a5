/*
 * Checks how mweb finds the patient behind a request. A page asked for without a user cookie
 * redirects to the WeChat authorization URL, the callback resolves an openid, and that openid is
 * matched to a stored account. The last test runs the same authorization round trip for another
 * module registered under common_oauth in the Mongo dictionary. That module's return URL receives
 * the WeChat profile as query parameters.
 */
package com.telroza.xiaoerke.modules.haoyun.wechatweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.ContextTest;
import com.telroza.xiaoerke.common.bean.MongoDictionary;

/** mweb 的微信登录：无用户时经公众号网页授权，按 openid 找到账号并写用户 cookie */
public class MwebSignInTest extends ContextTest {
    private MockMvc mvc;
    @Autowired
    private MongoTemplate mongo;

    @Before
    public void setUp() {
        mvc = MockMvcBuilders.webAppContextSetup(wac).build();
    }

    @Test
    public void patientSignsInThroughWechatAndSeesOwnProfile() throws Exception {
        // MwebUser stores openid o-<x> and name 患者<x>, so both expected values follow from x.
        MwebUser u = new MwebUser().signIn(mvc);
        JSONObject info = MwebUser.json(mvc.perform(get("/hy/mweb/personal/get_personal_info").cookie(u.cookies)));
        assertEquals("o-" + u.x, info.getString("openid"));
        assertEquals("患者" + u.x, info.getJSONObject("user_info").getString("name"));
    }

    @Test
    public void pagesWithoutUserAskForWechatSignInUnlessNeedNotLogin() throws Exception {
        // Without cookies, setInfo answers 302 to the authorization URL for the app id seeded in
        // the user dictionary entry.
        String to = mvc.perform(get("/hy/mweb/user/setInfo")).andExpect(status().isFound()).andReturn().getResponse().getRedirectedUrl();
        assertTrue(to, to.contains("/connect/oauth2/authorize?appid=wx-user-app&redirect_uri="));
        // Image upload needs no user, so it answers JSON with resultCode 0 instead of redirecting.
        assertEquals("0", MwebUser.json(mvc.perform(post("/hy/mweb/img/upLoadImage"))).getString("resultCode"));
        // 授权过的微信没有绑定账号：不再转授权，答 401
        mvc.perform(get("/hy/mweb/user/setInfo").cookie(MwebUser.signIn(mvc, "/hy/mweb/user/setInfo", "mw-nobody")))
                .andExpect(status().isUnauthorized());
    }

    @Test
    public void otherModulesGetTheWechatProfileThroughCommonOauth() throws Exception {
        // The common_oauth entry, under a unique subKey, holds the module's return URL in str1 and
        // the account name in str2.
        MongoDictionary m = new MongoDictionary();
        m.setKey("common_oauth");
        m.setSubKey("mwmod" + System.nanoTime());
        m.setStr1("http://example.org/page?a=1");
        m.setStr2("user");
        mongo.insert(m);
        String to = mvc.perform(get("/hy/mweb/wechat/common_oauth").param("module_code", m.getSubKey()).param("param", "p1"))
                .andReturn().getResponse().getRedirectedUrl();
        // The authorization URL is requested outside MockMvc, with the fragment stripped and
        // user=dora appended. Redirects are not followed, so Location, the callback into the
        // application, can be replayed through MockMvc.
        HttpURLConnection c = (HttpURLConnection) new URL(to.replaceAll("#.*", "") + "&user=dora").openConnection();
        c.setInstanceFollowRedirects(false);
        URI back = new URI(c.getHeaderField("Location"));
        to = mvc.perform(get(back.getPath() + "?" + back.getRawQuery())).andReturn().getResponse().getRedirectedUrl();
        // The callback appends param, open_id, nickname and headimageurl to the stored return URL.
        assertTrue(to, to.startsWith("http://example.org/page?a=1&param=p1&open_id=o-dora&nickname=dora&headimageurl=http"));
        // An unknown module code produces no redirect.
        assertEquals(null, mvc.perform(get("/hy/mweb/wechat/common_oauth").param("module_code", "none")).andReturn().getResponse().getRedirectedUrl());
        // wx_auth_bx redirects to wechat.do and carries its own query string over.
        assertEquals("http://localhost:8080/web/wechat.do?a=1", mvc.perform(get("/hy/mweb/wechat/wx_auth_bx?a=1")).andReturn().getResponse().getRedirectedUrl());
    }
}
