/*
 * Tests schedules with their reminder tasks, the reminder callback that sends a WeChat template
 * message, and user labels. Each schedule save gets a task id, and editing through addschedule
 * with an id replaces that task. The reminder test confirms delivery by polling the WeChat message
 * log that messages() reads. The label tests check that labels belong to their creator, so another
 * user can neither attach nor detach them.
 */
package com.telroza.xiaoerke.modules.haoyun.usersidespweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.ContextTest;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

/** 日程与提醒、用户标签 */
public class ScheduleLabelTest extends ContextTest {
    /**
     * Returns the whole WeChat message log as text, or an empty string if the file is not written
     * yet, so a polling await keeps waiting instead of throwing.
     */
    private static String messages() throws Exception {
        File f = new File(System.getProperty("wechat.log", "target/wechat-messages.log"));
        return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
    }

    @Test // 加两个日程（各排一个提醒任务），按日取（跨日的日程在其各日）、日期表、改一个
    public void schedules() throws Exception {
        SpUser u = SpUser.login(wac, "sched");
        u.call("/schedule/addschedule", "scheduletitle", "取卵", "schedulecontent", "空腹", "starttime", "2030-01-10 08:00:00",
                "endtime", "2030-01-11 09:00:00", "remindtime", "2030-01-10 07:00:00");
        u.call("/schedule/addschedule", "scheduletitle", "复查", "schedulecontent", "B超", "starttime", "2030-01-20 08:00:00",
                "endtime", "2030-01-20 09:00:00", "remindtime", "2030-01-20 07:00:00");
        JSONArray day = u.call("/schedule/schedulelist", "bytime", "2030-01-10").getJSONArray("scheduleList");
        // Only the first schedule covers that day.
        assertEquals(1, day.size());
        JSONObject s = day.getJSONObject(0);
        assertTrue(s.getString("taskId").length() > 0);
        // A schedule spanning two days lists both, so three distinct dates appear, in order.
        assertEquals("[\"2030-01-10\",\"2030-01-11\",\"2030-01-20\"]", u.call("/schedule/queryscheduledatelist").getString("listDate"));
        // The same schedule is also found on its second day.
        assertEquals(s.getString("id"), u.call("/schedule/schedulelist", "bytime", "2030-01-11").getJSONArray("scheduleList").getJSONObject(0).getString("id"));
        // Passing id turns addschedule into an update.
        u.call("/schedule/addschedule", "id", s.getString("id"), "scheduletitle", "取卵手术", "schedulecontent", "空腹",
                "starttime", "2030-01-10 08:00:00", "endtime", "2030-01-10 10:00:00", "remindtime", "2030-01-10 07:30:00");
        JSONObject e = u.call("/schedule/scheduleEdit", "id", s.getString("id")).getJSONObject("result");
        assertEquals("取卵手术", e.getString("scheduleTitle"));
        // The update replaced the reminder task, so the task id changed.
        assertTrue(!s.getString("taskId").equals(e.getString("taskId")));
        assertTrue(u.fails("/schedule/addschedule", "scheduletitle", "x").contains("schedulecontent"));
    }

    @Test // 到点的提醒（延时任务不带 sid 调用）给用户发模板消息
    public void reminder() throws Exception {
        SpUser u = SpUser.login(wac, "remind");
        // Posted without a sid, the way the delayed task calls it.
        MockMvcBuilders.webAppContextSetup(wac).build().perform(post("/hy/usersidespweb/schedule/remind_users")
                .param("userid", u.user.getId()).param("mobile", u.user.getMobile()).param("username", "remind")
                .param("scheduletitle", "复查").param("schedulecontent", "B超").param("starttime", "a").param("endtime", "b"));
        // Sending is asynchronous, so this waits until the log names the user's openid.
        await(() -> messages().contains(u.user.getOpenid()));
    }

    @Test // 标签：自建标签（同名不重复）、贴上、列出、撕下；别人的标签与缺参
    public void labels() throws Exception {
        SpUser u = SpUser.login(wac, "label");
        String id = u.call("/label/addlabel", "name", "多囊", "topLabelId", "9999").getJSONObject("result").getString("id");
        // The same name returns the existing label id, even without topLabelId.
        assertEquals(id, u.call("/label/addlabel", "name", "多囊").getJSONObject("result").getString("id"));
        u.call("/label/setuserlabel", "labelId", id);
        JSONArray mine = u.call("/label/userlabel").getJSONArray("result");
        assertEquals(1, mine.size());
        JSONObject my = u.call("/label/labellist").getJSONArray("result").stream().map(o -> (JSONObject) o)
                .filter(o -> o.getString("id").equals("9999")).findFirst().get();
        assertEquals(id, my.getJSONArray("subCategoryList").getJSONObject(0).getString("id"));
        SpUser other = SpUser.login(wac, "other");
        // The label belongs to u, so another user is refused with this code, and likewise when
        // removing u's link.
        assertTrue(other.fails("/label/setuserlabel", "labelId", id).contains("ZTHZ90000056"));
        assertTrue(other.fails("/label/removeuserlabel", "userLabelId", mine.getJSONObject(0).getString("id")).contains("ZTHZ90000056"));
        // userLabelId is the link id from userlabel, not the label id.
        u.call("/label/removeuserlabel", "userLabelId", mine.getJSONObject(0).getString("id"));
        assertEquals(0, u.call("/label/userlabel").getJSONArray("result").size());
        assertTrue(u.fails("/label/setuserlabel").contains("labelId"));
        // 整体替换：已有标签与新写的标签（id 以 new_ 开头）
        u.call("/label/updateUserLabel", "orderId", u.user.getId(), "label", "[{\"id\":\"" + id + "\"},{\"id\":\"new_1\",\"name\":\"卵巢早衰\",\"topLabelId\":\"9999\"}]");
        assertEquals(2, u.call("/label/userlabel").getJSONArray("result").size());
    }
}
