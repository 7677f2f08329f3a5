/*
 * Drives the quick consultation from the doctor side. The ask helper has the patient create a
 * quick order addressed to the given doctors, price it, and claim it with the free coupon. Doctors
 * then take the order with quick_jiedan. The tests follow its status through getOrderDoctorInfo as
 * it is stopped, sent back by the sid-less checkQuickOrder callback, or passed on with zhuankefu.
 * Rival doctors see the state of a taken order through the result codes of
 * getQuickGraphicByOrderId.
 */
package com.telroza.xiaoerke.modules.haoyun.doctorspweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.alibaba.fastjson.JSONObject;

/** 快速问诊：患者向几位医生提问，一位医生抢单、聊天、结束；其余医生见单已被接 */
public class DoctorSpQuickChatTest extends DoctorSpChatBase {

    private static final String C = "/hy/doctorspweb/chat/";

    /** 患者发起免费的快速问诊（15 分钟内接单），返回订单 id */
    private String ask(String[] patient, String question, String... doctorIds) throws Exception {
        // doctorIds is a single comma-joined string. The callers pass each doctor's d[2] here, not
        // the user id in d[0].
        String order = call("/hy/usersidespweb/graphicorder/create_quick", patient[1], "questionDesc", question,
                "doctorIds", String.join(",", doctorIds)).getJSONObject("hgo").getString("id");
        // Sets price15 to 10 with orderAmount 0, ahead of the free-coupon claim below.
        call("/hy/usersidespweb/graphicorder/update_quick", patient[1], "orderId", order, "price15", "10", "orderAmount", "0");
        // A claim by a different patient is refused with the no-permission message, so the coupon
        // is bound to the order's own patient.
        assertEquals("无权操作此订单！", call("/hy/usersidespweb/graphicorder/quickfreecoupon", patient("赵女士")[1], "orderId", order).getString("errorInfo"));
        call("/hy/usersidespweb/graphicorder/quickfreecoupon", patient[1], "orderId", order);
        return order;
    }

    @Test
    public void doctorTakesAQuickConsultationChatsAndStopsIt() throws Exception {
        String[] d1 = doctor("何医生"), d2 = doctor("赵医生"), p = patient("王女士");
        String order = ask(p, "月经推迟一周", d1[2], d2[2]);
        assertTrue(call(C + "getQuickGraphic", d1[1]).getJSONArray("list").toString().contains(order));
        // Once d1 takes the order, d2's lookup answers 1000 and d2's own take fails with the
        // already-answered message. Only one doctor can hold the order.
        assertEquals("0", call(C + "quick_jiedan", d1[1], "orderId", order).getString("resultCode"));
        assertEquals("1000", call(C + "getQuickGraphicByOrderId", d2[1], "orderId", order).getString("resultCode"));
        assertEquals("此订单已由其他医生回答", call(C + "quick_jiedan", d2[1], "orderId", order).getString("errorInfo"));
        assertEquals(d1[0], call(C + "getOrderDoctorInfo", d1[1], "orderId", order).getJSONObject("doctorVo").getString("sysUserId"));
        assertEquals("王女士", call(C + "queryOrder", d1[1], "orderId", order).getJSONObject("user").getString("name"));
        // start is called from both sides, and each reply names the other party in otherUserId.
        JSONObject start = call(C + "start", d1[1], "orderId", order);
        assertEquals(p[0], start.getString("otherUserId"));
        start = call("/hy/usersidespweb/chat/start", p[1], "orderId", order);
        assertEquals(start.toJSONString(), d1[0], start.getString("otherUserId"));
        assertEquals(null, start.get("userFirstNone"));
        // 患者的首问在聊天记录里
        JSONObject log = call(C + "doctorspChatlog", d1[1], "orderno", order);
        assertTrue(log.getString("data").contains("月经推迟一周"));
        assertEquals("0", call(C + "myAnswer", d1[1]).getString("resultCode"));

        // After stoporder the status reads 40, and d2's lookup answers 1002 instead of 1000.
        call(C + "stoporder", d1[1], "orderId", order);
        assertEquals("40", call(C + "getOrderDoctorInfo", d1[1], "orderId", order).getJSONObject("hyGraphicOrder").getString("orderStatus"));
        assertEquals("1002", call(C + "getQuickGraphicByOrderId", d2[1], "orderId", order).getString("resultCode"));
    }

    @Test
    public void anOrderNotTakenInTimeGoesBackToTheOtherDoctors() throws Exception {
        String[] d1 = doctor("何医生"), d2 = doctor("赵医生"), p = patient("王女士");
        String order = ask(p, "备孕吃什么", d1[2], d2[2]);
        call(C + "quick_jiedan", d1[1], "orderId", order);
        // 十五分钟后的延时任务回调：何医生未回复，订单回到待接单，只有赵医生可接
        call(C + "checkQuickOrder", "", "orderId", order);
        // The order is back at 50. d1 now gets the 15-minute message when trying again, while d2
        // can still take it.
        assertEquals("50", call(C + "getOrderDoctorInfo", d2[1], "orderId", order).getJSONObject("hyGraphicOrder").getString("orderStatus"));
        assertEquals("您由于超过15分钟未回复订单已退回！", call(C + "quick_jiedan", d1[1], "orderId", order).getString("errorInfo"));
        assertEquals("0", call(C + "quick_jiedan", d2[1], "orderId", order).getString("resultCode"));
    }

    @Test
    public void ordersGoToServiceOrAreTakenAndStatusesList() throws Exception {
        String[] d = doctor("何医生"), p = patient("王女士");
        String order = ask(p, "能否转人工", d[2]);
        call(C + "quick_jiedan", d[1], "orderId", order);
        // zhuankefu moves the order to 70. A later jiedan by the same doctor still goes through
        // and leaves it at 60.
        call(C + "zhuankefu", d[1], "orderId", order);
        assertEquals("70", call(C + "getOrderDoctorInfo", d[1], "orderId", order).getJSONObject("hyGraphicOrder").getString("orderStatus"));
        call(C + "jiedan", d[1], "orderId", order);
        assertEquals("60", call(C + "getOrderDoctorInfo", d[1], "orderId", order).getJSONObject("hyGraphicOrder").getString("orderStatus"));
        assertTrue(call(C + "getTopSubStatus", d[1]).getJSONArray("status").toString().contains("促排"));
        assertEquals(1, call(C + "newMsglist", d[1]).getIntValue("nextPage")); // 查出的分页带下一页页码
    }
}
