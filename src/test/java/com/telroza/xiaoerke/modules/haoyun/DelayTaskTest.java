/*
 * Checks that saving and then updating a doctor's management plan that starts today ends with the
 * plan's status at 20, reached through the delayed-task machinery. A JDK com.sun.net.httpserver
 * server turns each incoming form POST into a MockMvc request, and the baseUrl system property
 * points the program at that server. Both the property and the server are torn down in finally.
 */
package com.telroza.xiaoerke.modules.haoyun;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.sun.net.httpserver.HttpServer;
import com.telroza.xiaoerke.ContextTest;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.haoyun.service.HySpDoctorSession;
import com.telroza.xiaoerke.modules.sys.entity.User;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

/**
 * Delayed tasks: a doctor's plan that starts today gets its start reminder at once; the task
 * POSTs to the program's own URL (baseUrl), which reaches remind_start without a session and
 * starts the plan. MockMvc has no HTTP server, so baseUrl points at a small server of this test
 * that hands each request to MockMvc.
 */
public class DelayTaskTest extends ContextTest {
    @Autowired
    private DataSource dataSource;
    @Autowired
    private HySpDoctorSession doctorSession;

    @Test
    public void planStartReminderFiresAndStartsThePlan() throws Exception {
        final MockMvc mvc = MockMvcBuilders.webAppContextSetup(wac).build();
        // Port 0 lets the system pick a free port, which is read back below for baseUrl.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            MockHttpServletRequestBuilder req = post(ex.getRequestURI().getPath());
            // The body is treated as form data: it splits on &, each pair splits on the first =
            // only, and both halves are URL-decoded, so a value may itself contain =.
            Scanner body = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("&");
            while (body.hasNext()) {
                String[] kv = body.next().split("=", 2);
                req.param(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
            int status;
            try {
                status = mvc.perform(req).andReturn().getResponse().getStatus();
            } catch (Exception e) {
                // An exception during dispatch is reported as status 500, so the caller sees a
                // failure and not a dropped connection.
                status = 500;
            }
            // A length of -1 sends the status with no response body.
            ex.sendResponseHeaders(status, -1);
            ex.close();
        });
        server.start();
        // baseUrl holds only host and port, with no scheme.
        System.setProperty("baseUrl", "127.0.0.1:" + server.getAddress().getPort());
        try {
            final JdbcTemplate jdbc = new JdbcTemplate(dataSource);
            String doctorId = IdGen.uuid(), patientId = IdGen.uuid(), title = "计划" + doctorId;
            // 患者不在 sys_user 中：计划无人可推送
            jdbc.update("insert into sys_user(id,name,user_type) values(?,'医生丙','doctor')", doctorId);
            User doctor = new User(doctorId);
            doctor.setUserType("doctor");
            // setUser returns the session id that the plan endpoints take as sid.
            String sid = doctorSession.setUser(doctor);
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            // later is seven days ahead: 7 * 86400000 ms, with the L suffix keeping the product in
            // long arithmetic.
            String today = day.format(new Date()), later = day.format(new Date(System.currentTimeMillis() + 7 * 86400000L));
            mvc.perform(post("/hy/doctorspweb/plan/save").param("sid", sid).param("title", title).param("user_ids", patientId)
                    .param("start_time", today).param("end_time", later));
            // The plan is found by its title, which embeds the fresh doctor id and so is unique to
            // this run.
            final String planId = jdbc.queryForObject("select id from hy_doctor_manage_plan where title=?", String.class, title);
            mvc.perform(post("/hy/doctorspweb/plan/update").param("sid", sid).param("id", planId).param("title", title)
                    .param("user_ids", patientId).param("start_time", today).param("end_time", later));
            // The wait begins only after both the save and the update have run; it polls the
            // database until plan_status reads 20.
            await(() -> jdbc.queryForObject("select plan_status from hy_doctor_manage_plan where id=?", Integer.class, planId) == 20);
        } finally {
            System.clearProperty("baseUrl");
            server.stop(0);
        }
    }
}
