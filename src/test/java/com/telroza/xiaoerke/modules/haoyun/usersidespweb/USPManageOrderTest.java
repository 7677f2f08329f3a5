/*
 * Follows a pregnancy management order on the patient side, together with the doctor actions it
 * depends on. A patient applies for a doctor's scheme priced 120, which is stored as 12000. The
 * doctor agrees (20), and only a signed notice marks it paid (40). After that come chat, ending
 * (70) and evaluation (60), with invitation refusal (90) and lapse and admission states checked
 * separately. Sharing and template messages are awaited because they happen after payment without
 * blocking the call. One MockMvc serves both SpAskSupport and the raw notice posts, so both act on
 * the same context.
 */
package com.telroza.xiaoerke.modules.haoyun.usersidespweb;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.ContextTest;
import com.telroza.xiaoerke.common.utils.PayUtils;
import com.telroza.xiaoerke.modules.haoyun.ManageChatTest;
import com.telroza.xiaoerke.modules.haoyun.wechatweb.MwebUser;

/** 孕程管理（患者端）：申请医生、支付通知、入档、评价、历史；未支付与未同意订单经延时任务的回调失效 */
public class USPManageOrderTest extends ContextTest {
    /**
     * Kept separate from s because the notice posts need raw bodies that call() cannot send.
     */
    MockMvc mvc;
    SpAskSupport s;
    SpAskSupport.Doctor d;
    String sid;

    @Before
    public void setUp() throws Exception {
        mvc = MockMvcBuilders.webAppContextSetup(wac).build();
        s = new SpAskSupport(mvc);
        d = s.doctor("DrM" + System.nanoTime(), 30, 120);
        sid = SpAskSupport.patient("Cai");
    }

    String apply() throws Exception {
        // Manage orders are created with the doctor's sys user id. The request's price "1" does
        // not set the order price: the test finds 12000, which comes from the scheme price of 120.
        return s.call(sid, "/order/createOrder", "doctorId", d.vo.getSysUserId(), "schemeId", "scheme-beiyun", "price", "1").getString("orderId");
    }

    JSONObject order(String id) throws Exception {
        // Reads the order as its patient.
        return s.call(sid, "/order/orderById", "id", id).getJSONObject("order");
    }

    /** 微信支付的通知经 mapi 的 spPayRedirect 与队列转来（不带 sid）：正文是通知加 module、url 与签名 */
    void paid(String id, String fee) throws Exception {
        JSONObject n = new JSONObject();
        // The notice is matched to the order by the order number read back first, not by id.
        n.put("out_trade_no", order(id).getString("orderNo"));
        n.put("total_fee", fee);
        n.put("time_end", "20261217100000");
        n.put("module", "sp");
        n.put("url", "/hy/usersidespweb/order/updatePayOrderStatus.do");
        // The sign is taken over every field put above, module and url included.
        n.put("sign", PayUtils.PayCallbackSign(n));
        // No content type and no sid are sent, and the reply is not read. Callers check the status
        // afterwards.
        mvc.perform(post("/hy/usersidespweb/order/updatePayOrderStatus").content(n.toJSONString()));
    }

    /** 医生同意后，测试发出微信支付的通知；没有签名的不算支付 */
    void agreeAndPay(String id) throws Exception {
        // refused is used only to send the agree request as the doctor; its return value is
        // ignored.
        s.refused(d.sid, "/hy/doctorspweb/order/agreeManage", "orderId", id);
        assertEquals(20, order(id).getIntValue("orderStatus"));
        mvc.perform(post("/hy/usersidespweb/order/updatePayOrderStatus").content("{\"out_trade_no\":\"" + order(id).getString("orderNo")
                + "\",\"total_fee\":\"12000\",\"time_end\":\"20261217100000\"}"));
        // The unsigned notice with the right order number and fee does not change the status from
        // 20.
        assertEquals(20, order(id).getIntValue("orderStatus"));
        // 读不了的通知答失败，不答成功
        assertEquals("1", MwebUser.json(mvc.perform(post("/hy/usersidespweb/order/updatePayOrderStatus").content("<xml/>"))).getString("resultCode"));
        // Only this signed notice moves the order to paid (40).
        paid(id, "12000");
        assertEquals(40, order(id).getIntValue("orderStatus"));
    }

