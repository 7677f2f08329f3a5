/*
 * Covers the doctor App's account calls: password login and change, SMS code login, reset by SMS
 * code, and the error codes for bad input or a missing or stale sid. Each test builds a new Mapi
 * client and a new doctor. Codes sent by SMS are read back from the SMS log with code. Passwords
 * travel encoded with Mapi.des3. New Mapi clients on the same MockMvc act as fresh logins without
 * the current sid.
 */
package com.telroza.xiaoerke.modules.haoyun.apiweb;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.ContextTest;
import com.telroza.xiaoerke.modules.haoyun.service.DoctorZHYService;
import com.telroza.xiaoerke.modules.sys.entity.User;

/** 医生 App 的登录、验证码与密码，及登录校验的错误返回 */
public class MapiUserTest extends ContextTest {
    @Autowired
    DoctorZHYService zhy;
    Mapi app;
    User doctor;

    @Before
    public void setUp() {
        app = new Mapi(MockMvcBuilders.webAppContextSetup(wac).build());
        doctor = Mapi.doctor(zhy, "pw123456");
    }

    /**
     * Walks the SMS log from the end to the newest line with the phone between tabs. It returns
     * the digits of the last bracketed number on that line, because the leading .* is greedy. If
     * no line matches, the index falls below zero and lines.get throws.
     */
    static String code(String phone) throws Exception {
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("sms.log", "target/sms.log")));
        for (int i = lines.size() - 1; ; i--) {
            if (lines.get(i).contains("\t" + phone + "\t")) {
                return lines.get(i).replaceAll(".*\\[(\\d+)\\].*", "$1");
            }
        }
    }

    @Test
    public void doctorLogsInWithPasswordAndChangesIt() throws Exception {
        JSONObject r = app.login(doctor.getLoginName(), "pw123456");
        assertEquals("doctor", r.getJSONObject("userinfo").getString("userRole"));
        // Logging in through Mapi also records the user id on the client.
        assertEquals(doctor.getId(), app.uid);
        assertEquals("0", app.call("/user/resetPwd", "oldPassword", Mapi.des3("pw123456"), "newPassword", Mapi.des3("new654321")).getString("resultCode"));
        // A fresh client on the same MockMvc logs in without this client's sid. The old password
        // is now refused and the new one accepted.
        assertEquals("ZTHZ90000001", new Mapi(app.mvc).login(doctor.getLoginName(), "pw123456").getString("resultCode"));
        assertEquals("0", new Mapi(app.mvc).login(doctor.getLoginName(), "new654321").getString("resultCode"));
    }

    @Test
    public void doctorLogsInWithSmsCode() throws Exception {
        assertEquals("0", app.call("/user/getLoginVerifyCode", "mobile", doctor.getLoginName()).getString("resultCode"));
        JSONObject r = app.call("/user/validationCodeLogin", "loginName", doctor.getLoginName(), "validationCode", code(doctor.getLoginName()));
        // The sid from the code login is copied onto the client by hand so the next call is
        // authenticated.
        app.sid = r.getJSONObject("userinfo").getString("sid");
        assertEquals("0", app.call("/order/list").getString("resultCode"));
    }

    @Test
    public void doctorResetsForgottenPasswordWithSmsCode() throws Exception {
        app.call("/user/getResetPwdVerifyCode", "mobile", doctor.getLoginName());
        // A wrong code is refused, yet the right code still works afterwards. A failed attempt
        // does not use up the code.
        assertEquals("ZTHZ90000038", app.call("/user/resetPwdByVerifyCode", "loginName", doctor.getLoginName(), "validationCode", "0000x",
                "newPassword", Mapi.des3("again111")).getString("resultCode"));
        assertEquals("0", app.call("/user/resetPwdByVerifyCode", "loginName", doctor.getLoginName(), "validationCode", code(doctor.getLoginName()),
                "newPassword", Mapi.des3("again111")).getString("resultCode"));
        assertEquals("0", app.login(doctor.getLoginName(), "again111").getString("resultCode"));
    }

    @Test
    public void wrongInputComesBackAsErrorCode() throws Exception {
        JSONObject r = app.call("/user/login", "loginName", doctor.getLoginName());
        assertEquals("ZTHZ90000004", r.getString("resultCode"));
        assertEquals("密码不能为空", r.getString("resultMsg"));
        assertEquals("ZTHZ90000001", app.call("/user/login", "loginName", doctor.getLoginName(), "password", "not-3des").getString("resultCode"));
        // A mobile number with no account gets its own code when asking for a login code.
        assertEquals("ZTHZ90000008", app.call("/user/getLoginVerifyCode", "mobile", "10000000000").getString("resultCode"));
        assertEquals("ZTHZ90000038", app.call("/user/validationCodeLogin", "loginName", doctor.getLoginName(), "validationCode", "1").getString("resultCode"));
    }

    @Test
    public void doctorRequestsNeedTheCurrentSid() throws Exception {
        assertEquals("ZTHZ90000005", app.call("/order/list").getString("resultCode"));
        assertEquals("ZTHZ90000005", app.call("/user/resetPwd", "oldPassword", Mapi.des3("a"), "newPassword", Mapi.des3("b")).getString("resultCode"));
        app.login(doctor.getLoginName(), "pw123456");
        String first = app.sid;
        // Logging in again from another client makes the earlier sid stale. Calls with it get the
        // same code as having no sid.
        new Mapi(app.mvc).login(doctor.getLoginName(), "pw123456");
        app.sid = first;
        assertEquals("ZTHZ90000005", app.call("/order/list").getString("resultCode"));
        // 无需登录的接口
        assertEquals("0", app.call("/home/carousel_images").getString("resultCode"));
        assertEquals("0", app.call("/project/getList", "projectCode", "none").getString("resultCode"));
    }
}
