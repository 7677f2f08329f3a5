/*
 * Tests App endpoints that depend on services outside the web layer: home feed messages, WeChat
 * Pay prepay orders and their result notices, and push device registration. A new doctor logs in
 * before each test. Feed messages are published through FeedsInterfaceService, and pay settings
 * are inserted into MongoDB. Pay notices are forwarded to a local HttpServer that records their
 * bodies. Push calls are checked by reading the last lines of target/push.log.
 */
package com.telroza.xiaoerke.modules.haoyun.apiweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.commons.io.IOUtils;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;
import com.telroza.xiaoerke.ContextTest;
import com.telroza.xiaoerke.common.bean.MongoDictionary;
import com.telroza.xiaoerke.common.utils.JsApiTicketUtil;
import com.telroza.xiaoerke.common.utils.PayUtils;
import com.telroza.xiaoerke.modules.feeds.service.impl.FeedsInterfaceService;
import com.telroza.xiaoerke.modules.feeds.entity.FeedsMessageVo;
import com.telroza.xiaoerke.modules.haoyun.service.DoctorZHYService;
import com.telroza.xiaoerke.modules.sys.entity.User;

/** App 的首页消息、微信支付预付单、推送设备（经 stubs/ 的接口替身与微信支付替身） */
public class MapiServiceTest extends ContextTest {
    @Autowired
    DoctorZHYService zhy;
    @Autowired
    FeedsInterfaceService feeds;
    @Autowired
    MongoTemplate mongo;
    Mapi app;
    User doctor;

    @Before
    public void setUp() throws Exception {
        app = new Mapi(MockMvcBuilders.webAppContextSetup(wac).build());
        doctor = Mapi.doctor(zhy, "pw123456");
        app.login(doctor.getLoginName(), "pw123456");
    }

    @Test
    public void doctorReadsHomeFeedAndDeletesOne() throws Exception {
        // Two graphic messages are published for the doctor. Appending the doctor id makes the
        // order ids unique to this run.
        for (String order : new String[] {"g1", "g2"}) {
            FeedsMessageVo m = new FeedsMessageVo();
            m.setUserId(doctor.getId());
            m.setType("graphic");
            m.setContentJson("{\"orderid\":\"" + order + doctor.getId() + "\"}");
            feeds.publishMsg(m);
        }
        JSONObject r = app.call("/home/feed_list");
        assertEquals(r.toJSONString(), 2, r.getJSONArray("data").size());
        String id = r.getJSONArray("data").getJSONObject(0).getString("id");
        assertEquals("0", app.call("/consultation/delfeedmsg", "feedid", id).getString("resultCode"));
        r = app.call("/home/feed_page", "pageNo", "1", "pageSize", "10");
        // After deleting one of the two messages, the paged feed counts 1.
        assertEquals(r.toJSONString(), 1, r.getJSONObject("data").getIntValue("count"));
    }

    @Test
    public void miniProgramGetsPrepayIdAndOrderStaysUnpaid() throws Exception {
        // getPrepayId is given this document's key as mongoKey and reads the pay settings str1,
        // str3 and str4 from it. The doctor id in the key keeps runs apart.
        MongoDictionary mp = new MongoDictionary();
        mp.setKey("mapi_pay_" + doctor.getId());
        mp.setStr1("wx-app");
        mp.setStr3("mch-1");
        mp.setStr4("partnerkey");
        mongo.insert(mp);
        String trade = "T" + doctor.getId(), r = null;
        // 订单的回调地址：测试收下支付结果通知的转发
        StringBuffer notified = new StringBuffer();
        HttpServer order = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        order.createContext("/", ex -> {
            notified.append(IOUtils.toString(ex.getRequestBody(), "UTF-8"));
            // A length of -1 sends the 200 with no body.
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        order.start();
        for (int i = 0; i < 2; i++) { // 第二次取回已存的预付单；付款的患者不带医生的 sid
            r = app.mvc.perform(org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post(Mapi.P + "/pay/getPrepayId")
                    .param("openid", "o-" + doctor.getLoginName()).param("body", "图文咨询").param("totalFee", "100")
                    .param("notifyUrl", "http://127.0.0.1:" + order.getAddress().getPort() + "/paid")
                    .param("outTradeNo", trade).param("mongoKey", mp.getKey())).andReturn().getResponse().getContentAsString();
            // Both calls must return the same prepay id, built from the trade number. r keeps the
            // second reply, whose payUrlRecordId becomes the notice's attach.
            assertTrue(r, r.contains("prepay_id=wx-" + trade));
        }
        // 测试发出的付款通知（微信支付的 XML）经队列存下并转给订单的回调；不带签名的通知不转
        SortedMap<Object, Object> paid = new TreeMap<>();
        paid.put("return_code", "SUCCESS");
        paid.put("attach", JSON.parseObject(r).getString("payUrlRecordId"));
        // The first notice carries a different trade number and no sign.
        paid.put("out_trade_no", "U" + trade);
        app.mvc.perform(org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post(Mapi.P + "/pay/spPayRedirect.do").content(JsApiTicketUtil.getRequestXml(paid)));
        paid.put("out_trade_no", trade);
        // out_trade_no is set before signing so the sign covers the final value. The sign is
        // computed while the map holds no sign entry.
        paid.put("sign", PayUtils.PayCallbackSign(paid));
        app.mvc.perform(org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post(Mapi.P + "/pay/spPayRedirect.do").content(JsApiTicketUtil.getRequestXml(paid)));
        await(() -> notified.toString().contains("\"out_trade_no\":\"" + trade + "\"") && notified.toString().contains("\"sign\""));
        // The await only waits for the signed notice. The unsigned one was posted earlier and must
        // not be in the forwarded bodies.
        assertFalse(notified.toString(), notified.toString().contains("U" + trade));
        order.stop(0);
    }

    @Test
    public void appRegistersDeviceForPushAndClearsIt() throws Exception {
        String dev = "dev-" + doctor.getId();
        assertEquals("0", app.call("/send/saveEquipment", "deviceNumbers", dev, "alias", doctor.getId(), "type", "ios", "appVersion", "1.0").getString("resultCode"));
        assertEquals("0", app.call("/send/push", "alias", doctor.getId(), "type", "ios", "title", "新订单", "content", "您有新的会诊订单").getString("resultCode"));
        assertEquals("0", app.call("/send/clearEquipment", "deviceNumbers", dev, "alias", doctor.getId()).getString("resultCode"));
        app.call("/send/push", "alias", doctor.getId(), "type", "ios", "title", "再次", "content", "x");
        List<String> log = Files.readAllLines(Paths.get("target/push.log"));
        // The last two log lines are the two pushes in the order sent: the first while the device
        // was saved, the second after it was cleared.
        JSONObject first = JSON.parseObject(log.get(log.size() - 2)), second = JSON.parseObject(log.get(log.size() - 1));
        assertEquals(dev, first.getString("devices"));
        assertEquals("新订单", first.getString("title"));
        assertEquals("", second.getString("devices"));
        // Saving a device without an alias is refused.
        assertEquals("ZTHZ00000004", app.call("/send/saveEquipment", "deviceNumbers", dev, "type", "ios").getString("resultCode"));
    }
}
