/*
 * Creates mweb test patients and signs them in through the WeChat authorization round trip. The
 * constructor inserts the user row directly through UserDao; signIn(mvc) then follows the
 * redirects and keeps the resulting cookies for later requests. json and error are helpers the
 * other tests share for reading JSON answers and for unwrapping business errors thrown by
 * controllers.
 */
package com.telroza.xiaoerke.modules.haoyun.wechatweb;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.UUID;

import javax.servlet.http.Cookie;

import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.RequestBuilder;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.web.util.NestedServletException;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.common.bean.IErrorInfo;
import com.telroza.xiaoerke.common.bean.MongoDictionary;

import com.telroza.xiaoerke.common.utils.SpringContextHolder;
import com.telroza.xiaoerke.modules.sys.dao.UserDao;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.service.SystemService;

/** mweb 的患者：账号（openid o-&lt;x&gt;，密码 pw-1，程序没有患者注册）与微信登录后的 cookie */
public class MwebUser {
    /**
     * A random eight-character suffix used as the user id and inside the openid and name, so
     * instances do not clash.
     */
    public final String x = "mw" + UUID.randomUUID().toString().substring(0, 8);
    public final User user = new User();
    /**
     * Null until signIn(mvc) has run.
     */
    public Cookie[] cookies;

    public MwebUser() {
        // The dictionary is seeded first, so a later sign-in finds the app id and secret.
        seed();
        user.setId(x);
        // The login name is 139 followed by nanoTime modulo 10^8, which is not padded. A remainder
        // of 42, for example, gives 13942.
        user.setLoginName("139" + (System.nanoTime() % 100000000));
        user.setName("患者" + x);
        user.setUserType("user");
        user.setOpenid("o-" + x);
        // The password is stored through the service's password hashing, so old-password checks
        // compare against pw-1.
        user.setPassword(SystemService.entryptPassword("pw-1"));
        user.setDelFlag("0");
        user.setCreateBy(new User("0"));
        user.setUpdateBy(new User("0"));
        // The insert happens at once, so constructing an instance writes to the database even if
        // it is never signed in.
        SpringContextHolder.getBean(UserDao.class).insert(user);
    }

    /** 运行中的 Mongo 替身只在启动时读 mongo.json：补上公众号 user 的字典 */
    static void seed() {
        MongoTemplate mongo = SpringContextHolder.getBean(MongoTemplate.class);
        Query q = new Query(Criteria.where("key").is("user"));
        // The entry is written only when no key user exists yet, so any values already present are
        // kept.
        if (!mongo.exists(q, MongoDictionary.class)) {
            mongo.upsert(q, new Update().set("str1", "wx-user-app").set("str2", "wx-user-secret"), MongoDictionary.class);
        }
    }

    /** 应答的 JSON */
    public static JSONObject json(ResultActions r) throws Exception {
        return JSON.parseObject(r.andReturn().getResponse().getContentAsString());
    }

    /** 请求抛出的业务错误 */
    public static IErrorInfo error(MockMvc mvc, RequestBuilder req) throws Exception {
        // A controller error surfaces as a NestedServletException whose cause is cast to
        // BusinessException. A cause of another type ends in ClassCastException, and a request
        // that throws nothing ends in AssertionError.
        try {
            mvc.perform(req);
        } catch (NestedServletException e) {
            return ((BusinessException) e.getCause()).getError();
        }
        throw new AssertionError("no error");
    }

    /** 微信授权页（替身）上 x 同意，跟随跳转直到回到 page；返回带回的 cookie */
    public static Cookie[] signIn(MockMvc mvc, String page, String x) throws Exception {
        seed();
        String to = mvc.perform(get(page)).andReturn().getResponse().getRedirectedUrl();
        // The fragment is dropped before user=x is appended, so the parameter lands in the query.
        // The connection is opened directly, not through MockMvc.
        HttpURLConnection c = (HttpURLConnection) new URL(to.replaceAll("#.*", "") + "&user=" + x).openConnection();
        c.setInstanceFollowRedirects(false);
        // Redirects are not followed, so the callback URL can be read from Location. It is
        // replayed with its path and raw query, which keeps its encoding.
        URI back = new URI(c.getHeaderField("Location"));
        return mvc.perform(get(back.getPath() + "?" + back.getRawQuery())).andReturn().getResponse().getCookies();
    }

    public MwebUser signIn(MockMvc mvc) throws Exception {
        // The first pass returns cookies that carry the WeChat identity. Requesting account_set
        // again with them lets the application resolve the account and set the user cookies that
        // are kept.
        Cookie[] wx = signIn(mvc, "/hy/mweb/personal/account_set", x);
        cookies = mvc.perform(get("/hy/mweb/personal/account_set").cookie(wx)).andReturn().getResponse().getCookies();
        return this;
    }
}
