/*
 * Tests the WeChat Pay notification endpoints for consultation orders and registrations, plus the
 * jsPay and paySign endpoints. waitingOrder inserts an unpaid order directly through
 * HyOrderService. signed appends a sign computed by PayUtils.PayCallbackSign, and MwebOrderTest
 * uses it too. Each test posts failed, unsigned or signed notifications and reads the order or
 * registration back through the services to see which ones changed status. The jsPay test starts a
 * local HttpServer in place of the unified-order endpoint and replays the notify_url that the
 * application sent there.
 */
package com.telroza.xiaoerke.modules.haoyun.wechatweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

import com.telroza.xiaoerke.ContextTest;
import com.sun.net.httpserver.HttpServer;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.common.utils.PayUtils;
import com.telroza.xiaoerke.common.utils.XMLUtil;
import com.telroza.xiaoerke.modules.haoyun.entity.HyConsultationOrder;
import com.telroza.xiaoerke.modules.haoyun.enums.OrderStatusEnum;
import com.telroza.xiaoerke.modules.haoyun.service.HyOrderService;
import com.telroza.xiaoerke.modules.order.entity.OrderPropertyVo;
import com.telroza.xiaoerke.modules.order.entity.PatientRegisterServiceVo;
import com.telroza.xiaoerke.modules.order.service.PatientRegisterService;

/** 视频咨询订单与挂号的微信支付结果通知（只有测试发）：订单已付、金额、生成男女两位就诊人；错的或不带签名的通知不改订单 */
public class MwebPayNotifyTest extends ContextTest {
    @Autowired
    HyOrderService orders;
    @Autowired
    PatientRegisterService registers;

    /**
     * Inserts an order in WAIT_PAY with a new id and order number owned by the given user; no pay
     * amount is set.
     */
    private HyConsultationOrder waitingOrder(MwebUser u) {
        HyConsultationOrder o = new HyConsultationOrder();
        o.setId(IdGen.uuid());
        o.setOrderNo(IdGen.orderNo());
        o.setUser(u.user);
        o.setOrderStatus(OrderStatusEnum.WAIT_PAY.getValue());
        orders.insert(o);
        return o;
    }

    /** 微信支付的通知带 sign，与统一下单同样签 */
    static String signed(String xml) throws Exception {
        // The XML is parsed into a map and signed, and the sign is placed before the closing tag:
        // <xml><a>1</a></xml> becomes <xml><a>1</a><sign>…</sign></xml>.
        return xml.replace("</xml>", "<sign>" + PayUtils.PayCallbackSign(XMLUtil.doXMLParse(xml)) + "</sign></xml>");
    }

