/*
 * Drives the doctor-helper pages end to end through MockMvc against the real database and Mongo.
 * Before each test a fresh helper account and a freshly registered doctor are made. The doctor's
 * info and certificates are already submitted, and DoctorWeb.helper points the Mongo dictionary
 * entry for new attestations at this helper. Tests log the helper in, adopt or reject the
 * attestation, and then check what the doctor sees on logging in. Side effects written
 * asynchronously are polled with await instead of read once.
 */
package com.telroza.xiaoerke.modules.haoyun.dwechat;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.ContextTest;
import com.telroza.xiaoerke.modules.haoyun.entity.DoctorZHY;
import com.telroza.xiaoerke.modules.sys.entity.DoctorVo;

import javax.servlet.http.Cookie;
import javax.sql.DataSource;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

/** The doctor helper examines the doctors who chose him and adopts or rejects their attestation. */
public class DoctorHelperTest extends ContextTest {
    @Autowired
    private DataSource ds;
    @Autowired
    private MongoTemplate mongo;
    private DoctorWeb web;
    /**
     * Login names are a three-digit prefix plus the last eight digits of nanoTime, so each run
     * uses unused numbers. The 136 and 137 prefixes keep helper and doctor apart even if their
     * digits match.
     */
    private String helper = "136" + System.nanoTime() % 100000000, mobile = "137" + System.nanoTime() % 100000000, helperId, zhyId;

    @Before
    public void setUp() throws Exception {
        web = new DoctorWeb(MockMvcBuilders.webAppContextSetup(wac).build());
        // settings runs first so the dictionary entries of mongo.json exist before helper updates
        // one by key; updateFirst changes nothing when no entry matches.
        DoctorWeb.settings(mongo);
        helperId = DoctorWeb.helper(ds, mongo, helper);
        // register returns the doctor's login cookies, which submit uses to post info and
        // certificates. zhyId is the doctor_zhy id that the helper pages take as doctorId.
        zhyId = web.submit(web.register(mobile, "pw1234"), "王医生");
    }

    @Test
    public void helperAdoptsADoctor() throws Exception {
        final String hospital = DoctorWeb.hospital(ds, "第一妇幼");
        Cookie[] h = web.helperLogin(helper, "helper1");
        // The home page puts the logged-in helper's User in the request; the name checked is the
        // one DoctorWeb.helper wrote into sys_user.
        assertEquals("李助手", ((com.telroza.xiaoerke.modules.sys.entity.User) web.page(get("/hy/dhmweb/doctorhelper/home.do"), h).getAttribute("user")).getName());
        // The hospital list is matched through its toString, so the check only needs the new
        // hospital's id to appear somewhere in it.
        assertEquals(true, web.page(get("/hy/dhmweb/doctor/doctor_list.do"), h).getAttribute("hospitalList").toString().contains(hospital));
        JSONObject page = web.json(get("/hy/dhmweb/doctor/doctor_list_page.do"), h).getJSONObject("page");
        // The assertion needs this test's doctor to be the first row of the helper's paged list.
        assertEquals(zhyId, page.getJSONArray("list").getJSONObject(0).getString("id"));
        assertEquals("doctorHepler", web.page(get("/hy/dhmweb/doctor/doctorDetail.do").param("doctorId", zhyId), h).getAttribute("type"));
        // Adoption takes the hospital id. resultCode "0" is the success answer in all of these
        // tests.
        assertEquals("0", web.json(post("/hy/dhmweb/doctor/adoptAttestation.do").param("doctorId", zhyId).param("hospitalId", hospital), h).getString("resultCode"));
        // the doctor's account is open: he logs in and sees his home
        Cookie[] d = web.doctorLogin(mobile, "pw1234");
        // The hospital name on the doctor's home comes from the hospital chosen at adoption, not
        // from the name the doctor typed in submit.
        DoctorVo vo = (DoctorVo) web.page(get("/hy/dmweb/doctor/home.do"), d).getAttribute("doctorVo");
        assertEquals("王医生", vo.getName());
        assertEquals("第一妇幼", vo.getHospitalName());
        final JdbcTemplate jdbc = new JdbcTemplate(ds);
        // The invite record linking the helper's id to the doctor's sys user id is written
        // asynchronously. The query is retried until exactly one such row exists.
        await(() -> jdbc.queryForObject("select count(*) from invite_activity_record where invite_id=? and been_invite_id=?",
                Integer.class, helperId, vo.getSysUserId()) == 1);
    }

