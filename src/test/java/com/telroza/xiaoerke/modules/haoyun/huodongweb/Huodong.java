/*
 * Logs a visitor into the activity pages as WeChat authorization would. Opening a page redirects
 * to an authorization URL, which is called over real HTTP with the visitor's id appended. The
 * Location it answers is then replayed into MockMvc to reach wx_login and collect the cookies that
 * wx_login sets. user adds a signed-in MwebUser's own cookies, so the visitor counts as both
 * activity visitor and patient.
 */
package com.telroza.xiaoerke.modules.haoyun.huodongweb;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.servlet.http.Cookie;

import org.apache.commons.lang3.ArrayUtils;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.test.web.servlet.MockMvc;

import com.alibaba.fastjson.JSON;
import com.telroza.xiaoerke.common.bean.MongoDictionary;
import com.telroza.xiaoerke.common.utils.SpringContextHolder;
import com.telroza.xiaoerke.modules.haoyun.wechatweb.MwebUser;

/** 活动页（/hy/wxhuodong）的访客：活动的微信授权（/login/wx_login）写的 cookie，有账号的再加 mweb 登录的 cookie */
class Huodong {
    static final String P = "/hy/wxhuodong";

    /** x 打开 page，经微信授权页（替身）回到活动的 wx_login；返回活动微信 cookie */
    static Cookie[] wx(MockMvc mvc, String page, String x) throws Exception {
        // 运行中的 Mongo 替身只在启动时读 mongo.json：补上活动的字典
        MongoTemplate mongo = SpringContextHolder.getBean(MongoTemplate.class);
        // Only entries whose key starts with "ydj" are added, each checked by key alone. Entries
        // already present are skipped, so repeat calls insert nothing.
        for (MongoDictionary d : JSON.parseObject(new String(Files.readAllBytes(Paths.get("src/main/resources/db/mongo.json")), "UTF-8"))
                .getJSONArray("mongoDictionary").toJavaList(MongoDictionary.class)) {
            if (d.getKey().startsWith("ydj") && !mongo.exists(new Query(Criteria.where("key").is(d.getKey())), MongoDictionary.class)) {
                mongo.insert(d);
            }
        }
        // The page must answer with a redirect; without one, to is null and the next step throws.
        String to = mvc.perform(get(page)).andReturn().getResponse().getRedirectedUrl();
        // The fragment is cut before "&user=" is appended, since anything after "#" never reaches
        // the server. The URL must already hold a query for "&" to join it.
        HttpURLConnection c = (HttpURLConnection) new URL(to.replaceAll("#.*", "") + "&user=" + x).openConnection();
        // Redirects are not followed so the Location header can be read and sent to MockMvc
        // instead of the network.
        c.setInstanceFollowRedirects(false);
        URI back = new URI(c.getHeaderField("Location")); // from 是 Base64，带 %3D：按原样请求
        // Raw path and raw query are reused so percent-encoded characters reach the controller
        // still encoded.
        return mvc.perform(get(new URI(back.getRawPath() + "?" + back.getRawQuery()))).andReturn().getResponse().getCookies();
    }

    /** 患者 u（已在 mweb 登录）的活动 cookie 与用户 cookie */
    static Cookie[] user(MockMvc mvc, MwebUser u, String page) throws Exception {
        return ArrayUtils.addAll(wx(mvc, page, u.x), u.cookies);
    }
}