    @Test
    public void patientAppliesPaysChatsEndsAndEvaluates() throws Exception {
        // The scheme price lists as 120, the amount given to setupfunds.
        assertEquals(120.0, s.call(sid, "/order/querySchemeList", "doctorId", d.vo.getSysUserId()).getJSONArray("list").getJSONObject(0).getDoubleValue("price"), 0.01);
        // The doctor's name is unique, so searching it counts exactly 1.
        assertEquals(1, s.call(sid, "/order/manageDoctor", "name", d.vo.getName()).getJSONObject("page").getIntValue("count"));
        String id = apply();
        assertEquals(12000, order(id).getIntValue("price"));
        // A second application to the same doctor is refused while the first order is open.
        assertEquals("请先完成当前和该医生的订单", s.call(sid, "/order/createOrder", "doctorId", d.vo.getSysUserId(), "schemeId", "scheme-beiyun").getString("resultMsg"));
        agreeAndPay(id);
        // 重发支付成功事件的测试接口不对外：这条路径没有接口，交给默认 servlet
        assertEquals("default", mvc.perform(post("/hy/usersidespweb/order/test").param("sid", sid)).andReturn().getResponse().getForwardedUrl());
        // 支付后（异步）：医生得 12000×0.6×0.5（mongo.json 的 scheme_allot_ratio），医生与患者各收到一条模板消息
        await(() -> s.call(d.sid, "/hy/doctorspweb/account/acccount_detail_page").getIntValue("income") == 3600);
        // The log path comes from the wechat.log system property, with target/wechat-messages.log
        // as the default. The count must reach 2: one line for the doctor and one for the patient.
        await(() -> Files.readAllLines(Paths.get(System.getProperty("wechat.log", "target/wechat-messages.log"))).stream()
                .filter(l -> l.contains("Cai已支付病程管理费用") && l.contains(d.vo.getSysUserId())
                        || l.contains("您已成功购买" + d.vo.getName()) && l.contains(SpAskSupport.uid(sid))).count() == 2);
        // The order number is read once up front and then matched inside the awaited stream.
        String no = "订单编号：" + order(id).getString("orderNo"); // 申请与支付各告知管理员一次，都写明申请人
        await(() -> Files.readAllLines(Paths.get("target/wechat-messages.log")).stream().filter(l -> l.contains(no) && l.contains("申请人：Cai")).count() == 2);
        // One paid order gives this patient one doctor.
        assertEquals(1, s.call(sid, "/order/myDoctorNumber").getIntValue("myDoctorNumber"));
        assertEquals(id, s.call(sid, "/order/myOrder").getJSONObject("page").getJSONArray("list").getJSONObject(0).getString("id"));
        assertEquals(d.vo.getName(), s.call(sid, "/managechat/queryOrderUserInfo", "orderId", id).getString("otherName"));
        // The chat message is sent over the socket as the patient's user id. The socket is closed
        // once the chatlog shows that one entry.
        try (Socket ws = ManageChatTest.connect(SpAskSupport.uid(sid))) {
            ManageChatTest.send(ws, "{\"c\":\"managechat\",\"m\":\"sendMsg\",\"msg\":\"医生您好\"}");
            await(() -> s.call(sid, "/managechat/chatlog", "orderId", id).getJSONArray("list").size() == 1);
        }
        String log = s.call(sid, "/managechat/chatlog", "orderId", id).getJSONArray("list").getJSONObject(0).getString("id");
        s.call(SpAskSupport.patient("Eve"), "/chat/updatesqjs", "id", log, "status", "1"); // 别的用户改不了这条消息
        // Eve's attempt leaves the message text unchanged.
        assertEquals("医生您好", s.call(sid, "/managechat/chatlog", "orderId", id).getJSONArray("list").getJSONObject(0).getString("message"));
        // 关闭提醒的回答：把该条消息改为 tixingguanbi[状态]
        s.call(sid, "/chat/updatesqjs", "id", log, "status", "1");
        // Only the owner's call rewrites it, with status 1 in brackets.
        assertEquals("tixingguanbi[1]", s.call(sid, "/managechat/chatlog", "orderId", id).getJSONArray("list").getJSONObject(0).getString("message"));
        // The patient ends the order (70); evaluating then moves it to 60.
        s.refused(sid, "/order/endManage", "orderId", id);
        assertEquals(70, order(id).getIntValue("orderStatus"));
        s.call(sid, "/order/evaluateDoctor", "orderId", id, "content", "很好", "key", "5", "key2", "5", "key3", "4");
        assertEquals(60, order(id).getIntValue("orderStatus"));
        assertEquals("很好", s.call(sid, "/order/queryEvaluateDoctor", "orderId", id).getJSONObject("order").getString("evaluateText"));
        // The evaluated order heads the history.
        assertEquals(id, s.call(sid, "/order/myOrderHistory").getJSONObject("page").getJSONArray("list").getJSONObject(0).getString("id"));
    }

