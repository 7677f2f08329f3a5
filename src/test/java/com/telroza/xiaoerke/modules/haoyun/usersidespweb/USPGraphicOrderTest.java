/*
 * Drives graphic consultations in the user mini program through SpAskSupport. Every test starts
 * from a new doctor priced at 30 and a new patient. Ordinary orders go from creation to a signed
 * payment notice, then chat, privacy replies, ending, evaluation and history. Quick orders go to
 * several doctors and come back when no one takes them in time. Order status is read through
 * getOrderInfo after each step: 10 unpaid, 20 paid, 40 ended and evaluated, 50 a pending quick
 * order, 30 returned. Callbacks (payment notice, expiry check) are posted without a sid.
 */
package com.telroza.xiaoerke.modules.haoyun.usersidespweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import javax.sql.DataSource;

import org.junit.Before;
import org.junit.Test;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.ContextTest;
import com.telroza.xiaoerke.common.utils.PayUtils;
import com.telroza.xiaoerke.modules.haoyun.wechatweb.MwebUser;

/** 图文问诊：普通订单（下单、支付通知、隐私、聊天记录、结束、评价、历史）与快速问诊（多医生、到期退回） */
public class USPGraphicOrderTest extends ContextTest {
    /**
     * These fields are reset by setUp before every test. The static paid helper takes its
     * SpAskSupport as a parameter so that USPCouponTest can use it too.
     */
    SpAskSupport s;
    SpAskSupport.Doctor d;
    String sid;

    @Before
    public void setUp() throws Exception {
        s = new SpAskSupport(MockMvcBuilders.webAppContextSetup(wac).build());
        d = s.doctor("DrG" + System.nanoTime(), 30, 100);
        sid = SpAskSupport.patient("Bea");
    }

    /**
     * Reads the order as the owning patient.
     */
    JSONObject order(String id) throws Exception {
        return s.call(sid, "/graphicorder/getOrderInfo", "orderId", id).getJSONObject("hyGraphicOrder");
    }

    /** 微信支付的通知经 mapi 的 spPayRedirect 与队列转来（不带 sid）：正文是通知加 module、url 与签名 */
    static void paid(SpAskSupport s, String id, String amount) throws Exception {
        // orderId and payAmount travel in the query string, and the same url goes into the signed
        // body.
        String url = "/hy/usersidespweb/graphicorder/graphic_ordering_redirect.do?orderId=" + id + "&payAmount=" + amount;
        JSONObject n = new JSONObject();
        n.put("return_code", "SUCCESS");
        n.put("module", "sp");
        n.put("url", url);
        // The signature is computed after module and url are added, so they are covered by it. Any
        // field changed after this line would no longer match the sign.
        n.put("sign", PayUtils.PayCallbackSign(n));
        // The result is not checked. Callers check the effect by reading the order status.
        s.mvc.perform(post(url).contentType(MediaType.APPLICATION_JSON).content(n.toJSONString()));
    }

