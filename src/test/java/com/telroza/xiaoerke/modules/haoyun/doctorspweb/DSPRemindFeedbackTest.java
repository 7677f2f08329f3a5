/*
 * Drives the doctor mini-program's reminder and feedback endpoints through MockMvc, which is built
 * on the shared web application context. Each test gets a new MockMvc and a freshly logged-in
 * doctor. Patients are written straight into sys_user, and ids, login names and message texts
 * carry the doctor's phone, so rows and log lines from separate runs stay apart. The scheduled
 * push is exercised by posting its callback form directly, without sid, and then looking for its
 * text in the WeChat message log file. Deletion is checked against the task map held by
 * DelayTaskService.
 */
package com.telroza.xiaoerke.modules.haoyun.doctorspweb;

import static com.telroza.xiaoerke.modules.haoyun.doctorspweb.SpDoctor.error;
import static com.telroza.xiaoerke.modules.haoyun.doctorspweb.SpDoctor.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.fileUpload;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.io.File;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.test.util.ReflectionTestUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.ContextTest;
import com.zthzinfo.delaytask.service.DelayTaskService;

/** 医生小程序：给患者的定时提醒（延时任务回调 remind_patients 推送模板消息）、意见反馈 */
public class DSPRemindFeedbackTest extends ContextTest {
    private MockMvc mvc;
    private SpDoctor doc;

    @Before
    public void login() throws Exception {
        mvc = MockMvcBuilders.webAppContextSetup(wac).build();
        doc = SpDoctor.login(wac, mvc, "冯医生");
    }

    /**
     * Returns a sys_user id of the form "p<n>-<phone>", with user_type 'user' and openid "o-" plus
     * that id. The login name keeps the phone's length: for phone 13912345678 and n "1" it is
     * "158" + "1" + "2345678" = 15812345678. The tests pass a different n each time.
     */
    private String patient(String n) {
        // 患者由用户端的登录建立，这里直接写入其用户
        String id = "p" + n + "-" + doc.phone;
        new JdbcTemplate(wac.getBean(DataSource.class)).update("INSERT INTO sys_user (id, login_name, name, user_type, openid, del_flag) VALUES (?, ?, ?, 'user', ?, '0')",
                id, "158" + n + doc.phone.substring(4), "患者" + n, "o-" + id);
        return id;
    }

    /**
     * Takes the first entry of page 1 (10 per page) of this doctor's reminders; it is only called
     * while the doctor has exactly one reminder, so index 0 is that one.
     */
    private JSONObject remind() throws Exception {
        return json(mvc, doc.req("/doctorremind/query_doctor_remind", "pageNo", "1", "pageSize", "10")).getJSONArray("data").getJSONObject(0);
    }

    @Test
    public void doctorSetsEditsAndDeletesAReminder() throws Exception {
        String p1 = patient("1"), p2 = patient("2");
        mvc.perform(doc.req("/doctorremind/send_doctor_remind", "remindcontent", "明早空腹抽血", "remindtime", "2030-01-01 08:00:00", "patients", p1 + "," + p2));
        String id = remind().getString("id");
        assertEquals(2, json(mvc, doc.req("/doctorremind/look_doctor_remind", "remindid", id)).getJSONObject("data").getJSONArray("patientList").size());
        // Editing uses other parameter names (remindingtime, remindingcontent) than sending, and
        // its patients list replaces the old one, so afterwards only p2 is attached: content 改到后天
        // and 1 patient.
        mvc.perform(doc.req("/doctorremind/edit_doctor_remind", "remindid", id, "remindingtime", "2030-01-02 09:00:00", "remindingcontent", "改到后天", "patients", p2));
        JSONObject r = remind();
        assertEquals("改到后天 1", r.getString("remindingContent") + " " + r.getJSONArray("patientList").size());
        // The delay-task id is read while the reminder still exists, because the check after the
        // delete needs it to build the map key "angel:" + task_id.
        String task = new JdbcTemplate(wac.getBean(DataSource.class)).queryForObject("SELECT task_id FROM hy_doctor_reminding WHERE id = ?", String.class, id);
        mvc.perform(doc.req("/doctorremind/del_doctor_remind", "remindid", id));
        // 删掉的提醒不再推送：其延时任务已取消
        assertFalse(((Map<?, ?>) ReflectionTestUtils.getField(wac.getBean(DelayTaskService.class), "tasks")).containsKey("angel:" + task));
        assertEquals(0, json(mvc, doc.req("/doctorremind/query_doctor_remind", "pageNo", "1", "pageSize", "10")).getJSONArray("data").size());
        // A send without remindcontent is refused with ZTHZ00000004, the code these tests also get
        // for other missing parameters.
        assertEquals("ZTHZ00000004", error(mvc, doc.req("/doctorremind/send_doctor_remind", "remindtime", "2030-01-01 08:00:00", "patients", p1)));
    }

