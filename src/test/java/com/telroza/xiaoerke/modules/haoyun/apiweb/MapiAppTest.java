/*
 * Drives the doctor App API for version records, doctor details and the ZHY registration SMS
 * check. Before each test, setUp creates a fresh doctor through Mapi.doctor and logs the shared
 * client in. A second Mapi on the same MockMvc that never logs in stands for an anonymous caller.
 * Non-zero result codes are compared as the literal strings the endpoints return.
 */
package com.telroza.xiaoerke.modules.haoyun.apiweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.ContextTest;
import com.telroza.xiaoerke.modules.haoyun.service.DoctorZHYService;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.service.DoctorInfoService;

/** App 的版本记录、医生资料、中华医注册验证码 */
public class MapiAppTest extends ContextTest {
    @Autowired
    DoctorZHYService zhy;
    @Autowired
    DoctorInfoService doctors;
    Mapi app;
    User doctor;

    @Before
    public void setUp() throws Exception {
        app = new Mapi(MockMvcBuilders.webAppContextSetup(wac).build());
        doctor = Mapi.doctor(zhy, "pw123456");
        app.login(doctor.getLoginName(), "pw123456");
    }

    @Test
    public void appVersionsAreRecordedAndTheLatestIsServed() throws Exception {
        // The project code carries the doctor id, so each run works only on its own records.
        String code = "app" + doctor.getId();
        app.call("/project/addRecord", "projectCode", code, "latestVersion", "1.0", "packUrl", "http://x/1.0.apk");
        // This second record, the only one sent with an upload time, is the one getLatest must
        // return as version 1.1.
        app.call("/project/addRecord", "projectCode", code, "latestVersion", "1.1", "packUrl", "http://x/1.1.apk", "uploadTime", "2026-12-01");
        Mapi anyone = new Mapi(app.mvc);
        // The history sits in the first element of data and must hold both added records.
        JSONArray list = anyone.call("/project/getList", "projectCode", code).getJSONArray("data").getJSONObject(0).getJSONArray("projectHistoryList");
        assertEquals(2, list.size());
        JSONObject latest = anyone.call("/project/getLatest", "projectCode", code).getJSONObject("data");
        assertEquals("1.1", latest.getString("latestVersion"));
        String id = latest.getString("id");
        app.call("/project/updateRecord", "id", id, "projectCode", code, "latestVersion", "1.2", "packUrl", "http://x/1.2.apk");
        assertEquals("1.2", anyone.call("/project/getRecord", "recordId", id).getJSONObject("data").getString("latestVersion"));
        app.call("/project/delRecord", "recordId", id);
        assertNull(anyone.call("/project/getRecord", "recordId", id).get("data"));
        // An add without packUrl is refused with ZTHZ00000004; the anonymous client deleting the
        // already removed record gets ZTHZ90000005.
        assertEquals("ZTHZ00000004", app.call("/project/addRecord", "projectCode", code, "latestVersion", "2.0").getString("resultCode"));
        assertEquals("ZTHZ90000005", anyone.call("/project/delRecord", "recordId", id).getString("resultCode"));
    }

    @Test
    public void doctorSeesOwnDetailAndChatOffer() throws Exception {
        // saveDoctorInfo makes a doctor record for the system user, and that record's id, not the
        // user id, is what queryDoctorChatOrder takes.
        String doctorId = doctors.saveDoctorInfo(doctor).getId();
        JSONObject r = app.call("/doctor/queryDetailBySysUserId", "uid", doctor.getId());
        assertEquals(r.toJSONString(), doctor.getName(), r.getJSONObject("result").getString("name"));
        r = app.call("/doctor/queryDoctorChatOrder", "doctorId", doctorId); // 未登录的访客：问医生，按次的价格
        assertEquals(r.toJSONString(), "问医生", r.getString("showInfo"));
        assertEquals(r.toJSONString(), true, r.getString("price").endsWith("元/次"));
    }

    @Test
    public void newZhyDoctorChecksPhoneWithSmsCode() throws Exception {
        Mapi anyone = new Mapi(app.mvc);
        // Swapping the 139 prefix for 138 gives a number that Mapi.doctor, which only uses 139,
        // never registers.
        String phone = "138" + doctor.getLoginName().substring(3);
        assertEquals("0", anyone.call("/follow/getDoctorZHYVerifyCode", "mobile", phone).getString("resultCode"));
        assertEquals("ZTHZ90000019", anyone.call("/follow/validateDoctorZhyVerifyCode", "mobile", phone, "validation_code", "x").getString("resultCode"));
        // After the wrong code is refused with ZTHZ90000019, the code from MapiUserTest.code
        // passes with 0.
        assertEquals("0", anyone.call("/follow/validateDoctorZhyVerifyCode", "mobile", phone, "validation_code", MapiUserTest.code(phone)).getString("resultCode"));
        // Asking for a code for the already registered doctor's phone is refused with
        // ZTHZ90000022.
        assertEquals("ZTHZ90000022", anyone.call("/follow/getDoctorZHYVerifyCode", "mobile", doctor.getLoginName()).getString("resultCode"));
    }
}
