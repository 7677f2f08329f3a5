/*
 * Tests registration and operation orders against source rows inserted straight into the database.
 * Each instance builds its own doctor id from System.nanoTime, so its sources and orders stay
 * apart from other tests' rows and lists can be checked by position. setUp adds an expert source
 * for tomorrow and an ordinary source for the current half day with a single place left. Tests
 * list those sources, book them through saveAppointment or saveOperation, and read the orders back
 * through list and detail endpoints. They also cancel orders and check the resulting status.
 */
package com.telroza.xiaoerke.modules.haoyun.wechatweb;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.sql.DataSource;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.ContextTest;
import com.telroza.xiaoerke.modules.haoyun.beans.HaoyunErrors;
import com.telroza.xiaoerke.modules.order.entity.PatientRegisterServiceVo;
import com.telroza.xiaoerke.modules.order.entity.RegisterServiceVo;

/** 挂号（专家号源、普通号源）与手术订单：列表、详情、取消 */
public class MwebRegisterTest extends ContextTest {
    @Autowired
    private DataSource ds;
    private MockMvc mvc;
    private MwebUser u;
    /** 后台建的：医生 doctor 明天的专家号 expert、今天本半天的普通号 store（剩一个） */
    private final String doctor = "mwd" + System.nanoTime(), expert = doctor + "e", store = doctor + "s";

    @Before
    public void setUp() throws Exception {
        mvc = MockMvcBuilders.webAppContextSetup(wac).build();
        u = new MwebUser().signIn(mvc);
        JdbcTemplate j = new JdbcTemplate(ds);
        // The expert source is dated one day ahead (86400000 ms), at 09:00, price 50, with three
        // places. It can therefore be booked whatever time the test runs.
        j.update("insert into sys_register_service(id,sys_doctor_id,date,begin_time,price,available_num) values(?,?,?,'09:00',50,3)",
                expert, doctor, new java.sql.Date(System.currentTimeMillis() + 86400000L));
        // am_or_pm comes from the current hour: below 12 gives 1, otherwise 2. At 15:00, for
        // example, "15" parses to 15 and the value is 2, so the row always matches the half day in
        // progress. available_num 1 lets exactly one booking through.
        j.update("insert into sys_register_store(id,sys_doctor_id,date,am_or_pm,can_appointment,available_num) values(?,?,CURDATE(),?,1,1)",
                store, doctor, Integer.parseInt(new SimpleDateFormat("HH").format(new Date())) < 12 ? 1 : 2);
    }

    private JSONObject save(String path, String type, String source) throws Exception {
        // Posts a booking of the given type for the given source id to the named register endpoint
        // and parses the JSON answer. Every call sends the same doctor id.
        return MwebUser.json(mvc.perform(post("/hy/mweb/register/" + path).cookie(u.cookies).param("registerType", type)
                .param("sysRegisterServiceId", source).param("doctorId", doctor)));
    }

    private JSONArray list(String path) throws Exception {
        // List endpoints answer with their entries under data; path may carry its own query
        // string.
        return MwebUser.json(mvc.perform(get("/hy/mweb/" + path).cookie(u.cookies))).getJSONArray("data");
    }

    @Test
    public void patientRegistersWithBothSourcesAndCancelsOne() throws Exception {
        assertEquals(expert, list("register/more_list?sysDoctorId=" + doctor).getJSONObject(0).getString("id"));
        assertEquals(store, list("register/putong_more_list?doctorId=" + doctor).getJSONObject(0).getString("id"));
        // For an ordinary source (registerType 2), the appointment form exposes the source id as
        // the registerId request attribute.
        assertEquals(store, mvc.perform(get("/hy/mweb/register/appointmentForm").cookie(u.cookies).param("id", store).param("registerType", "2"))
                .andReturn().getRequest().getAttribute("registerId"));
        String a = save("saveAppointment", "1", expert).getJSONObject("detail").getString("id");
        String b = save("saveAppointment", "2", store).getJSONObject("detail").getString("id");
        // The ordinary source had one place and b took it, so a second booking of it fails with
        // resultCode -1.
        assertEquals(-1, save("saveAppointment", "2", store).getIntValue("resultCode"));
        // 专家号约满了（剩 0 个）或已过时间的，都不能再约
        JdbcTemplate j = new JdbcTemplate(ds);
        // A same-day expert source at 23:59 with zero places left must be refused.
        j.update("insert into sys_register_service(id,sys_doctor_id,date,begin_time,price,available_num) values(?,?,CURDATE(),'23:59',50,0)", expert + "0", doctor);
        assertEquals(-1, save("saveAppointment", "1", expert + "0").getIntValue("resultCode"));
        // A source dated yesterday must be refused even though it still has three places.
        j.update("insert into sys_register_service(id,sys_doctor_id,date,begin_time,price,available_num) values(?,?,CURDATE() - INTERVAL 1 DAY,'09:00',50,3)", expert + "1", doctor);
        assertEquals(-1, save("saveAppointment", "1", expert + "1").getIntValue("resultCode"));
        // Only a and b count, because the refused bookings created no orders.
        assertEquals(2, list("register/more_user_register_list").size());
        // No order has status 3 yet. After sure_cancel, b's detail reports status 3, and a then
        // heads the status 0 list.
        assertEquals(0, list("register/more_user_register_list?status=3").size());
        mvc.perform(post("/hy/mweb/register/sure_cancel").cookie(u.cookies).param("id", b));
        PatientRegisterServiceVo vo = (PatientRegisterServiceVo) mvc.perform(get("/hy/mweb/register/visit_detail").cookie(u.cookies).param("id", b))
                .andReturn().getRequest().getAttribute("detail");
        assertEquals("3", vo.getStatus());
        assertEquals(a, list("register/more_user_register_list?status=0").getJSONObject(0).getString("id"));
    }

