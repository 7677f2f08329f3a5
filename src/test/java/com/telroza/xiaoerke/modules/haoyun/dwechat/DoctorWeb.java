/*
 * Plays the browser for the doctor and helper pages over one MockMvc. It sends requests with login
 * cookies and returns either the parsed JSON answer or the request carrying the controller's model
 * attributes. Static helpers seed what the pages depend on: missing Mongo dictionary entries, a
 * helper row in sys_user, and a hospital row. register and submit chain the real registration
 * flow, reading the SMS code from target/sms.log. The login methods rebuild the three cookies the
 * pages' script sets from the answer's userinfo, and adoptedDoctor combines all of this into one
 * ready doctor.
 */
package com.telroza.xiaoerke.modules.haoyun.dwechat;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.fileUpload;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.common.bean.MongoDictionary;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.sys.service.SystemService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.Cookie;
import javax.sql.DataSource;

import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.jdbc.core.JdbcTemplate;

import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** The doctor and doctor-helper WeChat pages as their browser uses them. */
public class DoctorWeb {
    /**
     * Public so tests can call perform themselves when they need a redirect URL, view name or raw
     * response instead of JSON.
     */
    public final MockMvc mvc;

    public DoctorWeb(MockMvc mvc) {
        this.mvc = mvc;
    }

    public JSONObject json(MockHttpServletRequestBuilder req, Cookie... cookies) throws Exception {
        // Requests sent without cookies, such as the certificate upload, leave the builder
        // unchanged.
        if (cookies.length > 0) {
            req.cookie(cookies);
        }
        // The body must be a JSON object; callers read resultCode and other fields from it.
        return JSON.parseObject(mvc.perform(req).andReturn().getResponse().getContentAsString());
    }

    /** The request of a page, holding what the controller put there for the view. */
    public org.springframework.mock.web.MockHttpServletRequest page(MockHttpServletRequestBuilder req, Cookie... cookies) throws Exception {
        if (cookies.length > 0) {
            req.cookie(cookies);
        }
        // The request is returned instead of the response because MockMvc exposes the model
        // attributes as request attributes when it forwards to a view.
        return mvc.perform(req).andReturn().getRequest();
    }

    /** The cookies the login page's script sets from the answer's userinfo. */
    public static Cookie[] cookies(JSONObject answer, String infoKey, String tokenKey, String versionKey) {
        // A login answer without userinfo gives null here, and the next call throws
        // NullPointerException, so a failed login shows up as an exception.
        JSONObject u = answer.getJSONObject("userinfo");
        return new Cookie[]{new Cookie(infoKey, u.getString("user_info")), new Cookie(tokenKey, u.getString("user_token")),
                new Cookie(versionKey, u.getString("user_version"))};
    }

    public Cookie[] doctorLogin(String loginName, String password) throws Exception {
        return cookies(json(post("/hy/dmweb/login/login.do").param("login_name", loginName).param("password", password)),
                "doctorUserInfoKey", "doctorUserinIoTokenKey", "doctorVersionKey");
    }

    public Cookie[] helperLogin(String loginName, String password) throws Exception {
        return cookies(json(post("/hy/dhmweb/login/login.do").param("login_name", loginName).param("password", password)),
                "doctorHelperUserinfoKey", "doctorHelperUserinfoTokenKey", "doctorHelperVersionKey");
    }

