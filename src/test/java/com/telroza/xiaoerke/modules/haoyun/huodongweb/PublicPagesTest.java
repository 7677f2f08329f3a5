/*
 * Covers pages open without login: SMS password reset for patients, the delayed-task pages, and
 * the case detail include, which picks a view by the patient's sex. MwebUser supplies patient
 * accounts and DoctorWeb.smsCode reads each sent code from the SMS log. The delayed-task test
 * starts a local HTTP server to receive the callback and counts its hits.
 */
package com.telroza.xiaoerke.modules.haoyun.huodongweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

import com.telroza.xiaoerke.ContextTest;
import com.telroza.xiaoerke.common.bean.BaseErrors;
import com.telroza.xiaoerke.modules.haoyun.beans.HaoyunErrors;
import com.telroza.xiaoerke.modules.haoyun.dwechat.DoctorWeb;
import com.telroza.xiaoerke.modules.haoyun.wechatweb.MwebUser;
import com.telroza.xiaoerke.modules.sys.service.SystemService;
import com.telroza.xiaoerke.modules.sys.service.UserInfoService;

/** 公共页：短信重置密码；延时任务测试页 */
public class PublicPagesTest extends ContextTest {
    @Autowired
    UserInfoService users;
    MockMvc mvc;

    @Before
    public void setUp() {
        mvc = MockMvcBuilders.webAppContextSetup(wac).build();
    }

    @Test
    public void patientResetsPasswordBySms() throws Exception {
        // The account is only created, not signed in; the reset pages need just its login name.
        MwebUser u = new MwebUser();
        String phone = u.user.getLoginName();
        assertEquals("public/resetPWD", mvc.perform(get("/hy/public/user/jump_resetPWD").param("from", "x")).andReturn().getModelAndView().getViewName());
        assertEquals("0", MwebUser.json(mvc.perform(post("/hy/public/user/getResetPwdVerifyCode").param("mobile", phone))).getString("resultCode"));
        // A successful reset answers with the URL of the mweb login page, and the stored hash must
        // then validate the new password.
        String url = MwebUser.json(mvc.perform(post("/hy/public/user/resetPwd").param("login_name", phone)
                .param("validation_code", DoctorWeb.smsCode(phone)).param("password", "new-pw"))).getString("url");
        assertTrue(url.endsWith("/hy/mweb/login/loginPage.do"));
        assertTrue(SystemService.validatePassword("new-pw", users.getUserByLoginName(phone).getPassword()));
    }

    @Test
    public void resetRefusesWrongCodeAndUnknownPhone() throws Exception {
        MwebUser u = new MwebUser();
        String phone = u.user.getLoginName();
        mvc.perform(post("/hy/public/user/getResetPwdVerifyCode").param("mobile", phone));
        // A code is sent first, so the refusal comes from the wrong code "000000x", not from a
        // missing one.
        assertEquals(HaoyunErrors.VERIFYCODE_ERROR, MwebUser.error(mvc, post("/hy/public/user/resetPwd").param("login_name", phone)
                .param("validation_code", "000000x").param("password", "p")));
        // An unknown number gets USER_NOT_EXISTS, and an empty mobile gets VERIFYCODE_NOT_MOBILE.
        assertEquals(HaoyunErrors.USER_NOT_EXISTS, MwebUser.error(mvc, post("/hy/public/user/getResetPwdVerifyCode").param("mobile", "10000000000")));
        assertEquals(HaoyunErrors.VERIFYCODE_NOT_MOBILE, MwebUser.error(mvc, post("/hy/public/user/getResetPwdVerifyCode").param("mobile", "")));
    }

    @Test
    public void delayedTaskCallsBack() throws Exception {
        assertEquals("test/task", mvc.perform(get("/task/task")).andReturn().getModelAndView().getViewName());
        java.util.concurrent.atomic.AtomicInteger hits = new java.util.concurrent.atomic.AtomicInteger();
        // Port 0 lets the system pick a free port. The handler counts each hit and answers 200
        // with no body (-1).
        com.sun.net.httpserver.HttpServer srv = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        srv.createContext("/", e -> { hits.incrementAndGet(); e.sendResponseHeaders(200, -1); e.close(); });
        srv.start();
        // The run time is one second ahead, in the yyyy-MM-dd HH:mm:ss format the endpoint is
        // given.
        String at = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() + 1000));
        String url = "http://127.0.0.1:" + srv.getAddress().getPort() + "/cb";
        // 只回调本程序（设置 baseUrl）的地址
        assertEquals(BaseErrors.FORMAT_ERROR.getCode(), MwebUser.error(mvc, post("/task/addTask").param("module", "haoyun")
                .param("url", url).param("param", "{}").param("etime", at)).getCode());
        // baseUrl is set to the local server's host and port so addTask accepts the URL. It is
        // cleared in finally so later tests never see it, even when the assertion fails.
        System.setProperty("baseUrl", "127.0.0.1:" + srv.getAddress().getPort());
        try {
            assertEquals("0", MwebUser.json(mvc.perform(post("/task/addTask").param("module", "haoyun")
                    .param("url", url).param("param", "{}").param("etime", at))).getString("resultCode"));
        } finally {
            System.clearProperty("baseUrl");
        }
        // Exactly one callback is awaited before the server stops.
        await(() -> hits.get() == 1);
        srv.stop(0);
        assertEquals("0", MwebUser.json(mvc.perform(post("/task/callback").param("info", "x"))).getString("resultCode"));
        assertEquals("0", MwebUser.json(mvc.perform(post("/test/callback"))).getString("resultCode"));
    }

    @Test
    public void caseDetailShowsPatientBySex() throws Exception {
        MwebUser u = new MwebUser().signIn(mvc);
        // Patients of sex 1 and then 2 are added, more than a second apart, so their creation
        // times differ. The list then shows sex 2 first (detail_f) and sex 1 second (detail_m).
        for (String sex : new String[]{"1", "2"}) {
            mvc.perform(post("/hy/mweb/patient/add_patient").cookie(u.cookies).param("userid", u.x).param("name", "病人" + sex)
                    .param("sex", sex).param("birth", "1990-01-02").param("relation", "1").param("phone", "13900000000"));
            Thread.sleep(1100);
        }
        com.alibaba.fastjson.JSONArray list = MwebUser.json(mvc.perform(get("/hy/mweb/patient/more_user_patient").cookie(u.cookies)))
                .getJSONObject("page").getJSONArray("list");
        assertEquals("hyinc/case/detail_f", detail(list.getJSONObject(0).getString("id")).getViewName());
        org.springframework.web.servlet.ModelAndView m = detail(list.getJSONObject(1).getString("id"));
        assertEquals("hyinc/case/detail_m", m.getViewName());
        assertEquals("病人1", ((com.telroza.xiaoerke.modules.haoyun.beans.CasePackageVo) m.getModel().get("packageVo")).getPatient().getName());
        assertEquals("hyinc/case/detail_none", detail("no-such-patient").getViewName());
        // An empty id and a missing patient_id both give detail_none.
        assertEquals("hyinc/case/detail_none", detail("").getViewName()); // 空 id 不取表中第一位患者
        assertEquals("hyinc/case/detail_none", mvc.perform(get("/hy/include/case/detail")).andReturn().getModelAndView().getViewName());
    }

    private org.springframework.web.servlet.ModelAndView detail(String id) throws Exception {
        return mvc.perform(get("/hy/include/case/detail").param("patient_id", id)).andReturn().getModelAndView();
    }
}