    @Test
    public void patientAsksDoctorPaysChatsEndsAndComments() throws Exception {
        // Placing the order leaves it unpaid (status 10). The description "月经不调怎么办" becomes the
        // first chat log entry.
        String id = s.call(sid, "/graphicorder/genOrder", "doctorid", d.vo.getId(), "isSiMi", "false", "isOpenziliao", "false",
                "miaosu", "月经不调怎么办", "orderAmount", "30", "urls", "a.jpg").getString("orderId");
        assertEquals(10, order(id).getIntValue("orderStatus"));
        // 微信支付的通知（仅测试发出）；没有签名的不算支付
        s.call(null, "/graphicorder/graphic_ordering_redirect", "orderId", id, "payAmount", "30");
        // A notice without a signature leaves the status at 10. The signed notice that follows
        // moves it to 20.
        assertEquals(10, order(id).getIntValue("orderStatus"));
        paid(s, id, "30");
        assertEquals(20, order(id).getIntValue("orderStatus"));
        // chat/start gives the logged-in patient's name as myName.
        assertEquals("Bea", s.call(sid, "/chat/start", "orderId", id).getString("myName"));
        JSONArray log = JSONArray.parseArray(s.call(sid, "/chat/chatlog", "orderno", id).getString("data"));
        assertEquals("月经不调怎么办", log.getJSONObject(0).getString("content"));
        paid(s, id, "30"); // 同一支付通知再到一次
        // Replaying the signed notice must not add chat entries, so the log length stays the same.
        assertEquals(log.size(), JSONArray.parseArray(s.call(sid, "/chat/chatlog", "orderno", id).getString("data")).size());
        // A second patient's sid is used, and the first entry must stay as it was.
        s.call(SpAskSupport.patient("Eve"), "/chat/updatyinshi", "logid", log.getJSONObject(0).getString("id"), "type", "1"); // 别的用户改不了
        assertEquals("月经不调怎么办", JSONArray.parseArray(s.call(sid, "/chat/chatlog", "orderno", id).getString("data")).getJSONObject(0).getString("content"));
        // 隐私消息的回答：把该条消息改为 huodeyonghuyinshi[类型]
        s.call(sid, "/chat/updatyinshi", "logid", log.getJSONObject(0).getString("id"), "type", "1");
        // Only the order's own patient gets the entry rewritten. type 1 shows up as the bracketed
        // suffix.
        assertEquals("huodeyonghuyinshi[1]", JSONArray.parseArray(s.call(sid, "/chat/chatlog", "orderno", id).getString("data")).getJSONObject(0).getString("content"));
        s.call(sid, "/graphicorder/fasongyinshi", "orderId", id);
        // After fasongyinshi the order's publicYinSi reads 1.
        assertEquals(1, order(id).getIntValue("publicYinSi"));
        // The message list is checked only by whether its text contains the order id.
        assertTrue(s.call(sid, "/graphicorder/queryMesslist").toString().contains(id));
        s.call(SpAskSupport.patient("Eve"), "/chat/stopOrder", "orderId", id); // 别的用户不能结束该订单
        // Eve's stopOrder leaves the order paid (20).
        assertEquals(20, order(id).getIntValue("orderStatus"));
        s.call(sid, "/graphicorder/endOrder", "orderId", id);
        s.call(sid, "/graphicorder/comment", "orderId", id, "evaluateZhuanye", "5", "evaluateFuwu", "4", "evaluateHuifu", "5", "evaluateText", "好");
        JSONObject o = order(id);
        // Status 40 is read after both endOrder and comment.
        assertEquals(40, o.getIntValue("orderStatus"));
        assertEquals("好", o.getString("evaluateText"));
        // The first history row is expected to be this order, marked as evaluated (isPingjia 1).
        JSONObject h = s.call(sid, "/graphicorder/queryMesslist", "IsHistory", "true").getJSONObject("msgPage").getJSONArray("list").getJSONObject(0);
        assertEquals(1, h.getIntValue("isPingjia"));
        // 医生详情的咨询数；其预约榜要有挂号订单：患者在公众号挂该医生的号（号源由后台建）
        String src = "mwd" + System.nanoTime();
        // Inserts one register slot: tomorrow's date (now + 86400000 ms), starting at 09:00,
        // priced 50, with 3 places. A patient signed in on the official-account web side then
        // books it, and the doctor's zxs count becomes 1.
        new JdbcTemplate(wac.getBean(DataSource.class)).update("insert into sys_register_service(id,sys_doctor_id,date,begin_time,price,available_num)"
                + " values(?,?,?,'09:00',50,3)", src, d.vo.getId(), new java.sql.Date(System.currentTimeMillis() + 86400000L));
        MockMvc mvc = MockMvcBuilders.webAppContextSetup(wac).build();
        mvc.perform(post("/hy/mweb/register/saveAppointment").cookie(new MwebUser().signIn(mvc).cookies).param("registerType", "1")
                .param("sysRegisterServiceId", src).param("doctorId", d.vo.getId()));
        // This endpoint takes the doctor's sys user id, whereas the graphic endpoints take
        // vo.getId().
        assertEquals(1, s.call(sid, "/order/queryDoctorDetail", "doctorId", d.vo.getSysUserId()).getJSONObject("doctorNumer").getIntValue("zxs"));
        // 价格取医生的图文价，不取请求；隐私选项可不传
        assertEquals(30, order(s.call(sid, "/graphicorder/genOrder", "doctorid", d.vo.getId(), "miaosu", "q").getString("orderId")).getIntValue("orderAmount"));
    }

    @Test
    public void quickOrderGoesToSeveralDoctorsAndReturnsWhenNobodyTakesIt() throws Exception {
        // The second doctor is priced 20. Both ids go as repeated doctorIds values to the same
        // order.
        SpAskSupport.Doctor d2 = s.doctor("DrQ" + System.nanoTime(), 20, 100);
        String id = s.call(sid, "/graphicorder/create_quick", "questionDesc", "快速问题", "doctorIds", d.vo.getId(), "doctorIds", d2.vo.getId())
                .getJSONObject("hgo").getString("id");
        // The order lists both chosen doctors.
        assertEquals(2, s.call(sid, "/askDoctor/getOrderDoctorList", "orderId", id).getJSONArray("list").size());
        // With clearnAlered set, searching d2's name returns no rows while d2 holds this quick
        // order.
        assertEquals(0, s.call(sid, "/askDoctor/searchList", "searchVal", d2.vo.getName(), "clearnAlered", "true").getJSONArray("list").size());
        // The amount is set to 10 before payment, and the paid notice then carries 10.
        s.call(sid, "/graphicorder/update_quick", "orderId", id, "price15", "10", "orderAmount", "10");
        paid(s, id, "10");
        // The paid quick order is first in query_order.
        assertEquals(id, s.call(sid, "/graphicorder/query_order").getJSONArray("list").getJSONObject(0).getString("id"));
        // 到期检查（延时任务的回调，不带 sid）：未到接单时限不退单，到了才退
        s.call(null, "/graphicorder/checkQuickOrder", "orderId", id);
        // Checked before the time limit, the order stays at 50.
        assertEquals(50, order(id).getIntValue("orderStatus"));
        // pay_time is moved back by the order's own minute_max minutes, so the next check finds
        // the limit reached without waiting in real time.
        new JdbcTemplate(wac.getBean(DataSource.class)).update("update hy_graphic_order set pay_time = pay_time - interval minute_max minute where id = ?", id);
        s.call(null, "/graphicorder/checkQuickOrder", "orderId", id);
        // After the limit the order is returned (30) and drops out of query_order.
        assertEquals(30, order(id).getIntValue("orderStatus"));
        assertEquals(0, s.call(sid, "/graphicorder/query_order").getJSONArray("list").size());
    }

    @Test
    public void quickOrderNeedsOneToThreeDoctors() throws Exception {
        // Zero doctors and four doctors are both refused with the same error_msg, so the accepted
        // count is one to three.
        assertEquals("选择医生数目错误！", s.call(sid, "/graphicorder/create_quick", "questionDesc", "q").getString("error_msg"));
        assertEquals("选择医生数目错误！", s.call(sid, "/graphicorder/create_quick", "questionDesc", "q",
                "doctorIds", "a", "doctorIds", "b", "doctorIds", "c", "doctorIds", "d").getString("error_msg"));
    }
}
