/*
 * Drives the mweb personal-profile endpoints through MockMvc on the full web application context,
 * with a new signed-in patient for each test. Each test saves something through one endpoint and
 * reads it back through another, mostly from the get_personal_info JSON. That checks that the
 * different save paths all change the same stored user record.
 */
package com.telroza.xiaoerke.modules.haoyun.wechatweb;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import org.junit.Before;
import org.junit.Test;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.ContextTest;
import com.telroza.xiaoerke.modules.haoyun.beans.HaoyunErrors;
import com.telroza.xiaoerke.modules.sys.entity.User;

/** 个人资料：昵称、基本信息、头像、密码，解除微信绑定 */
public class MwebProfileTest extends ContextTest {
    private MockMvc mvc;
    private MwebUser u;

    @Before
    public void setUp() throws Exception {
        mvc = MockMvcBuilders.webAppContextSetup(wac).build();
        // A new patient is inserted and signed in before every test, so cookies and profile
        // changes never carry over from one test to the next.
        u = new MwebUser().signIn(mvc);
    }

    private JSONObject info() throws Exception {
        // Reads the user_info object of get_personal_info with the patient's cookies. It is called
        // after each save, so assertions see what was stored rather than what was sent.
        return MwebUser.json(mvc.perform(get("/hy/mweb/personal/get_personal_info").cookie(u.cookies))).getJSONObject("user_info");
    }

    @Test
    public void patientEditsProfileAndReadsItBack() throws Exception {
        mvc.perform(post("/hy/mweb/personal/nickname_save").cookie(u.cookies).param("name", "小红"));
        assertEquals("小红", info().getString("name"));
        mvc.perform(post("/hy/mweb/user/update").cookie(u.cookies).param("realName", "王红").param("sex", "2"));
        mvc.perform(post("/hy/mweb/user/updateHead").cookie(u.cookies).param("bucket", "hy-pic").param("key", "head.jpg"));
        JSONObject i = info();
        assertEquals("王红", i.getString("realName"));
        assertEquals("head.jpg", i.getString("photo"));
        // setInfo renders a page rather than JSON, so the user it shows is read from the request
        // attribute the controller set.
        User shown = (User) mvc.perform(get("/hy/mweb/user/setInfo").cookie(u.cookies)).andReturn().getRequest().getAttribute("user");
        assertEquals("王红", shown.getRealName());
    }

    @Test
    public void patientChangesPasswordTwiceOnlyWithTheRightOldOne() throws Exception {
        // The first change goes through personal/password_save from the seeded pw-1. The second,
        // through user/updatePassword, succeeds only because pw-2 is now stored. Reusing pw-2
        // after that must fail with PASSWORD_ERROR.
        mvc.perform(post("/hy/mweb/personal/password_save").cookie(u.cookies).param("old_password", "pw-1").param("new_password", "pw-2"));
        assertEquals("0", MwebUser.json(mvc.perform(post("/hy/mweb/user/updatePassword").cookie(u.cookies)
                .param("oldPassword", "pw-2").param("newPassword", "pw-3"))).getString("resultCode"));
        assertEquals(HaoyunErrors.PASSWORD_ERROR, MwebUser.error(mvc, post("/hy/mweb/user/updatePassword").cookie(u.cookies)
                .param("oldPassword", "pw-2").param("newPassword", "pw-4")));
    }

    @Test
    public void emptyNicknameIsRefusedAndClearOpenIdUnbindsWechat() throws Exception {
        // Both nickname endpoints give the same error code whether the name is missing or is only
        // a space.
        assertEquals("ZTHZ00000004", MwebUser.error(mvc, post("/hy/mweb/user/updateName").cookie(u.cookies)).getCode());
        assertEquals("ZTHZ00000004", MwebUser.error(mvc, post("/hy/mweb/personal/nickname_save").cookie(u.cookies).param("name", " ")).getCode());
        // Clearing the openid unbinds WeChat, and the profile afterwards reports openid as an
        // empty string.
        mvc.perform(post("/hy/mweb/user/clearOpenId").cookie(u.cookies));
        assertEquals("", info().getString("openid"));
    }
}