    /** 用券少付了一半：分成按实付的 6000 算，医生得 6000×0.6×0.5 */
    @Test
    public void sharesOfADiscountedOrderComeFromThePaidPrice() throws Exception {
        // The order is agreed and then paid with 6000 instead of 12000. The share therefore comes
        // from the paid amount: 6000 × 0.6 × 0.5 = 1800.
        String id = apply();
        s.refused(d.sid, "/hy/doctorspweb/order/agreeManage", "orderId", id);
        paid(id, "6000");
        // Waits only until some income appears, then asserts the exact figure, so a wrong share
        // fails the test instead of making it wait.
        await(() -> s.call(d.sid, "/hy/doctorspweb/account/acccount_detail_page").getIntValue("income") != 0);
        assertEquals(1800, s.call(d.sid, "/hy/doctorspweb/account/acccount_detail_page").getIntValue("income"));
    }

    /** 免费支付（用券后实付 0）只由订单本人发起，且实付须为 0、订单价为 0 或用了券 */
    @Test
    public void onlyTheOwnerPaysFreeAndOnlyForNothing() throws Exception {
        String id = apply();
        s.refused(d.sid, "/hy/doctorspweb/order/agreeManage", "orderId", id);
        // Each refused free payment answers with the same error string.
        String no = "1:订单支付状态更新失败";
        // The three refusals each break one condition: another patient, a non-zero price, and no
        // coupon.
        assertEquals(no, s.refused(SpAskSupport.patient("Dan"), "/order/updateFreePayOrderStatus", "orderId", id, "price", "0", "couponid", "c1"));
        assertEquals(no, s.refused(sid, "/order/updateFreePayOrderStatus", "orderId", id, "price", "12000", "couponid", "c1"));
        assertEquals(no, s.refused(sid, "/order/updateFreePayOrderStatus", "orderId", id, "price", "0"));
        // 改价只改自己订单的，不高于定价；改到 0 也不能不用券就免费支付
        String none = "ZTHZ90000056:没有权限";
        assertEquals(none, s.refused(SpAskSupport.patient("Dan"), "/order/reOrderPriceInfo", "orderId", id, "price", "0"));
        assertEquals(none, s.refused(sid, "/order/reOrderPriceInfo", "orderId", id, "price", "12001"));
        s.call(sid, "/order/reOrderPriceInfo", "orderId", id, "price", "0");
        // Even after the price is set to 0, paying without a coupon is still refused and the order
        // stays at 20.
        assertEquals(no, s.refused(sid, "/order/updateFreePayOrderStatus", "orderId", id, "price", "0"));
        assertEquals(20, order(id).getIntValue("orderStatus"));
        // With a coupon, price 0 and xhprice 12000, the order becomes paid (40) with actualPrice
        // 0.
        s.call(sid, "/order/updateFreePayOrderStatus", "orderId", id, "price", "0", "couponid", "c1", "xhprice", "12000");
        assertEquals(40, order(id).getIntValue("orderStatus"));
        assertEquals(0, order(id).getIntValue("actualPrice"));
    }

    @Test
    public void patientRefusesDoctorsInvitation() throws Exception {
        // A doctor-side createOrder with the patient's user id makes an invitation, which starts
        // at 30 instead of the applied-for flow.
        String id = s.call(d.sid, "/hy/doctorspweb/order/createOrder", "userId", SpAskSupport.uid(sid), "schemeId", "scheme-beiyun")
                .getJSONObject("order").getString("id");
        assertEquals(30, order(id).getIntValue("orderStatus"));
        // Refusing the invitation moves it to 90.
        s.refused(sid, "/order/refuseOrder", "orderId", id);
        assertEquals(90, order(id).getIntValue("orderStatus"));
    }

    @Test
    public void admissionEndsAPaidOrderAndUnpaidOrUnansweredOnesLapse() throws Exception {
        String id = apply();
        // An application the doctor never answered is lapsed by the sid-less callback (140).
        s.call(null, "/order/orderInvalid", "orderId", id);
        assertEquals(140, order(id).getIntValue("orderStatus"));
        id = apply();
        s.refused(d.sid, "/hy/doctorspweb/order/agreeManage", "orderId", id);
        // An agreed but unpaid order is lapsed by the payment callback (110).
        s.call(null, "/order/payOrderInvalid", "orderId", id);
        assertEquals(110, order(id).getIntValue("orderStatus"));
        id = apply();
        agreeAndPay(id);
        // Admission on a paid order moves it to 50.
        s.call(sid, "/order/admission", "orderId", id, "time", "2026-12-20");
        assertEquals(50, order(id).getIntValue("orderStatus"));
    }
}
