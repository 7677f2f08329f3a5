/*
 * Exercises a doctor's self-registration on the WeChat pages through DoctorWeb: picture code, SMS
 * code and registration, then info and certificate submission ending on the waiting-for-check
 * page. A helper is created first so the submitted attestation has a helper to go to.
 * registerChecksTheCodes covers refused picture and SMS codes, and the empty department and title
 * of a fresh registration.
 */
package com.telroza.xiaoerke.modules.haoyun.dwechat;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.telroza.xiaoerke.ContextTest;
import com.telroza.xiaoerke.modules.haoyun.entity.DoctorZHY;

import javax.servlet.http.Cookie;
import javax.sql.DataSource;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

/** A doctor registers on the WeChat pages: SMS code, info, certificates; then waits for the check. */
public class DoctorRegisterTest extends ContextTest {
    @Autowired
    private DataSource ds;
    @Autowired
    private MongoTemplate mongo;
    private DoctorWeb web;

    @Before
    public void setUp() throws Exception {
        web = new DoctorWeb(MockMvcBuilders.webAppContextSetup(wac).build());
        DoctorWeb.settings(mongo);
    }

    @Test
    public void doctorRegistersAndWaitsForTheCheck() throws Exception {
        // Only the side effect is needed here, which is the dictionary entry pointing new
        // attestations at a helper; the returned id is dropped.
        DoctorWeb.helper(ds, mongo, "136" + System.nanoTime() % 100000000);
        Cookie[] me = web.register("137" + System.nanoTime() % 100000000, "pw1234");
        web.submit(me, "张医生");
        MockHttpServletRequest m = web.page(get("/hy/dmweb/login/inCheck.do"), me);
        DoctorZHY d = (DoctorZHY) m.getAttribute("doctor");
        assertEquals("张医生", d.getName());
        // submit posts the experience with an inner space, and the page shows it without one, so
        // the space is removed before the value is shown.
        assertEquals("十年", d.getExperience());
        assertEquals(DoctorZHY.AUTHEN_WAIT_STAUTS, d.getAuthenStatus());
        String img = (String) m.getAttribute("zyzs1");
        // Fetching the certificate URL must give back exactly the three bytes that submit
        // uploaded.
        assertEquals(3, org.apache.commons.io.IOUtils.toByteArray(new java.net.URL(img)).length); // kept by the OSS stand-in
    }

    @Test
    public void registerChecksTheCodes() throws Exception {
        String mobile = "135" + System.nanoTime() % 100000000;
        MockHttpSession s = new MockHttpSession();
        // The picture code is put straight into the session instead of fetched from validateCode,
        // so a known wrong code can be sent.
        s.setAttribute("YZM_HYZS_WECHAT_REGISTER", "ab12");
        // A picture code that does not match the session gets ZTHZ90000061. Here the path segment
        // is the fixed "inhy", not the rd value that registerPage hands out.
        assertEquals("ZTHZ90000061", web.json(post("/hy/dmweb/login/inhy/getDoctorZHYVerifyCode.do").session(s)
                .param("yzm", "xx99").param("mobile", mobile)).getString("resultCode"));
        Cookie[] me = web.register(mobile, "pw1234");
        // no department or title given yet: none is shown
        DoctorZHY d = (DoctorZHY) web.page(get("/hy/dmweb/login/improveDoctorInfo.do"), me).getAttribute("doctor");
        assertEquals(null, d.getDepartment());
        assertEquals(null, d.getPosition());
        // The right picture code for a mobile that is now already registered gets ZTHZ90000022.
        assertEquals("ZTHZ90000022", web.json(post("/hy/dmweb/login/inhy/getDoctorZHYVerifyCode.do").session(s)
                .param("yzm", "ab12").param("mobile", mobile)).getString("resultCode"));
        // Registering a fresh number with an SMS code never sent to it gets ZTHZ90000034.
        assertEquals("ZTHZ90000034", web.json(post("/hy/dmweb/login/register.do").param("login_name", "134" + System.nanoTime() % 100000000)
                .param("validation_code", "000000").param("password", "pw")).getString("resultCode"));
    }
}
