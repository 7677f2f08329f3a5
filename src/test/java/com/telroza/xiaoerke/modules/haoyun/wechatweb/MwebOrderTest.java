/*
 * Integration tests for booking remote consultations through the mobile-web order and myorder
 * endpoints. setUp uses JdbcTemplate to insert a sub hospital, a center hospital and their
 * relation, two doctors, a video-enabled sub doctor relation, a center doctor relation, and one
 * common-source section for tomorrow with two numbers. Every id starts with a nanoTime prefix, so
 * rows from different tests do not collide. Helpers commit a common order, post a signed payment
 * notification and read the pending-payment count. The tests then book, list, cancel, pay, fill in
 * case history, book an expert shift and ask for a refund, and they check that other signed-in
 * users are refused.
 */
package com.telroza.xiaoerke.modules.haoyun.wechatweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.sql.Date;

import javax.servlet.http.Cookie;
import javax.sql.DataSource;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.ContextTest;
import com.telroza.xiaoerke.modules.haoyun.beans.HaoyunErrors;
import com.telroza.xiaoerke.modules.haoyun.beans.MWebOrderVo;
import com.telroza.xiaoerke.modules.haoyun.entity.HyCaseMaterialHead;
import com.telroza.xiaoerke.modules.haoyun.entity.HyConsultationOrder;
import com.telroza.xiaoerke.modules.haoyun.enums.ExamineStatusEnum;
import com.telroza.xiaoerke.modules.haoyun.entity.HyPatient;

/** 预约远程问诊（普通号源）、我的订单列表与详情、取消与待支付数 */
public class MwebOrderTest extends ContextTest {
    /**
     * The DataSource is used only to seed rows with plain SQL that the tests then read back
     * through the endpoints.
     */
    @Autowired
    private DataSource ds;
    private MockMvc mvc;
    private MwebUser u;
    /** 后台建的：分院 sub、中心医院 center、分院医生关系 rel（开通远程）、中心医生关系 crel、其普通号源时段 section（两个号） */
    private final String k = "mw" + System.nanoTime(), sub = k + "s", center = k + "c", rel = k + "r", crel = k + "cr", section = k + "t";

    /**
     * JUnit creates a new instance for each test method, so k and every id derived from it are new
     * for each test, and setUp seeds a separate set of rows.
     */
    @Before
    public void setUp() throws Exception {
        mvc = MockMvcBuilders.webAppContextSetup(wac).build();
        u = new MwebUser().signIn(mvc);
        JdbcTemplate j = new JdbcTemplate(ds);
        // Multi-row VALUES lists insert both hospitals, and later both doctors, in one statement
        // each.
        j.update("insert into sys_hospital(id,name) values(?,'分院'),(?,'中心医院')", sub, center);
        j.update("insert into hy_hospital_relation(id,center_hospital_id,sub_hospital_id) values(?,?,?)", k, center, sub);
        j.update("insert into sys_doctor(id,name) values(?,'赵医生'),(?,'钱专家')", k + "d1", k + "d2");
        // enable_video is 1 only for rel, the sub-hospital doctor whose id the booking calls pass
        // as id; crel, at the center hospital, has 0.
        j.update("insert into sys_doctor_hospital_relation(id,sys_doctor_id,sys_hospital_id,enable_video) values(?,?,?,1),(?,?,?,0)",
                rel, k + "d1", sub, crel, k + "d2", center);
        // The section date is now plus 86,400,000 ms (24 hours), so it is a future slot; its price
        // of 300 is the payAmount that order sends.
        j.update("insert into hy_telereference_common_source_section(id,title,date,start_time,end_time,sort,price,center_doctor_relation_id,sub_hospital_id)"
                + " values(?,'上午',?,'09:00','10:00',1,300,?,?)", section, new Date(System.currentTimeMillis() + 86400000L), crel, sub);
        // The section has exactly two numbers, codes '1' and '2', which caps it at two live
        // bookings.
        j.update("insert into hy_telereference_common_source(id,section_id,code) values(?,?,'1'),(?,?,'2')", k + "n1", section, k + "n2", section);
    }

    /**
     * Commits a common-source booking from rel to the center doctor crel in the seeded section for
     * a patient with the given name, and returns the parsed JSON reply.
     */
    private JSONObject order(String name) throws Exception {
        return MwebUser.json(mvc.perform(post("/hy/mweb/order/commit_common_order").cookie(u.cookies).param("id", rel).param("yy_hospital_id", center)
                .param("center_doctor_id", crel).param("name", name).param("mobile", "13911112222").param("common_source_section_id", section)
                .param("payAmount", "300").param("didArr", "os-1,os-2,")));
    }

