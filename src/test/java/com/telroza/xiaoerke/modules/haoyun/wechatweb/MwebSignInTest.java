package com.telroza.xiaoerke.modules.haoyun.wechatweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.Before;
import org.junit.Test;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.ContextTest;

/** mweb 的微信登录：无用户时经公众号网页授权，按 openid 找到账号并写用户 cookie */
public class MwebSignInTest extends ContextTest {
    private MockMvc mvc;

    @Before
    public void setUp() {
        mvc = MockMvcBuilders.webAppContextSetup(wac).build();
    }

    @Test
    public void patientSignsInThroughWechatAndSeesOwnProfile() throws Exception {
        MwebUser u = new MwebUser().signIn(mvc);
        JSONObject info = MwebUser.json(mvc.perform(get("/hy/mweb/personal/get_personal_info").cookie(u.cookies)));
        assertEquals("o-" + u.x, info.getString("openid"));
        assertEquals("患者" + u.x, info.getJSONObject("user_info").getString("name"));
    }

    @Test
    public void pagesWithoutUserAskForWechatSignInUnlessNeedNotLogin() throws Exception {
        String to = mvc.perform(get("/hy/mweb/user/setInfo")).andExpect(status().isFound()).andReturn().getResponse().getRedirectedUrl();
        assertTrue(to, to.contains("/connect/oauth2/authorize?appid=wx-user-app&redirect_uri="));
        assertEquals("0", MwebUser.json(mvc.perform(post("/hy/mweb/img/upLoadImage"))).getString("resultCode"));
        // 授权过的微信没有绑定账号：不再转授权，答 401
        mvc.perform(get("/hy/mweb/user/setInfo").cookie(MwebUser.signIn(mvc, "/hy/mweb/user/setInfo", "i10-nobody")))
                .andExpect(status().isUnauthorized());
    }
}