    @Test
    public void sourcesAndTheRegistrationShowDateTimePriceAndPlacesLeft() throws Exception {
        // Tomorrow is formatted the way the lists render dates, so the expected string matches the
        // row inserted in setUp.
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
        JSONObject e = list("register/more_list?sysDoctorId=" + doctor).getJSONObject(0);
        // Date, time, price and places are joined into one string so that a mismatch shows all
        // four at once. The inserted price 50 comes back as 50.0.
        assertEquals(tomorrow + " 09:00 50.0 3", e.getString("date") + " " + e.getString("beginTime") + " " + e.getString("price") + " " + e.getString("availableNum"));
        JSONObject s = list("register/putong_more_list?doctorId=" + doctor).getJSONObject(0);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 1", s.getString("date") + " " + s.getString("availableNum"));
        RegisterServiceVo rs = (RegisterServiceVo) mvc.perform(get("/hy/mweb/register/appointmentForm").cookie(u.cookies).param("id", expert)
                .param("registerType", "1")).andReturn().getRequest().getAttribute("rs");
        // For an expert source the form puts the source itself in the rs attribute.
        assertEquals(50.0, rs.getPrice(), 0);
        PatientRegisterServiceVo vo = (PatientRegisterServiceVo) mvc.perform(get("/hy/mweb/register/visit_detail").cookie(u.cookies)
                .param("id", save("saveAppointment", "1", expert).getJSONObject("detail").getString("id"))).andReturn().getRequest().getAttribute("detail");
        assertEquals(tomorrow + " 09:00 50.0", vo.getDate() + " " + vo.getBeginTime() + " " + vo.getPrice());
    }

    @Test
    public void patientBooksAnOperationAndSeesItApartFromRegistrations() throws Exception {
        // An operation is booked with registerType 3 against the expert source. It must be absent
        // from the registration list, yet appear in both operation lists and in the operation
        // detail.
        String op = save("saveOperation", "3", expert).getJSONObject("detail").getString("id");
        assertEquals(0, list("register/more_user_register_list").size());
        assertEquals(op, list("register/more_operation_list").getJSONObject(0).getString("id"));
        assertEquals(op, list("operation/more_user_register_list").getJSONObject(0).getString("id"));
        assertEquals(op, ((PatientRegisterServiceVo) mvc.perform(get("/hy/mweb/operation/visit_detail").cookie(u.cookies).param("id", op))
                .andReturn().getRequest().getAttribute("detail")).getId());
    }

    @Test
    public void detailAndCancelNeedTheOrder() throws Exception {
        // Without an id, detail and cancel both fail with ORDER_ROOM_ERROR; order_cancel without
        // parameters fails with code ZTHZ00000004.
        assertEquals(HaoyunErrors.ORDER_ROOM_ERROR, MwebUser.error(mvc, get("/hy/mweb/register/visit_detail").cookie(u.cookies)));
        assertEquals(HaoyunErrors.ORDER_ROOM_ERROR, MwebUser.error(mvc, post("/hy/mweb/register/sure_cancel").cookie(u.cookies)));
        assertEquals("ZTHZ00000004", MwebUser.error(mvc, get("/hy/mweb/register/order_cancel").cookie(u.cookies)).getCode());
    }
}
