package com.telroza.xiaoerke.modules.haoyun.usersidespweb;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.ContextTest;

/** 优惠券：我的优惠券列表；用券后按与该医生的订单决定去处 */
public class USPCouponTest extends ContextTest {
    @Test
    public void afterUsingACouponPatientGoesToTheOpenOrder() throws Exception {
        SpAskSupport s = new SpAskSupport(MockMvcBuilders.webAppContextSetup(wac).build());
        SpAskSupport.Doctor d = s.doctor("DrC" + System.nanoTime(), 30, 100);
        String sid = SpAskSupport.patient("Gus");
        assertEquals(0, s.call(sid, "/coupon/getList", "status", "0").getIntValue("count"));
        assertEquals("selectDoctor", s.call(sid, "/coupon/usecoupon", "couponId", "c1").getString("status"));
        assertEquals("miaosuwenti", s.call(sid, "/coupon/usecoupon", "couponId", "c1", "doctorId", d.vo.getId()).getString("status"));
        String id = s.call(sid, "/graphicorder/genOrder", "doctorid", d.vo.getId(), "isSiMi", "false", "isOpenziliao", "true",
                "miaosu", "q", "orderAmount", "30").getString("orderId");
        s.call(sid, "/graphicorder/graphic_ordering_redirect", "orderId", id, "payAmount", "30");
        JSONObject r = s.call(sid, "/coupon/usecoupon", "couponId", "c1", "doctorId", d.vo.getId());
        assertEquals("pay", r.getString("status"));
        assertEquals(id, r.getString("orderId"));
    }
}
