/*
 * Posts WeChat push messages as XML to the /server endpoint and inspects the XML it answers. Every
 * push uses the same signed query string. Each instance uses its own ToUserName account id, so the
 * reply entries it inserts into Mongo apply only to its own messages. Scene QR codes are first
 * created through the program's test endpoints, and their ids then come back inside subscribe and
 * SCAN event keys.
 */
package com.telroza.xiaoerke.modules.haoyun.wechatweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.ContextTest;
import com.telroza.xiaoerke.common.bean.MongoDictionary;

/** 微信服务器推送 /server：接入验证、关注与扫码（程序自建的二维码）、文本关键字回复 */
public class WechatServerTest extends ContextTest {
    /**
     * A fixed timestamp, nonce and signature that the endpoint accepts. Changing any one of them,
     * as the last test does with nonce, makes the check fail.
     */
    private static final String SIGNED = "/hy/mweb/wechat/server?timestamp=1&nonce=1&signature=c8d1af0bc7f94f8caa3e520af3669960f6e4085b";
    @Autowired
    private MongoTemplate mongo;
    private MockMvc mvc;
    /**
     * Unique per instance, so dictionary entries keyed by this account id do not collide with
     * other runs.
     */
    private final String gh = "gh-mw-" + System.nanoTime();

    @Before
    public void setUp() {
        mvc = MockMvcBuilders.webAppContextSetup(wac).build();
    }

    private String push(String url, String type, String body) throws Exception {
        // Builds a minimal push with the given MsgType and extra elements, then decodes the reply
        // bytes as UTF-8 because replies carry Chinese text.
        return new String(mvc.perform(post(url).contentType("text/xml;charset=UTF-8").content("<xml><ToUserName>" + gh + "</ToUserName><FromUserName>o-x</FromUserName>"
                + "<CreateTime>1</CreateTime><MsgType>" + type + "</MsgType>" + body + "</xml>")).andReturn().getResponse().getContentAsByteArray(), "UTF-8");
    }

    private void dict(String key, String subKey, String str1, String str2) {
        // Inserts a dictionary document with the given key, subKey, str1 and str2.
        MongoDictionary d = new MongoDictionary();
        d.setKey(key);
        d.setSubKey(subKey);
        d.setStr1(str1);
        d.setStr2(str2);
        mongo.insert(d);
    }

    @Test
    public void visitorScansTheProgramsQrCodesAndGetsTheirArticle() throws Exception {
        // testqr creates a temporary code and testcqr a permanent one. Each answers with the
        // stored record id and, for testqr, the QR address.
        JSONObject temp = MwebUser.json(mvc.perform(get("/hy/mweb/wechat/testqr").param("code", "welcome@AUTO")
                .param("spare1str", "欢迎").param("spare4str", "http://example.org/a")));
        JSONObject forever = MwebUser.json(mvc.perform(get("/hy/mweb/wechat/testcqr").param("code", "guide@AUTO")
                .param("spare1str", "就诊指南")));
        // The temporary scene is L_<id>_<code>; in the ticket the @ appears URL-encoded as %40.
        String scene = "L_" + temp.getString("id") + "_welcome@AUTO";
        assertTrue(temp.getString("qr"), temp.getString("qr").endsWith("/cgi-bin/showqrcode?ticket=qr-" + scene.replace("@", "%40")));
        // Subscribe carries the scene behind a qrscene_ prefix, while SCAN carries the permanent
        // C_ scene as it is. Both answer with an article titled with the spare1str given when the
        // code was created.
        assertTrue(push(SIGNED, "event", "<Event>subscribe</Event><EventKey>qrscene_" + scene + "</EventKey>").contains("<Title><![CDATA[欢迎]]></Title>"));
        assertTrue(push(SIGNED, "event", "<Event>SCAN</Event><EventKey>C_" + forever.getString("id") + "_guide@AUTO</EventKey>")
                .contains("<Title><![CDATA[就诊指南]]></Title>"));
        // 预登记活动的关注码：回复其文字（Mongo ydj_follow_reply）
        String ydj = MwebUser.json(mvc.perform(get("/hy/wxhuodong/ydjActivity/ydjFollow"))).getString("url");
        // The scene is recovered from the activity's QR URL: the text after qr- is taken (indexOf
        // plus its three characters) and %40 is turned back into @.
        assertTrue(push(SIGNED, "event", "<Event>SCAN</Event><EventKey>" + ydj.substring(ydj.indexOf("qr-") + 3).replace("%40", "@") + "</EventKey>")
                .contains("感谢关注，预登记请点菜单"));
    }

    @Test
    public void repliesComeFromTheAccountsDictionary() throws Exception {
        // wechat_reply_msg for this account holds the subscribe text in str1 and the fallback in
        // str2. wechat_reply_<account> maps a keyword subKey to its reply in str1.
        dict("wechat_reply_msg", gh, "感谢关注", "默认回复");
        dict("wechat_reply_" + gh, "价格", "请看价目表", null);
        assertTrue(push(SIGNED, "event", "<Event>subscribe</Event>").contains("感谢关注"));
        assertTrue(push(SIGNED, "text", "<Content>价格</Content>").contains("请看价目表"));
        // Text with no keyword entry falls back to the default reply.
        assertTrue(push(SIGNED, "text", "<Content>别的</Content>").contains("默认回复"));
    }

    @Test
    public void theReadmesSubscribeGetsTheShippedWelcome() throws Exception {
        // Uses the account id gh, for which this test inserts nothing, and still expects the
        // welcome text.
        String r = new String(mvc.perform(post(SIGNED).contentType("text/xml;charset=UTF-8").content("<xml><ToUserName>gh</ToUserName>"
                + "<FromUserName>o-x</FromUserName><CreateTime>1</CreateTime><MsgType>event</MsgType><Event>subscribe</Event></xml>"))
                .andReturn().getResponse().getContentAsByteArray(), "UTF-8");
        assertTrue(r, r.contains("<Content><![CDATA[感谢关注]]></Content>"));
    }

    @Test
    public void onlySignedRequestsAreAnswered() throws Exception {
        dict("wechat_reply_msg", gh, "感谢关注", "默认回复");
        // With nonce 2 the signature no longer matches, and the reply body is empty.
        assertEquals("", push(SIGNED.replace("nonce=1", "nonce=2"), "event", "<Event>subscribe</Event>"));
        // A signed GET with echostr is answered with the echostr itself, which is how access is
        // verified.
        assertEquals("hi", mvc.perform(get(SIGNED + "&echostr=hi")).andReturn().getResponse().getContentAsString());
    }
}