    @Test
    public void reminderIsPushedToThePatientsAtItsTime() throws Exception {
        String p = patient("3");
        // 延时任务到时以表单 POST 回调，不带 sid
        mvc.perform(post("/hy/doctorspweb/doctorremind/remind_patients").param("remindcontent", "记得吃药" + doc.phone)
                .param("remindtime", "2030-01-01 08:00:00").param("patients", p));
        // The path comes from the wechat.log system property, defaulting to
        // target/wechat-messages.log. Matching on the content plus the doctor's phone picks this
        // test's message out of earlier lines in the same file.
        File log = new File(System.getProperty("wechat.log", "target/wechat-messages.log"));
        // The check is handed to await rather than asserted once, as the message may reach the log
        // only after the callback request returns.
        await(() -> log.exists() && FileUtils.readFileToString(log, "UTF-8").contains("记得吃药" + doc.phone));
    }

    @Test
    public void aPatientIdWithoutUserDoesNotStopTheOthersReminders() throws Exception {
        String p = patient("4");
        mvc.perform(post("/hy/doctorspweb/doctorremind/remind_patients").param("remindcontent", "记得复查" + doc.phone)
                .param("remindtime", "2030-01-01 08:00:00").param("patients", "gone-" + doc.phone + "," + p));
        File log = new File(System.getProperty("wechat.log", "target/wechat-messages.log"));
        await(() -> log.exists() && FileUtils.readFileToString(log, "UTF-8").contains("记得复查" + doc.phone));
    }

    @Test
    public void doctorSendsFeedbackWithAnImageAndReadsTheReply() throws Exception {
        MockMultipartFile img = new MockMultipartFile("fileUpload", "f.jpg", "image/jpeg", new byte[]{9});
        // The multipart part must be named "fileUpload"; the returned data.key is what addfeedback
        // later takes as picone.
        String key = json(mvc, fileUpload("/hy/doctorspweb/userfeedback/upLoadWebImage").file(img)).getJSONObject("data").getString("key");
        MockMultipartFile page = new MockMultipartFile("fileUpload", "f.html", "text/html", new byte[]{9}); // 不是图片的也只存成图片
        assertTrue(json(mvc, fileUpload("/hy/doctorspweb/userfeedback/upLoadWebImage").file(page)).getJSONObject("data").getString("key").endsWith(".jpg"));
        // addfeedback answers under result.id, not under data as the upload does.
        String id = json(mvc, doc.req("/userfeedback/addfeedback", "feedcontent", "希望加夜间模式", "picone", key)).getJSONObject("result").getString("id");
        mvc.perform(doc.req("/userfeedback/addfeedbackreply", "feedbackid", id, "replyuserid", doc.userId, "replycontent", "已记录"));
        // Index 0 is the feedback just added, since this doctor has no other.
        JSONObject f = json(mvc, doc.req("/userfeedback/selectfeedback")).getJSONArray("result").getJSONObject(0);
        assertEquals(key + " 已记录", f.getString("picOne") + " " + f.getJSONArray("replyLists").getJSONObject(0).getString("replyContent"));
        JSONObject d = json(mvc, doc.req("/userfeedback/queryFeedBackDetail", "id", id)).getJSONObject("result");
        assertEquals("希望加夜间模式 1", d.getString("feedbackContent") + " " + d.getJSONArray("replyLists").size());
        // 另一位医生既不能改这条回复，也不能以他的名义回复
        SpDoctor other = SpDoctor.login(wac, mvc, "卫医生");
        String replyId = d.getJSONArray("replyLists").getJSONObject(0).getString("id");
        // Passing the id of an existing reply makes the request an edit, and a doctor other than
        // its author is refused with ZTHZ00000004.
        assertEquals("ZTHZ00000004", error(mvc, other.req("/userfeedback/addfeedbackreply", "id", replyId, "feedbackid", id, "replyuserid", doc.userId, "replycontent", "改掉")));
        // Without id the same request is a new reply and goes through, yet the loop below expects
        // its replyUser to be the doctor who sent it, not the replyuserid given.
        mvc.perform(other.req("/userfeedback/addfeedbackreply", "feedbackid", id, "replyuserid", doc.userId, "replycontent", "追问"));
        JSONArray replies = json(mvc, doc.req("/userfeedback/queryFeedBackDetail", "id", id)).getJSONObject("result").getJSONArray("replyLists");
        assertEquals(2, replies.size());
        for (Object r : replies) {
            // Each reply's replyUser.id is matched by its content: 已记录 belongs to the first
            // doctor, any other reply to the second.
            assertEquals("已记录".equals(((JSONObject) r).getString("replyContent")) ? doc.userId : other.userId, ((JSONObject) r).getJSONObject("replyUser").getString("id"));
        }
        // addfeedback with no content at all is refused.
        assertEquals("ZTHZ00000004", error(mvc, doc.req("/userfeedback/addfeedback")));
    }
}