    /** 微信支付的付款通知 */
    private void pay(String orderNo) throws Exception {
        // Sends the payment notification in signed form; total_fee 30000 is in fen, which equals
        // the section price of 300.
        mvc.perform(post("/hy/mweb/pay/ordering_redirect").content(MwebPayNotifyTest.signed("<xml><return_code>SUCCESS</return_code><out_trade_no>"
                + orderNo + "</out_trade_no><total_fee>30000</total_fee></xml>")));
    }

    /**
     * Reads how many of the signed-in user's orders are still waiting for payment.
     */
    private int waitPay() throws Exception {
        return MwebUser.json(mvc.perform(get("/hy/mweb/myorder/waitPayNum").cookie(u.cookies))).getIntValue("num");
    }

    @Test
    public void patientBooksTwoConsultationsAndCancelsOne() throws Exception {
        // appointment_info resolves rel to its doctor, d1 named 赵医生, and to the center hospital
        // linked to its sub hospital through hy_hospital_relation.
        MockHttpServletRequest info = mvc.perform(get("/hy/mweb/order/appointment_info").cookie(u.cookies).param("id", rel)).andReturn().getRequest();
        assertEquals("赵医生", info.getAttribute("doctor_name"));
        assertEquals(center, info.getAttribute("center_hospital_id"));
        // sectionMap is a string, so the check only looks for the section id inside it.
        String times = (String) mvc.perform(get("/hy/mweb/order/select_common_reservation_time").cookie(u.cookies).param("dhrId", crel)
                .param("subHospitalId", sub)).andReturn().getRequest().getAttribute("sectionMap");
        assertTrue(times, times.contains(section));
        assertTrue(JSON.toJSONString(mvc.perform(get("/hy/mweb/order/appointment_info_sure").cookie(u.cookies).param("hospital_id", sub))
                .andReturn().getRequest().getAttribute("dict")).contains("方案制定"));
        // The first two bookings take both numbers of the section, so the third returns resultCode
        // -1.
        String a = order("孙一").getJSONObject("orderinfo").getString("orderId");
        String b = order("孙二").getJSONObject("orderinfo").getString("orderId");
        assertEquals("-1", order("孙三").getString("resultCode"));
        // Both bookings are unpaid, so the pending-payment count is 2.
        assertEquals(2, waitPay());
        JSONObject list = MwebUser.json(mvc.perform(get("/hy/mweb/myorder/more_list").cookie(u.cookies)));
        assertEquals(2, list.getIntValue("count"));
        assertTrue(list.toString(), list.toString().contains(a) && list.toString().contains(b));
        // order_detail exposes a list attribute and the detail VO; the list is expected to hold
        // two entries.
        MockHttpServletRequest d = mvc.perform(get("/hy/mweb/myorder/order_detail").cookie(u.cookies).param("order_id", a)).andReturn().getRequest();
        assertEquals(2, ((java.util.List<?>) d.getAttribute("list")).size());
        MWebOrderVo vo = (MWebOrderVo) d.getAttribute("detail");
        assertEquals("钱专家", vo.getPlanDoctor());
        assertEquals("分院", vo.getRequestHospital());
        // The plan date ends with the section start time 09:00 and (1), the code of the first
        // seeded number.
        assertTrue(vo.getPlanDate(), vo.getPlanDate().endsWith(" 09:00（1）"));
        // 别的患者取消不了这张订单
        Cookie[] other = new MwebUser().signIn(mvc).cookies;
        // The refusal returns 500, and the pending count staying at 2 shows order b was left
        // untouched.
        assertEquals("500", MwebUser.json(mvc.perform(post("/hy/mweb/myorder/sure_cancel").cookie(other).param("orderId", b)
                .param("reason", "改期"))).getString("resultCode"));
        assertEquals(2, waitPay());
        // The owner's cancel of a succeeds with resultCode 0.
        assertEquals("0", MwebUser.json(mvc.perform(post("/hy/mweb/myorder/sure_cancel").cookie(u.cookies).param("orderId", a)
                .param("reason", "改期"))).getString("resultCode"));
        // 已取消的订单不能再取消（再申请退款）
        assertEquals("500", MwebUser.json(mvc.perform(post("/hy/mweb/myorder/sure_cancel").cookie(u.cookies).param("orderId", a)
                .param("reason", "改期"))).getString("resultCode"));
        // Only b is still waiting for payment after a was cancelled.
        assertEquals(1, waitPay());
        // 取消放回了号源
        assertEquals("0", order("孙三").getString("resultCode"));
    }