    @Test
    public void jsPayOfAConsultationGetsItsCallbackAndTheMerchantsKey() throws Exception {
        MockMvc mvc = MockMvcBuilders.webAppContextSetup(wac).build();
        MwebUser u = new MwebUser().signIn(mvc);
        HyConsultationOrder o = waitingOrder(u);
        // 微信支付统一下单：测试收下程序发出的单
        StringBuffer sent = new StringBuffer();
        // Port 0 lets the operating system pick a free port, which is read back for the URL below.
        HttpServer pay = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Records every request body and answers with a successful unified-order reply that
        // carries a prepay_id.
        pay.createContext("/", ex -> {
            sent.append(IOUtils.toString(ex.getRequestBody(), "UTF-8"));
            byte[] b = "<xml><return_code>SUCCESS</return_code><prepay_id>wx-1</prepay_id></xml>".getBytes("UTF-8");
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        pay.start();
        // The unified-order call goes to the local server while this property is set; it is
        // cleared in finally along with stopping the server, so later tests are unaffected.
        System.setProperty("wechat.pay.unifiedorder_url", "http://127.0.0.1:" + pay.getAddress().getPort() + "/pay/unifiedorder");
        try {
            // The order stores 50.0, which is 5000 fen, while the request asks for 0.01, which
            // would be 1.
            o.setPayAmount(50.0);
            orders.update(o);
            mvc.perform(post("/hy/mweb/pay/jsPay").cookie(u.cookies).param("body", "视频问诊").param("payPrice", "0.01").param("orderNo", o.getOrderNo()));
        } finally {
            System.clearProperty("wechat.pay.unifiedorder_url");
            pay.stop(0);
        }
        Map<String, Object> order = XMLUtil.doXMLParse(sent.toString());
        assertNotNull(order.get("mch_id"));
        assertEquals("5000", order.get("total_fee")); // 金额是订单记的，不是请求带来的
        // The request the application sent must carry a sign that PayCallbackSign reproduces from
        // its other fields.
        assertEquals(order.get("sign"), PayUtils.PayCallbackSign(order));
        // MockMvc takes only a path, so the host part of notify_url is dropped.
        String notify = new URL((String) order.get("notify_url")).getPath();
        mvc.perform(post(notify).content(signed("<xml><return_code>SUCCESS</return_code><out_trade_no>" + o.getOrderNo() + "</out_trade_no><total_fee>5000</total_fee></xml>")));
        assertEquals(OrderStatusEnum.PAYED.getValue(), orders.findById(o.getId()).getOrderStatus());
    }

    @Test
    public void paidNotificationMarksTheConsultationPaid() throws Exception {
        MockMvc mvc = MockMvcBuilders.webAppContextSetup(wac).build();
        MwebUser u = new MwebUser().signIn(mvc);
        HyConsultationOrder o = waitingOrder(u);
        // With return_code FAIL the order must stay in WAIT_PAY.
        String fail = "<xml><return_code>FAIL</return_code><out_trade_no>" + o.getOrderNo() + "</out_trade_no></xml>";
        mvc.perform(post("/hy/mweb/pay/ordering_redirect").content(fail));
        assertEquals(OrderStatusEnum.WAIT_PAY.getValue(), orders.findById(o.getId()).getOrderStatus());
        // return_code SUCCESS with result_code FAIL must also leave it unpaid.
        mvc.perform(post("/hy/mweb/pay/ordering_redirect").content(fail.replace("FAIL</return_code>", "SUCCESS</return_code><result_code>FAIL</result_code>")));
        assertEquals(OrderStatusEnum.WAIT_PAY.getValue(), orders.findById(o.getId()).getOrderStatus());
        String ok = "<xml><return_code>SUCCESS</return_code><out_trade_no>" + o.getOrderNo() + "</out_trade_no><total_fee>5000</total_fee></xml>";
        mvc.perform(post("/hy/mweb/pay/ordering_redirect").content(ok)); // 不带签名的通知不是微信支付发的
        assertEquals(OrderStatusEnum.WAIT_PAY.getValue(), orders.findById(o.getId()).getOrderStatus());
        ok = signed(ok);
        // Only the signed copy is acknowledged with SUCCESS and marks the order PAYED.
        assertEquals(true, mvc.perform(post("/hy/mweb/pay/ordering_redirect").content(ok)).andReturn().getResponse().getContentAsString().contains("SUCCESS"));
        HyConsultationOrder paid = orders.findById(o.getId());
        assertEquals(OrderStatusEnum.PAYED.getValue(), paid.getOrderStatus());
        // total_fee 5000 fen is stored as 50.0.
        assertEquals(50.0, paid.getPayAmount(), 0);
        // Payment creates the male patient of the couple; its id is the marker for the repeat
        // check.
        assertNotNull(paid.getMalePatient().getId());
        // 微信支付会重发同一通知：已处理的订单不再变
        mvc.perform(post("/hy/mweb/pay/ordering_redirect").content(ok));
        // The same male patient id after the repeat shows the second notification created nothing
        // new.
        assertEquals(paid.getMalePatient().getId(), orders.findById(o.getId()).getMalePatient().getId());
        // Recording the payment for the order afterwards succeeds with resultCode 0.
        assertEquals("0", MwebUser.json(mvc.perform(post("/hy/mweb/pay/savePayRecord").cookie(u.cookies).param("amount", "50")
                .param("orderId", o.getId()).param("doctorId", "d1"))).getString("resultCode"));
    }

    @Test
    public void registrationIsPaidOnlyBySignedNotification() throws Exception {
        MockMvc mvc = MockMvcBuilders.webAppContextSetup(wac).build();
        MwebUser u = new MwebUser().signIn(mvc);
        PatientRegisterServiceVo r = new PatientRegisterServiceVo();
        r.setSys_user_id(u.user.getId());
        // Saving the registration assigns the register number that the notification below refers
        // to.
        registers.savePatientRegisterService(r, new OrderPropertyVo());
        String ok = "<xml><return_code>SUCCESS</return_code><out_trade_no>" + r.getRegisterNo() + "</out_trade_no><total_fee>1000</total_fee></xml>";
        mvc.perform(post("/hy/mweb/pay/appointmentNumberRedirect").content(ok));
        // After the unsigned notification the status is still "0"; only the signed one moves it to
        // "1".
        assertEquals("0", registers.findPatientRegisterDetail(r).getStatus());
        mvc.perform(post("/hy/mweb/pay/appointmentNumberRedirect").content(signed(ok)));
        assertEquals("1", registers.findPatientRegisterDetail(r).getStatus());
    }

    @Test
    public void videoNotificationFromTheQueueNeedsItsSign() throws Exception {
        MockMvc mvc = MockMvcBuilders.webAppContextSetup(wac).build();
        HyConsultationOrder o = waitingOrder(new MwebUser().signIn(mvc));
        // The video endpoint takes a JSON body instead of XML, and its sign is computed over the
        // JSON object itself.
        net.sf.json.JSONObject paid = new net.sf.json.JSONObject();
        paid.put("return_code", "SUCCESS");
        paid.put("out_trade_no", o.getOrderNo());
        paid.put("total_fee", "5000");
        mvc.perform(post("/hy/mweb/pay/video_ordering_redirect").content(paid.toString()));
        assertEquals(OrderStatusEnum.WAIT_PAY.getValue(), orders.findById(o.getId()).getOrderStatus());
        // The sign is computed over the three fields before it is added, then the same body is
        // posted again with it.
        paid.put("sign", PayUtils.PayCallbackSign(paid));
        mvc.perform(post("/hy/mweb/pay/video_ordering_redirect").content(paid.toString()));
        assertEquals(OrderStatusEnum.PAYED.getValue(), orders.findById(o.getId()).getOrderStatus());
    }

    /** 小程序调起支付的参数由服务端签；签的只是这五项，一同传来的支付通知参数不签进去 */
    @Test
    public void paySignSignsOnlyThePaymentRequest() throws Exception {
        // A TreeMap keeps the keys in sorted order, the order in which WeChat Pay signs
        // parameters.
        Map<String, String> request = new java.util.TreeMap<>();
        // out_trade_no and total_fee are posted but kept out of the map, so equal signs prove they
        // are not signed.
        MockHttpServletRequestBuilder call = post("/hy/mweb/pay/paySign").param("out_trade_no", "1").param("total_fee", "1");
        for (String k : new String[]{"appId", "timeStamp", "nonceStr", "package", "signType"}) {
            // Each of the five request fields is set to its own name plus 1, for example appId1,
            // both in the map and as a parameter.
            request.put(k, k + "1");
            call.param(k, k + "1");
        }
        assertEquals(PayUtils.PayRequestSign(request), MwebUser.json(MockMvcBuilders.webAppContextSetup(wac).build().perform(call)).getString("sign"));
    }
}
