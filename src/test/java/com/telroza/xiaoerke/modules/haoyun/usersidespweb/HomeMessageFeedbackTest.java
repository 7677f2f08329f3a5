/*
 * Checks home-page settings, patient-to-doctor messages, feedback and the mini-program sid rule,
 * with each test logging in its own SpUser. The carousel test inserts its own row with a fresh
 * location, so the lookup can only return that row. The feedback test uploads an image on a bare
 * MockMvc with no sid and reuses the returned URL. sidRequired shows that issuing a new sid for a
 * user voids the earlier one.
 */
package com.telroza.xiaoerke.modules.haoyun.usersidespweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.fileUpload;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.ContextTest;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.haoyun.service.HySpUserSession;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

/** 首页（轮播、版本）、消息、意见反馈 */
public class HomeMessageFeedbackTest extends ContextTest {

    @Test // 首页：版本设置、问医生开关、轮播图（位置、图片、排序）
    public void home() throws Exception {
        SpUser u = SpUser.login(wac, "home");
        assertEquals("1.0.0", u.call("/home/checkVersion").getString("version"));
        assertEquals("1", u.call("/home/broadcastBigPic").getString("wys"));
        String location = "home-" + IdGen.uuid();
        new JdbcTemplate(wac.getBean(DataSource.class)).update("insert into hy_sp_broadcast_pic (id, create_date, del_flag, location, pic_url, sort)"
                + " values (?, now(), '0', ?, 'http://oss/b.png', 2)", IdGen.uuid(), location);
        JSONObject pic = u.call("/home/broadcastPic", "location", location).getJSONArray("result").getJSONObject(0);
        assertEquals(location, pic.getString("location"));
        assertEquals("http://oss/b.png", pic.getString("picUrl"));
        // Columns come back camel-cased, so pic_url is read as picUrl.
        assertEquals(2, pic.getIntValue("sort"));
    }

    @Test // 消息：患者给医生留言，医生的消息列表与最新一条，删除；缺参
    public void messages() throws Exception {
        SpUser patient = SpUser.login(wac, "patient");
        SpUser doctor = SpUser.login(wac, "doctor");
        patient.call("/message/add", "title", "方案", "plan", "A", "template", "t1", "orderid", "o1", "doctoruserid", doctor.user.getId());
        patient.call("/message/add", "title", "方案", "plan", "B", "template", "t1", "orderid", "o1", "doctoruserid", doctor.user.getId());
        JSONArray list = doctor.call("/message/list").getJSONObject("result").getJSONArray("list");
        assertEquals(2, list.size());
        // The newest message's content JSON includes the sender's login name, patient.
        assertTrue(doctor.call("/message/newest").getJSONObject("result").getString("contentJson").contains("patient"));
        doctor.call("/message/delete", "id", list.getJSONObject(0).getString("id"));
        assertEquals(1, doctor.call("/message/list").getJSONObject("result").getIntValue("count"));
        // Messages are listed for their addressee, so the patient, who only sent, has none.
        assertNull(patient.call("/message/newest").get("result"));
        assertTrue(patient.fails("/message/add", "title", "x").contains("plan"));
    }

    @Test // 反馈：传图（无需登录）、带所传图片地址的反馈、回复、详情与列表；无内容、无 sid
    public void feedback() throws Exception {
        SpUser u = SpUser.login(wac, "feedback");
        // The upload goes through its own MockMvc without any sid, since the endpoint needs no
        // login.
        String up = MockMvcBuilders.webAppContextSetup(wac).build().perform(fileUpload("/hy/usersidespweb/userfeedback/upLoadWebImage")
                .file(new MockMultipartFile("fileUpload", "a.png", "image/png", new byte[]{1, 2, 3}))).andReturn().getResponse().getContentAsString();
        String url = JSON.parseObject(up).getJSONObject("data").getString("imgUrl");
        String id = u.call("/userfeedback/addfeedback", "feedcontent", "打不开", "picone", url).getJSONObject("result").getString("id");
        // picurls takes comma-separated URLs, and p2 later shows up in selectmorefeedback.
        u.call("/userfeedback/addfeedbackpic", "userid", u.user.getId(), "feedcontent", "又打不开", "picurls", url + ",p2");
        u.call("/userfeedback/addfeedbackreply", "feedbackid", id, "replyuserid", u.user.getId(), "replycontent", "已修复");
        JSONObject d = u.call("/userfeedback/queryFeedBackDetail", "id", id).getJSONObject("result");
        assertEquals(url, d.getString("picOne"));
        assertEquals("已修复", d.getJSONArray("replyLists").getJSONObject(0).getString("replyContent"));
        // Both feedbacks, from addfeedback and from addfeedbackpic, are listed.
        assertEquals(2, u.call("/userfeedback/selectfeedback").getJSONArray("result").size());
        assertTrue(u.call("/userfeedback/selectmorefeedback", "userid", u.user.getId()).getString("result").contains("p2"));
        assertTrue(u.fails("/userfeedback/addfeedback").contains("feedcontent"));
        // Without userid, this call ends with the same code that sidRequired gets for a rejected
        // sid.
        assertTrue(u.fails("/userfeedback/selectmorefeedback").contains("ZTHZ90000005"));
    }

    @Test // 无 sid 或 sid 失效（同一用户再登录后旧 sid 作废）不能进入小程序
    public void sidRequired() throws Exception {
        SpUser u = SpUser.login(wac, "nosid");
        assertTrue(u.withSid("nope").fails("/diary/diaryList").contains("ZTHZ90000005"));
        // Issuing a new session for the same user returns a new sid and voids the one u still
        // holds.
        String again = wac.getBean(HySpUserSession.class).setUser(u.user);
        assertTrue(u.fails("/diary/diaryList").contains("ZTHZ90000005"));
        assertEquals("0", u.withSid(again).call("/diary/diaryList").getString("resultCode"));
    }
}