    @Test
    public void patientFillsTheCaseHistoryOfAPaidOrder() throws Exception {
        // orderinfo carries both the order id used by the pages and the order number used in the
        // payment notification.
        JSONObject info = order("孙一").getJSONObject("orderinfo");
        String o = info.getString("orderId");
        // 女方还没填的订单：提醒页
        assertEquals("reminder", mvc.perform(get("/hy/mweb/order/reminder").cookie(u.cookies).param("orderId", o)).andReturn().getModelAndView().getViewName());
        // Before payment the women_info page refuses the order with ORDER_STATUS_ERROR.
        assertEquals(HaoyunErrors.ORDER_STATUS_ERROR, MwebUser.error(mvc, get("/hy/mweb/order/women_info").cookie(u.cookies).param("orderId", o)));
        // 没付款的订单自己标不成已付，别人的订单也不行
        assertEquals(HaoyunErrors.ORDER_STATUS_ERROR, MwebUser.error(mvc, post("/hy/mweb/order/ediOrderStatus").cookie(u.cookies).param("orderId", o)));
        // Another account gets resultCode -1 for the same order.
        assertEquals("-1", MwebUser.json(mvc.perform(post("/hy/mweb/order/ediOrderStatus").cookie(new MwebUser().signIn(mvc).cookies)
                .param("orderId", o))).getString("resultCode"));
        // Neither attempt changed the order, so women_info still refuses it.
        assertEquals(HaoyunErrors.ORDER_STATUS_ERROR, MwebUser.error(mvc, get("/hy/mweb/order/women_info").cookie(u.cookies).param("orderId", o)));
        // Payment is recorded only through the signed notification; after it, ediOrderStatus from
        // the owner goes through.
        pay(info.getString("orderNo"));
        mvc.perform(post("/hy/mweb/order/ediOrderStatus").cookie(u.cookies).param("orderId", o));
        assertEquals(o, mvc.perform(get("/hy/mweb/order/women_info").cookie(u.cookies).param("orderId", o)).andReturn().getRequest().getAttribute("orderId"));
        // sex 2 marks the female patient; women_info then exposes her as female_info.
        mvc.perform(post("/hy/mweb/order/save_base_info").cookie(u.cookies).param("orderId", o).param("name", "孙一").param("sex", "2").param("idNo", "110101199001011234"));
        HyPatient p = (HyPatient) mvc.perform(get("/hy/mweb/order/women_info").cookie(u.cookies).param("orderId", o)).andReturn().getRequest().getAttribute("female_info");
        assertEquals("孙一", p.getName());
        // patient.id binds the nested patient of the history form to the patient that
        // save_base_info created.
        mvc.perform(post("/hy/mweb/order/ajax_save_sick_history_info").cookie(u.cookies).param("orderId", o).param("patient.id", p.getId())
                .param("patient.height", "160").param("marriedTimes", "1").param("childrenCount", "0").param("medicalHistory", "无&nbsp;")
                .param("hasIvf", "0").param("hasAi", "0").param("hasCnDoctor", "0").param("familyTherioma", "0").param("familyHeredityStd", "0"));
        MockHttpServletRequest h = mvc.perform(get("/hy/mweb/order/women_sick_history_info").cookie(u.cookies).param("orderId", o)
                .param("patientId", p.getId()).param("sex", "2")).andReturn().getRequest();
        // marriedTimes comes back as the Integer 1, not the posted string "1".
        assertEquals(1, h.getAttribute("marriedTimes"));
        assertEquals("无", h.getAttribute("contraception_name"));
        assertEquals(1, h.getAttribute("byzls_none"));
        // headData and data are JSON arrays linked by headAndCaseMaterNum: each material belongs
        // to the head that has the same number.
        assertEquals("0", MwebUser.json(mvc.perform(post("/hy/mweb/order/submit_cases").cookie(u.cookies).param("patient_id", p.getId())
                .param("headData", "[{\"patient\":{\"id\":\"" + p.getId() + "\"},\"category\":{\"id\":\"cs1\"},\"name\":\"B超\",\"headAndCaseMaterNum\":1}]")
                .param("data", "[{\"patient\":{\"id\":\"" + p.getId() + "\"},\"category\":{\"id\":\"cs1\"},\"pic\":\"a.jpg\",\"bucket\":\"hy-case\",\"headAndCaseMaterNum\":1}]")))
                .getString("resultCode"));
        h = mvc.perform(get("/hy/mweb/order/cases").cookie(u.cookies).param("orderId", o).param("patient_id", p.getId()).param("sex", "2"))
                .andReturn().getRequest();
        assertTrue(h.getAttribute("jsonArray").toString(), h.getAttribute("jsonArray").toString().contains("激素六项"));
        java.util.List<?> cases = (java.util.List<?>) h.getAttribute("cases");
        assertEquals(1, cases.size());
        assertEquals("a.jpg", ((HyCaseMaterialHead) cases.get(0)).getCaseMaterials().get(0).getPic());
        // 再提交：已有的一组里加一张，同时新加一组
        HyCaseMaterialHead head = (HyCaseMaterialHead) cases.get(0);
        // Shared JSON fragment that ties each head and material to the patient and to category
        // cs1.
        String pt = "\"patient\":{\"id\":\"" + p.getId() + "\"},\"category\":{\"id\":\"cs1\"},";
        // Passing the existing head and material ids updates them in place; the new head uses
        // number 2, b.jpg joins head 1 and c.jpg goes to head 2.
        mvc.perform(post("/hy/mweb/order/submit_cases").cookie(u.cookies).param("patient_id", p.getId())
                .param("headData", "[{\"id\":\"" + head.getId() + "\"," + pt + "\"name\":\"B超\",\"headAndCaseMaterNum\":1},{" + pt + "\"name\":\"激素\",\"headAndCaseMaterNum\":2}]")
                .param("data", "[{\"id\":\"" + head.getCaseMaterials().get(0).getId() + "\"," + pt + "\"pic\":\"a.jpg\",\"headAndCaseMaterNum\":1},{" + pt
                        + "\"pic\":\"b.jpg\",\"bucket\":\"hy-case\",\"headAndCaseMaterNum\":1},{" + pt + "\"pic\":\"c.jpg\",\"bucket\":\"hy-case\",\"headAndCaseMaterNum\":2}]"));
        cases = (java.util.List<?>) mvc.perform(get("/hy/mweb/order/cases").cookie(u.cookies).param("orderId", o).param("patient_id", p.getId()).param("sex", "2"))
                .andReturn().getRequest().getAttribute("cases");
        // Two heads result, not three, so the resubmitted head was updated rather than duplicated.
        assertEquals(2, cases.size());
        for (Object c : cases) {
            // Head 1 should now hold a.jpg and b.jpg, two materials, and head 2 only c.jpg; the
            // head name is the assertion message.
            assertEquals(((HyCaseMaterialHead) c).getName(), ((HyCaseMaterialHead) c).getHeadAndCaseMaterNum() == 1 ? 2 : 1, ((HyCaseMaterialHead) c).getCaseMaterials().size());
        }
    }

