/*
 * Exercises the /reward endpoints for one new doctor user. A coupon reward is recorded at once. A
 * cash reward is recorded with the user's openid, but its payout reports failure until the
 * ApiInvoker of PriceTransferAccountsInterfaceServiceImpl points at a local HttpServer that
 * answers resultCode 0. The original invoker is put back in finally so the shared bean is left as
 * found. Reading a reward by id needs a login; afterwards the cash record is returned and the
 * coupon record is refused.
 */
package com.telroza.xiaoerke.modules.haoyun.apiweb;

import static org.junit.Assert.assertEquals;

import java.net.InetSocketAddress;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;
import com.telroza.xiaoerke.ContextTest;
import com.telroza.xiaoerke.common.web.ApiInvoker;
import com.telroza.xiaoerke.modules.payinterface.service.impl.PriceTransferAccountsInterfaceServiceImpl;
import com.telroza.xiaoerke.modules.haoyun.service.DoctorZHYService;
import com.telroza.xiaoerke.modules.sys.entity.User;

/** 活动奖励：优惠券奖励发放并可查；现金奖励经企业付款（替身不付款）记为失败，领取重试仍失败，付款到账时领取成功 */
public class MapiRewardTest extends ContextTest {
    @Autowired
    DoctorZHYService zhy;

    @Test
    public void couponAndPriceRewardsAreRecorded() throws Exception {
        Mapi app = new Mapi(MockMvcBuilders.webAppContextSetup(wac).build());
        User doctor = Mapi.doctor(zhy, "pw123456");
        String u = doctor.getId();
        // kjId keys the record. Querying by kjId and userId returns it with num equal to the
        // price, 50.
        JSONObject r = app.call("/reward/quanReward", "hospitalId", "h1", "price", "50", "userId", u, "source", "kj", "desc", "砍价奖励",
                "rule", "满100", "activityType", "2", "kjId", "kj-" + u);
        assertEquals(r.toJSONString(), "0", r.getString("resultCode"));
        JSONObject quan = app.call("/reward/queryRecordByKjIdUserId", "kjId", "kj-" + u, "userId", u).getJSONObject("result");
        assertEquals(50, quan.getIntValue("num"));

        r = app.call("/reward/priceReward", "price", "5", "userId", u, "desc", "邀请奖励", "rule", "r", "activityType", "2", "kjId", "kp-" + u);
        // The cash payout fails, yet the record is still stored, as the query by kjId that follows
        // shows.
        assertEquals("ZTHZ90000074", r.getString("resultCode"));
        JSONObject price = app.call("/reward/queryRecordByKjIdUserId", "kjId", "kp-" + u, "userId", u).getJSONObject("result");
        assertEquals("o-" + doctor.getLoginName(), price.getString("openid"));
        assertEquals("ZTHZ90000074", app.call("/reward/receiveReward", "id", price.getString("id"), "userId", u).getString("resultCode"));
        assertEquals("ZTHZ90000069", app.call("/reward/receiveReward", "id", "none", "userId", u).getString("resultCode"));
        // Receiving with another new user's id still leaves the record's openid as the first
        // user's.
        app.call("/reward/receiveReward", "id", price.getString("id"), "userId", Mapi.doctor(zhy, "pw123456").getId()); // 奖励仍付给记录的用户
        assertEquals("o-" + doctor.getLoginName(), app.call("/reward/queryRecordByKjIdUserId", "kjId", "kp-" + u, "userId", u).getJSONObject("result").getString("openid"));
        // 仅在测试中把企业付款设为到账：重新领取即发放成功
        HttpServer paid = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path answers with the 16-byte body {"resultCode":0}. The length given to
        // sendResponseHeaders must equal those bytes.
        paid.createContext("/", ex -> {
            ex.sendResponseHeaders(200, 16);
            ex.getResponseBody().write("{\"resultCode\":0}".getBytes());
            ex.close();
        });
        paid.start();
        PriceTransferAccountsInterfaceServiceImpl transfer = wac.getBean(PriceTransferAccountsInterfaceServiceImpl.class);
        ApiInvoker standIn = transfer.getApiInvoker(), invoker = new ApiInvoker();
        // Binding to port 0 took a free port, which is read back here for the base URL.
        invoker.setBaseUrl("http://127.0.0.1:" + paid.getAddress().getPort());
        transfer.setApiInvoker(invoker);
        try {
            // The same record received again now pays out and returns 0. The query further down
            // then shows status 1.
            assertEquals("0", app.call("/reward/receiveReward", "id", price.getString("id"), "userId", u).getString("resultCode"));
            // 其他活动类型付到用户的公众号 openid，用公众号的商户
            new JdbcTemplate(wac.getBean(DataSource.class)).update("update sys_user set openid = ? where id = ?", "w-" + u, u);
            // activityType 3 pays to the openid stored on sys_user, which is changed to a w- value
            // just before.
            assertEquals("0", app.call("/reward/priceReward", "price", "5", "userId", u, "desc", "签到奖励", "rule", "r", "activityType", "3").getString("resultCode"));
        } finally {
            transfer.setApiInvoker(standIn);
            paid.stop(0);
        }
        assertEquals(1, app.call("/reward/queryRecordByKjIdUserId", "kjId", "kp-" + u, "userId", u).getJSONObject("result").getIntValue("status"));

        app.login(doctor.getLoginName(), "pw123456");
        // After login the cash record can be read by id, while the coupon record gets its own
        // refusal code.
        assertEquals("0", app.call("/reward/queryRewardById", "id", price.getString("id")).getString("resultCode"));
        r = app.call("/reward/queryRewardById", "id", quan.getString("id"));
        assertEquals(r.toJSONString(), "ZTHZ90000071", r.getString("resultCode"));
    }
}
