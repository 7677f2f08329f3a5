package com.telroza.xiaoerke.modules.haoyun.wechatweb;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.ContextTest;
import com.telroza.xiaoerke.modules.haoyun.dwechat.DoctorWeb;
import com.telroza.xiaoerke.modules.haoyun.entity.HyGraphicOrder;
import com.telroza.xiaoerke.modules.haoyun.enums.GraphicOrderStatusEnum;
import com.telroza.xiaoerke.modules.haoyun.service.HyGraphicOrderService;
import com.telroza.xiaoerke.modules.sys.entity.DoctorVo;
import com.telroza.xiaoerke.modules.sys.service.DoctorInfoService;

/** 图文咨询：患者向医生提问、下单、经微信支付（替身不付款，测试发支付通知）、选就诊人、描述病情 */
public class MwebGraphicOrderTest extends ContextTest {
    @Autowired
    DataSource ds;
    @Autowired
    MongoTemplate mongo;
    @Autowired
    DoctorInfoService doctors;
    @Autowired
    HyGraphicOrderService graphic;

    @Test
    public void patientAsksADoctorAndPays() throws Exception {
        MockMvc mvc = MockMvcBuilders.webAppContextSetup(wac).build();
        DoctorWeb web = new DoctorWeb(mvc);
        DoctorWeb.settings(mongo);
        String mobile = web.adoptedDoctor(ds, mongo, DoctorWeb.hospital(ds, "图文妇幼"));
        String docUser = new JdbcTemplate(ds).queryForObject("select id from sys_user where login_name=?", String.class, mobile);
        await(() -> Integer.valueOf(0).equals(doctors.queryDetailBySysUserId(docUser).getIsConsultGraphic()));
        String doctorId = doctors.queryDetailBySysUserId(docUser).getId();
        MwebUser u = new MwebUser().signIn(mvc);
        String to = mvc.perform(get("/hy/mweb/graphic/askDoctor").cookie(u.cookies).param("docterId", doctorId)).andReturn().getResponse().getRedirectedUrl();
        assertEquals(true, to.endsWith("/hy/mweb/graphic/graphic_order.do?doctorId=" + doctorId));
        assertEquals("王医生", ((DoctorVo) web.page(get("/hy/mweb/graphic/graphic_order").param("doctorId", doctorId), u.cookies).getAttribute("doctorVo")).getName());
        JSONObject order = web.json(post("/hy/mweb/graphic/make_graphic_order").param("doctor.id", doctorId).param("orderAmount", "30")
                .param("questionDesc", "移植后注意什么"), u.cookies).getJSONObject("order");
        String id = order.getString("id");
        assertEquals("o-" + u.x, web.page(get("/hy/mweb/graphic/pay_graphic_order").param("orderId", id), u.cookies).getAttribute("openid"));
        String pay = mvc.perform(post("/hy/mweb/pay/jsPay").cookie(u.cookies).param("body", "图文咨询").param("payPrice", "30").param("orderNo", id))
                .andReturn().getResponse().getContentAsString();
        assertEquals(true, pay.contains("prepay_id=wx-" + id));
        assertEquals(GraphicOrderStatusEnum.WAIT_PAY.getValue(), graphic.findByPrimaryKey(id).getOrderStatus());
        // 支付通知（只有测试发）
        assertEquals("0", web.json(post("/hy/mweb/graphic/graphic_ordering_redirect").param("orderId", id).param("payAmount", "30")).getString("resultCode"));
        web.page(get("/hy/mweb/graphic/pay_graphic_order_success").param("orderId", id), u.cookies);
        web.page(post("/hy/mweb/graphic/select_patient").param("orderId", id).param("patientId", "p1"), u.cookies);
        web.page(post("/hy/mweb/graphic/add_description").param("orderId", id).param("questionTitle", "移植").param("questionDesc", "第三天"), u.cookies);
        HyGraphicOrder o = graphic.findByPrimaryKey(id);
        assertEquals(GraphicOrderStatusEnum.PAYED.getValue(), o.getOrderStatus());
        assertEquals("移植", o.getQuestionTitle());
        JSONObject mine = web.json(get("/hy/mweb/graphic/order_manger").param("orderType", "0"), u.cookies);
        assertEquals(1, mine.getIntValue("count"));
    }
}
