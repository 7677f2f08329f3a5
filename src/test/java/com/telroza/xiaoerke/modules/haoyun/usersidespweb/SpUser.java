package com.telroza.xiaoerke.modules.haoyun.usersidespweb;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.common.config.Global;
import com.telroza.xiaoerke.common.utils.HttpRequestUtil;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.haoyun.service.HySpUserSession;
import com.telroza.xiaoerke.modules.sys.dao.UserDao;
import com.telroza.xiaoerke.modules.sys.entity.User;

import java.util.Date;

import org.springframework.context.ApplicationContext;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/**
 * A patient logged into the user mini program (${haoyun.userside_path}). The program holds no login
 * endpoint of its own for it, so this does what that login does: the wx.login code goes to
 * jscode2session (the WeChat stand-in), the patient is kept in sys_user with that openid, and
 * HySpUserSession issues the sid that the app sends as parameter "sid".
 */
public class SpUser {
    public final User user;
    public final String sid;
    private final MockMvc mvc;

    private SpUser(User user, String sid, MockMvc mvc) {
        this.user = user;
        this.sid = sid;
        this.mvc = mvc;
    }

    public static SpUser login(WebApplicationContext wac, String name) throws Exception {
        String x = name + IdGen.uuid().substring(0, 8);
        JSONObject s = JSON.parseObject(HttpRequestUtil.get(Global.getConfig("wechat.api_url")
                + "/sns/jscode2session?appid=sp&secret=sp&js_code=c-" + x + "&grant_type=authorization_code"));
        User u = new User(IdGen.uuid(), "138" + (System.nanoTime() % 100000000 + 100000000L) % 100000000);
        u.setMobile(u.getLoginName());
        u.setName(name);
        u.setUserType("user");
        u.setOpenid(s.getString("openid"));
        u.setCreateDate(new Date());
        ApplicationContext ctx = wac;
        ctx.getBean(UserDao.class).insert(u);
        String sid = ctx.getBean(HySpUserSession.class).setUser(u);
        return new SpUser(u, sid, MockMvcBuilders.webAppContextSetup(wac).build());
    }

    /** The same user sending another sid. */
    public SpUser withSid(String other) {
        return new SpUser(user, other, mvc);
    }

    /** POSTs to the mini program's path (after /hy/usersidespweb) with the sid and the given name/value pairs. */
    public JSONObject call(String path, String... params) throws Exception {
        return send(post(Global.getConfig("haoyun.userside_path") + path), params);
    }

    public JSONObject send(MockHttpServletRequestBuilder req, String... params) throws Exception {
        req.param("sid", sid);
        for (int i = 0; i < params.length; i += 2) {
            req.param(params[i], params[i + 1]);
        }
        return JSON.parseObject(mvc.perform(req).andReturn().getResponse().getContentAsString());
    }

    /** The "code:desc" of the business error the call is answered with (JSON, as the app API's). */
    public String fails(String path, String... params) throws Exception {
        JSONObject r = call(path, params);
        if ("0".equals(r.getString("resultCode"))) {
            throw new AssertionError(path + " did not fail");
        }
        return r.getString("resultCode") + ":" + r.getString("resultMsg");
    }
}