    @Test
    public void helperRejectsADoctor() throws Exception {
        Cookie[] h = web.helperLogin(helper, "helper1");
        // The reject page loads the DoctorZHY of the given doctorId into the request as doctorZHY.
        assertEquals(zhyId, ((DoctorZHY) web.page(get("/hy/dhmweb/doctor/rejectAttestationPage.do").param("doctorId", zhyId), h).getAttribute("doctorZHY")).getId());
        assertEquals("0", web.json(post("/hy/dhmweb/doctor/rejectAttestation.do").param("doctorId", zhyId).param("reason", "证书不清楚"), h).getString("resultCode"));
        Cookie[] d = web.doctorLogin(mobile, "pw1234");
        // A rejected doctor can still log in. The fail page shows the helper's reason, and
        // improveDoctorInfo still renders the info form.
        assertEquals("证书不清楚", web.page(get("/hy/dmweb/login/fail.do"), d).getAttribute("reason"));
        assertEquals("dlogin/improve_doctor_info", web.mvc.perform(get("/hy/dmweb/login/improveDoctorInfo.do").cookie(d)).andReturn().getModelAndView().getViewName());
    }

    @Test
    public void examineListsAndAdoptsWithTheRegion() throws Exception {
        String hospital = DoctorWeb.hospital(ds, "第二妇幼");
        // This examine endpoint takes the helper id as a userId parameter and is called without
        // any login cookies.
        JSONObject page = web.json(get("/hy/dhmweb/examine/selectDoctor.do").param("userId", helperId)).getJSONObject("page");
        assertEquals(zhyId, page.getJSONArray("list").getJSONObject(0).getString("id"));
        // Adopting here also carries a regionName. The check joins through doctor_zhy.doctor_id to
        // find the relation row whose district holds that region.
        assertEquals("0", web.json(post("/hy/dhmweb/examine/doctor_register.do").param("examine", "adopt").param("doctorId", zhyId)
                .param("hospitalId", hospital).param("regionName", "东院")).getString("resultCode"));
        final JdbcTemplate jdbc = new JdbcTemplate(ds);
        await(() -> jdbc.queryForObject("select count(*) from sys_doctor_hospital_relation r join doctor_zhy z on z.doctor_id=r.sys_doctor_id"
                + " where z.id=? and r.sys_hospital_id=? and r.district='东院'", Integer.class, zhyId, hospital) == 1);
    }

    @Test
    public void helperChangesHisPasswordAndLogsOut() throws Exception {
        Cookie[] h = web.helperLogin(helper, "helper1");
        // A wrong old password gets ZTHZ90000009 and an empty new password gets ZTHZ00000004. Only
        // the correct pair returns "0", after which the helper must log in with the new password.
        assertEquals("ZTHZ90000009", web.json(post("/hy/dhmweb/login/updatePassword.do").param("oldPassword", "x").param("newPassword", "helper2"), h).getString("resultCode"));
        assertEquals("ZTHZ00000004", web.json(post("/hy/dhmweb/login/updatePassword.do").param("oldPassword", "helper1").param("newPassword", ""), h).getString("resultCode"));
        assertEquals("0", web.json(post("/hy/dhmweb/login/updatePassword.do").param("oldPassword", "helper1").param("newPassword", "helper2"), h).getString("resultCode"));
        h = web.helperLogin(helper, "helper2");
        // Logout answers with a redirect to the relative URL loginPage.do.
        assertEquals("loginPage.do", web.mvc.perform(get("/hy/dhmweb/login/logout.do").cookie(h)).andReturn().getResponse().getRedirectedUrl());
    }

    @Test
    public void helperLoginChecksTheAccount() throws Exception {
        assertEquals("ZTHZ90000009", web.json(post("/hy/dhmweb/login/login.do").param("login_name", helper).param("password", "x")).getString("resultCode"));
        // The doctor's own mobile and correct password are refused on the helper login with a code
        // different from the wrong-password one. An account that is not a helper cannot log in
        // here.
        assertEquals("ZTHZ90000008", web.json(post("/hy/dhmweb/login/login.do").param("login_name", mobile).param("password", "pw1234")).getString("resultCode"));
    }
}