    /** Puts the mongoDictionary entries of db/mongo.json that the running Mongo stand-in lacks. */
    public static void settings(MongoTemplate mongo) throws Exception {
        // The path is relative to the working directory, so these tests must run from the module
        // root.
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(new File("src/main/resources/db/mongo.json").toPath()), StandardCharsets.UTF_8));
        for (Object o : seed.getJSONArray("mongoDictionary")) {
            JSONObject d = (JSONObject) o;
            // An entry counts as present only when both key and subKey match. Present entries are
            // never overwritten, so a helper id set by helper survives later calls.
            if (!mongo.exists(new Query(Criteria.where("key").is(d.get("key")).and("subKey").is(d.get("subKey"))), MongoDictionary.class)) {
                mongo.insert(d.toJavaObject(MongoDictionary.class));
            }
        }
    }

    /** A doctor helper (made by the back office), to whom new doctors' attestations go. */
    public static String helper(DataSource ds, MongoTemplate mongo, String mobile) {
        String id = IdGen.uuid();
        // The password is stored hashed by SystemService.entryptPassword, which is why helperLogin
        // works with the plain "helper1".
        new JdbcTemplate(ds).update("insert into sys_user(id,login_name,password,name,user_type,del_flag) values(?,?,?,?,'doctorHelper','0')",
                id, mobile, SystemService.entryptPassword("helper1"), "李助手");
        // Only the first dictionary entry with this key is updated, so each call points new
        // attestations at the helper just made.
        mongo.updateFirst(new Query(Criteria.where("key").is("doctor_register_doctor_hepler_id")), Update.update("str1", id), MongoDictionary.class);
        return id;
    }

    /** A doctor asks for the SMS code (after the picture code) and registers; returns the login cookies. */
    public Cookie[] register(String mobile, String password) throws Exception {
        MockHttpSession s = new MockHttpSession();
        // One session s is shared by these three requests because validateCode keeps the picture
        // code in it. rd is used as a path segment of the SMS-code URL.
        Object rd = page(get("/hy/dmweb/login/registerPage.do").session(s)).getAttribute("rd");
        assertEquals("image/png", mvc.perform(get("/hy/dmweb/login/validateCode.do").session(s)).andReturn().getResponse().getContentType());
        // The session attribute holds the text drawn in the picture just generated.
        String yzm = (String) s.getAttribute("YZM_HYZS_WECHAT_REGISTER"); // what the picture shows
        // The code is sent with a leading space and lower-cased, and "0" is still expected, so the
        // endpoint must trim and ignore case.
        assertEquals("0", json(post("/hy/dmweb/login/" + rd + "/getDoctorZHYVerifyCode.do").session(s)
                .param("yzm", " " + yzm.toLowerCase()).param("mobile", mobile)).getString("resultCode"));
        // The registration answer carries userinfo, so the new doctor is logged in at once with
        // the doctor cookie names.
        return cookies(json(post("/hy/dmweb/login/register.do").param("login_name", mobile)
                .param("validation_code", smsCode(mobile)).param("password", password)), "doctorUserInfoKey", "doctorUserinIoTokenKey", "doctorVersionKey");
    }

    /** A registered doctor fills in the info, uploads the certificates and submits them; returns the doctor_zhy id. */
    public String submit(Cookie[] me, String name) throws Exception {
        // The info page hands out the zhyId that both later posts must carry.
        String zhyId = (String) page(get("/hy/dmweb/login/improveDoctorInfo.do"), me).getAttribute("zhyId");
        // The upload goes without cookies. Its imgUrl is reused for both zyzs1 and zyzs2, while
        // yszc is posted empty.
        JSONObject img = json(fileUpload("/hy/dmweb/login/upLoadCertificatesImage.do")
                .file(new MockMultipartFile("fileUpload", "a.jpg", "image/jpeg", new byte[]{1, 2, 3})));
        assertEquals("0", json(post("/hy/dmweb/login/submitDoctorInfo.do").param("zhyId", zhyId).param("name", name)
                .param("hospitalName", "市妇幼").param("ksId", "ks1").param("zcId", "zc1").param("experience", "十 年"), me).getString("resultCode"));
        assertEquals("0", json(post("/hy/dmweb/login/submitDoctorCertificates.do").param("zyzs1", img.getString("imgUrl"))
                .param("zyzs2", img.getString("imgUrl")).param("yszc", "").param("zhyId", zhyId), me).getString("resultCode"));
        return zhyId;
    }

    /** A hospital of the back office's list; returns its id. */
    public static String hospital(DataSource ds, String name) {
        String id = IdGen.uuid();
        // Every hospital made here gets the same city.
        new JdbcTemplate(ds).update("insert into sys_hospital(id,name,city_name) values(?,?,'北京')", id, name);
        return id;
    }

    /** A doctor registers and submits, the helper adopts the attestation; returns the doctor's phone (password pw1234). */
    public String adoptedDoctor(DataSource ds, MongoTemplate mongo, String hospitalId) throws Exception {
        // The 136 and 137 prefixes keep the helper and doctor numbers apart even if the nanoTime
        // digits match.
        String helper = "136" + System.nanoTime() % 100000000, mobile = "137" + System.nanoTime() % 100000000;
        helper(ds, mongo, helper);
        String zhyId = submit(register(mobile, "pw1234"), "王医生");
        // The helper logs in with the fixed password that helper stores.
        assertEquals("0", json(post("/hy/dhmweb/doctor/adoptAttestation.do").param("doctorId", zhyId).param("hospitalId", hospitalId),
                helperLogin(helper, "helper1")).getString("resultCode"));
        return mobile;
    }

    /** The last SMS code sent to the phone (SMS replacement's log). */
    public static String smsCode(String mobile) throws Exception {
        String log = new String(Files.readAllBytes(new File("target/sms.log").toPath()), StandardCharsets.UTF_8);
        // A log line is matched as the mobile, a tab, one field, a tab, then the code after "[";
        // \w+ stops at the first non-word character.
        Matcher m = Pattern.compile(mobile + "\t[^\t]*\t\\[(\\w+)").matcher(log);
        String code = null;
        // Keeps looping to the last match so the newest code for the number wins. Returns null
        // when the log holds none.
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }
}