    /**
     * Calls the order page named by id for the center doctor crel at the sub hospital and returns
     * its scheduleMap string.
     */
    private String shifts(String id) throws Exception {
        return (String) mvc.perform(get("/hy/mweb/order/" + id).cookie(u.cookies).param("dhrId", crel).param("subHospitalId", sub))
                .andReturn().getRequest().getAttribute("scheduleMap");
    }

    @Test
    public void patientBooksAnExpertShiftPaysAndAsksForARefund() throws Exception {
        JdbcTemplate j = new JdbcTemplate(ds);
        // A type 1 source named VIP for crel at the sub hospital, followed by two shifts tomorrow
        // at 0900 and 1000, each priced 500.
        j.update("insert into hy_telereference_source(id,doctor_hospital_relation_id,sub_hospital_id,type,type_name) values(?,?,?,1,'VIP')", k, crel, sub);
        j.update("insert into hy_sub_shift_schedule(id,dh_relation_id,sub_hospital_id,shift_date,shift_no,price) values(?,?,?,?,'0900',500),(?,?,?,?,'1000',500)",
                k + "f1", crel, sub, new Date(System.currentTimeMillis() + 86400000L), k + "f2", crel, sub, new Date(System.currentTimeMillis() + 86400000L));
        // has_source_doctor finds crel as the center doctor who has a source for this sub
        // hospital.
        JSONObject src = MwebUser.json(mvc.perform(get("/hy/mweb/order/has_source_doctor").cookie(u.cookies).param("centerHospitalId", center)
                .param("subHospitalId", sub))).getJSONObject("data");
        assertEquals(crel, src.getJSONObject("doctorHospitalRelationVo").getString("id"));
        // Both shifts are free, so shift f2 is listed among the VIP times.
        assertTrue(shifts("select_vip_reservation_time"), shifts("select_vip_reservation_time").contains(k + "f2"));
        // An expert booking names a shift_id instead of a common-source section.
        JSONObject info = MwebUser.json(mvc.perform(post("/hy/mweb/order/ordering").cookie(u.cookies).param("id", rel).param("yy_hospital_id", center)
                .param("center_doctor_id", crel).param("name", "周一").param("mobile", "13911112222").param("shift_id", k + "f1")))
                .getJSONObject("orderinfo");
        String o = info.getString("orderId");
        // Once f1 is booked, the bespoke_time schedule shows the new order id against it.
        assertTrue(shifts("bespoke_time"), shifts("bespoke_time").contains("\"orderId\":\"" + o + "\""));
        HyConsultationOrder shown = (HyConsultationOrder) mvc.perform(get("/hy/mweb/myorder/summary_detail").cookie(u.cookies).param("order_id", o))
                .andReturn().getRequest().getAttribute("order");
        // The shift number 0900 is shown as a time ending in 09:00.
        assertTrue(shown.getTime(), shown.getTime().endsWith(" 09:00"));
        // An unrelated account gets NO_AUTHORITY for the order summary.
        assertEquals(HaoyunErrors.NO_AUTHORITY, MwebUser.error(mvc, get("/hy/mweb/myorder/summary_detail").cookie(new MwebUser().signIn(mvc).cookies).param("order_id", o)));
        MwebUser helper = new MwebUser(); // 分院的医助看得到（与医助的订单列表同一条件）
        // The helper gets the doctorHelper type and a link to sub, the hospital the order was
        // booked from, before signing in.
        j.update("update sys_user set user_type = 'doctorHelper' where id = ?", helper.x);
        j.update("insert into hy_dochelper_hospital_relation(id,user_id,hospital_id) values(?,?,?)", k + "h", helper.x, sub);
        assertEquals(o, ((HyConsultationOrder) mvc.perform(get("/hy/mweb/myorder/summary_detail").cookie(helper.signIn(mvc).cookies).param("order_id", o))
                .andReturn().getRequest().getAttribute("order")).getId());
        // The order is paid and marked so that the in-hospital date and the cancel below apply to
        // a paid order.
        pay(info.getString("orderNo"));
        mvc.perform(post("/hy/mweb/order/ediOrderStatus").cookie(u.cookies).param("orderId", o));
        // 别的患者记不了这张订单的入院日期
        assertEquals("500", MwebUser.json(mvc.perform(post("/hy/mweb/myorder/change_in_hospital").cookie(new MwebUser().signIn(mvc).cookies)
                .param("orderId", o))).getString("resultCode"));
        // The in-hospital date is still null, so the other account's refused call wrote nothing.
        assertEquals(null, ((HyConsultationOrder) mvc.perform(get("/hy/mweb/myorder/refund_success").cookie(u.cookies).param("order_id", o))
                .andReturn().getRequest().getAttribute("oriDetail")).getInHospitalDate());
        assertEquals("0", MwebUser.json(mvc.perform(post("/hy/mweb/myorder/change_in_hospital").cookie(u.cookies).param("orderId", o))).getString("resultCode"));
        // Cancelling a paid order records a refund request instead of cancelling it outright.
        mvc.perform(post("/hy/mweb/myorder/sure_cancel").cookie(u.cookies).param("orderId", o).param("reason", "不去了"));
        HyConsultationOrder refund = (HyConsultationOrder) mvc.perform(get("/hy/mweb/myorder/refund_success").cookie(u.cookies).param("order_id", o))
                .andReturn().getRequest().getAttribute("oriDetail");
        // The refund keeps the cancel reason, waits for review, and keeps the in-hospital date set
        // earlier.
        assertEquals("不去了", refund.getRefundReason());
        assertEquals(ExamineStatusEnum.WAIT_EXAMINE.getValue(), refund.getRefundStatus());
        assertTrue(refund.getInHospitalDate() != null);
    }

    @Test
    public void orderPagesNeedTheOrder() throws Exception {
        // Each myorder page called without order_id must return the code used here for a missing
        // parameter.
        for (String p : new String[]{"order_detail", "order_cancel", "refund_success", "refund_failed"}) {
            assertEquals(p, "ZTHZ00000004", MwebUser.error(mvc, get("/hy/mweb/myorder/" + p).cookie(u.cookies)).getCode());
        }
        // appointment_info without an id fails with APPLY_DOCTOR_ID_NOT_NULL.
        assertEquals(HaoyunErrors.APPLY_DOCTOR_ID_NOT_NULL, MwebUser.error(mvc, get("/hy/mweb/order/appointment_info").cookie(u.cookies)));
        // VIP times need subHospitalId as well as dhrId.
        assertEquals("ZTHZ00000004", MwebUser.error(mvc, get("/hy/mweb/order/select_vip_reservation_time").cookie(u.cookies).param("dhrId", crel)).getCode());
    }
}
