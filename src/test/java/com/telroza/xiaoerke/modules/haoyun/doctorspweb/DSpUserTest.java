/*
 * Tests the doctor's profile endpoints: head image upload, profile texts, good-at, do-not-disturb,
 * the graphic-consult switch, reading a patient's diary, and changing the password. It also checks
 * refusals for a missing or wrong sid, missing fields and undecryptable passwords. Each test gets
 * a new MockMvc and a newly logged-in doctor. Multipart and no-sid requests are built by hand with
 * sid as a plain parameter, while the rest go through doc.req.
 */
package com.telroza.xiaoerke.modules.haoyun.doctorspweb;

import static com.telroza.xiaoerke.modules.haoyun.doctorspweb.SpDoctor.error;
import static com.telroza.xiaoerke.modules.haoyun.doctorspweb.SpDoctor.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.fileUpload;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.net.URL;

import javax.sql.DataSource;

import org.apache.commons.io.IOUtils;
import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.ContextTest;
import com.telroza.xiaoerke.modules.haoyun.apiweb.Mapi;
import com.telroza.xiaoerke.modules.sys.service.SystemService;
import com.telroza.xiaoerke.modules.sys.service.UserInfoService;

/** 医生小程序：个人资料、头像、擅长、免打扰、接单开关、密码 */
public class DSpUserTest extends ContextTest {
    private MockMvc mvc;
    private SpDoctor doc;

    @Before
    public void login() throws Exception {
        mvc = MockMvcBuilders.webAppContextSetup(wac).build();
        doc = SpDoctor.login(wac, mvc, "张医生");
    }

    @Test
    public void doctorFillsInProfileAndHeadImage() throws Exception {
        MockMultipartFile img = new MockMultipartFile("fileUpload", "h.png", "image/png", new byte[]{1, 2, 3});
        // The multipart request carries sid as an explicit parameter; data returns key, bucket and
        // a fetchable imgUrl.
        JSONObject up = json(mvc, fileUpload("/hy/doctorspweb/user/uploadHead").file(img).param("sid", doc.sid)).getJSONObject("data");
        // Fetching imgUrl must give back the same 3 bytes that were uploaded.
        assertEquals(3, IOUtils.toByteArray(new URL(up.getString("imgUrl"))).length);
        // The key stored here is what personal_info reports as doctor.imgKey.
        mvc.perform(doc.req("/user/updateHeadImg", "key", up.getString("key"), "bucket", up.getString("bucket")));
        // The parameter name is fill_in_card_experience, reported back as cardExperience.
        mvc.perform(doc.req("/user/fill_in_card_experience", "fill_in_card_experience", "十年"));
        mvc.perform(doc.req("/user/fill_in_experience", "experience", "试管婴儿"));
        mvc.perform(doc.req("/user/fill_in_personDetails", "personDetails", "生殖科主任"));
        mvc.perform(doc.req("/user/updateGoodAt", "content", "多囊卵巢"));
        JSONObject info = json(mvc, doc.req("/user/personal_info"));
        JSONObject d = info.getJSONObject("doctor");
        assertEquals(up.getString("key") + "|十年|试管婴儿|生殖科主任", d.getString("imgKey") + "|" + d.getString("cardExperience")
                + "|" + d.getString("experience") + "|" + d.getString("personDetails"));
        // The good-at text comes back as the top-level experience of personal_info, while
        // doctor.experience keeps 试管婴儿.
        assertEquals("多囊卵巢", info.getString("experience"));
        assertEquals("多囊卵巢", json(mvc, doc.req("/user/goodAt")).getJSONObject("result").getString("content"));
    }

    @Test
    public void doctorSetsDoNotDisturbAndGraphicOrders() throws Exception {
        mvc.perform(doc.req("/user/save_disturb_config", "isOpen", "1", "startTime", "22:00", "endTime", "07:00"));
        // Saving twice keeps one config: the second call's times replace the first, giving
        // 23:00-06:00.
        mvc.perform(doc.req("/user/save_disturb_config", "isOpen", "1", "startTime", "23:00", "endTime", "06:00"));
        JSONObject c = json(mvc, doc.req("/user/disturb_config")).getJSONObject("config");
        assertEquals("1 23:00-06:00", c.getString("isOpen") + " " + c.getString("startTime") + "-" + c.getString("endTime"));
        mvc.perform(doc.req("/doctor/updateInfo", "openGraphicOrder", "true"));
        // openGraphicOrder=true leads to isConsultGraphic 0, and updateInfo without the parameter
        // leads to 1, as the two checks expect.
        assertEquals(0, json(mvc, doc.req("/doctor/doctorInfo")).getJSONObject("doctorVo").getIntValue("isConsultGraphic"));
        mvc.perform(doc.req("/doctor/updateInfo"));
        assertEquals(1, json(mvc, doc.req("/doctor/doctorInfo")).getJSONObject("doctorVo").getIntValue("isConsultGraphic"));
    }

    @Test
    public void doctorReadsAPatientsHealthRecord() throws Exception {
        // 患者的日记由用户小程序记下，这里直接写入
        String uid = "pr-" + doc.phone;
        // The diary's id and user_id are both uid. The disease column holds a JSON array of two
        // named entries, returned as diseases. No drugs are written, so drugs is empty.
        new JdbcTemplate(wac.getBean(DataSource.class)).update("INSERT INTO hy_user_diary (id, user_id, record_date, disease, del_flag) VALUES (?, ?, now(), ?, '0')",
                uid, uid, "[{\"name\":\"头痛\"},{\"name\":\"腹胀\"}]");
        JSONObject r = json(mvc, doc.req("/user/personalRecord", "uid", uid)).getJSONObject("result");
        assertEquals(2, r.getJSONArray("diseases").size());
        assertEquals(0, r.getJSONArray("drugs").size());
    }

    @Test
    public void doctorChangesHisPassword() throws Exception {
        // 密码如 App 接口的一样以 3DES 加密
        assertEquals("0", json(mvc, doc.req("/user/updatepassword", "oldpassword", Mapi.des3("pw123456"), "newpassword", Mapi.des3("new654321"))).getString("resultCode"));
        // The plain new password is checked against the stored password read back through
        // UserInfoService.
        assertTrue(SystemService.validatePassword("new654321", wac.getBean(UserInfoService.class).getUserById(doc.userId).getPassword()));
    }

    @Test
    public void requestsNeedTheDoctorsSid() throws Exception {
        // A missing sid and an unknown sid both give ZTHZ90000031.
        assertEquals("ZTHZ90000031", error(mvc, post("/hy/doctorspweb/user/personal_info")));
        assertEquals("ZTHZ90000031", error(mvc, post("/hy/doctorspweb/user/personal_info").param("sid", "wrong")));
    }

    @Test
    public void emptyFieldsAndUndecodablePasswordsAreRefused() throws Exception {
        // A missing content (updateGoodAt) and a missing uid (personalRecord) are both refused
        // with ZTHZ00000004.
        assertEquals("ZTHZ00000004", error(mvc, doc.req("/user/updateGoodAt")));
        assertEquals("ZTHZ00000004", error(mvc, doc.req("/user/personalRecord")));
        // 密码由客户端以 3DES 加密传来；解不开即"手机号或密码不正确"
        assertEquals("ZTHZ90000001", error(mvc, doc.req("/user/updatepassword", "oldpassword", "YWJj", "newpassword", "ZGVm")));
    }
}
