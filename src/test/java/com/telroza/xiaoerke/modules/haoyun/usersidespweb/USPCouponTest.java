/*
 * Covers coupons in the user mini program. One test follows how usecoupon routes a patient: to
 * choosing a doctor, to describing the question, or to paying the order already open with that
 * doctor. The other test issues activity coupons through the mapi reward endpoint and spends one
 * on a free graphic consultation. Orders are paid with USPGraphicOrderTest.paid, which posts a
 * signed payment notice without a sid, as the real forwarded notice comes.
 */
package com.telroza.xiaoerke.modules.haoyun.usersidespweb;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.ContextTest;

/** 优惠券：活动发的券、按医生选券与张数、免费券问诊；用券后按与该医生的订单决定去处 */
public class USPCouponTest extends ContextTest {
    @Test
    public void afterUsingACouponPatientGoesToTheOpenOrder() throws Exception {
        // Each test builds its own SpAskSupport and doctor from the shared context, so nothing is
        // shared between the two tests.
        SpAskSupport s = new SpAskSupport(MockMvcBuilders.webAppContextSetup(wac).build());
        SpAskSupport.Doctor d = s.doctor("DrC" + System.nanoTime(), 30, 100);
        String sid = SpAskSupport.patient("Gus");
        // A freshly inserted patient holds no coupons, so the unused list (status 0) counts 0.
        assertEquals(0, s.call(sid, "/coupon/getList", "status", "0").getIntValue("count"));
        // The same coupon id gets three different answers: with no doctorId the status is
        // selectDoctor; with a doctor and no order it is miaosuwenti; once an order exists it is
        // pay, together with that order's id.
        assertEquals("selectDoctor", s.call(sid, "/coupon/usecoupon", "couponId", "c1").getString("status"));
        assertEquals("miaosuwenti", s.call(sid, "/coupon/usecoupon", "couponId", "c1", "doctorId", d.vo.getId()).getString("status"));
        String id = s.call(sid, "/graphicorder/genOrder", "doctorid", d.vo.getId(), "isSiMi", "false", "isOpenziliao", "true",
                "miaosu", "q", "orderAmount", "30").getString("orderId");
        // The order must be paid before the last usecoupon call. That call then points at this
        // order instead of asking for a description.
        USPGraphicOrderTest.paid(s, id, "30"); // 支付通知的转发，不带 sid
        JSONObject r = s.call(sid, "/coupon/usecoupon", "couponId", "c1", "doctorId", d.vo.getId());
        assertEquals("pay", r.getString("status"));
        assertEquals(id, r.getString("orderId"));
    }

    @Test
    public void patientAsksForFreeWithAnActivityCoupon() throws Exception {
        SpAskSupport s = new SpAskSupport(MockMvcBuilders.webAppContextSetup(wac).build());
        SpAskSupport.Doctor d = s.doctor("DrF" + System.nanoTime(), 30, 100);
        String sid = SpAskSupport.patient("Hal");
        // The full /hy/mapi path is kept by call(), and no sid is sent. The coupon is for price 30
        // with an empty hospitalId, and is issued to the patient by user id.
        s.call(null, "/hy/mapi/reward/quanReward", "hospitalId", "", "price", "30", "userId", SpAskSupport.uid(sid), "source", "huodong",
                "desc", "活动", "rule", "r", "activityType", "1");
        // The activity coupon just issued is the patient's only coupon, so num is 1.
        assertEquals(1, s.call(sid, "/coupon/getCouponInfo").getIntValue("num"));
        String coupon = s.call(sid, "/coupon/selectCouponByDoctor", "doctorId", d.vo.getId()).getJSONArray("array").getJSONObject(0).getString("id");
        // The coupon value of 30 equals the doctor's graphic price of 30, set in doctor(). So the
        // order shows a discount of 30, a payAmount of 0, and status 20 with no payment notice.
        String id = s.call(sid, "/graphicorder/freecoupon", "doctorid", d.vo.getId(), "isSiMi", "false", "isOpenziliao", "true",
                "miaosu", "用券提问", "couponid", coupon).getString("orderId");
        JSONObject o = s.call(sid, "/graphicorder/getOrderInfo", "orderId", id).getJSONObject("hyGraphicOrder");
        assertEquals(30.0, o.getDoubleValue("discountAmount"), 0.001);
        assertEquals(0.0, o.getDoubleValue("payAmount"), 0.001);
        assertEquals(20, o.getIntValue("orderStatus")); // 已支付
        // Once used, the coupon no longer appears for this doctor.
        assertEquals(0, s.call(sid, "/coupon/selectCouponByDoctor", "doctorId", d.vo.getId()).getJSONArray("array").size());
        // 限某医院的券：不指定医生时也列出
        s.call(null, "/hy/mapi/reward/quanReward", "hospitalId", "h-" + sid, "price", "20", "userId", SpAskSupport.uid(sid), "source", "huodong",
                "desc", "活动", "rule", "r", "activityType", "1");
        // The hospital id is made unique from the sid. The query has no doctorId, and the list
        // holds 1 coupon: this hospital-bound one, since the first coupon was already used.
        assertEquals(1, s.call(sid, "/coupon/selectCouponByDoctor").getJSONArray("array").size());
    }
}
