/*
 * Tests the period settings, IVF progress record and IVF self-test endpoints, each through a
 * freshly logged-in SpUser. Each endpoint creates its record on the first write and updates it on
 * later ones, so a second read returns the same id with the latest values. The success-rate lookup
 * reads hy_t_cgl rows that the test inserts under a random lcgn and deletes at the end, which
 * keeps other rows out of the match.
 */
package com.telroza.xiaoerke.modules.haoyun.usersidespweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.ContextTest;
import com.telroza.xiaoerke.common.utils.IdGen;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

/** 经期设置、试管进度、试管自测与成功率 */
public class PeriodTubeZiceTest extends ContextTest {
    @Autowired
    private DataSource dataSource;

    @Test // 经期：首次填写即建，再填即改
    public void period() throws Exception {
        SpUser u = SpUser.login(wac, "period");
        assertNull(u.call("/period/obtainuserperiod").get("data"));
        u.call("/period/edituserperiod", "isCycleRegularity", "1", "menstruationCycleDays", "28", "menstruationDays", "5", "lastMenstrualTime", "2026-12-01");
        // The second edit updates the same record, and the read below shows only its values.
        u.call("/period/edituserperiod", "isCycleRegularity", "0", "menstruationCycleDays", "30", "menstruationDays", "4", "lastMenstrualTime", "2026-12-03");
        JSONObject p = u.call("/period/obtainuserperiod").getJSONObject("data");
        assertEquals("30", p.getString("menstruationCycleDays"));
        assertEquals("0", p.getString("isCycleRegularity"));
    }

    @Test // 试管进度：无记录时给出步骤表（db 中的步骤），填写日期与走过的步骤后读回；测试接口要 recordId
    public void tube() throws Exception {
        SpUser u = SpUser.login(wac, "tube");
        String step = "tube-step-1";
        // With no record, tubeData returns the step table, whose first step is the seeded
        // tube-step-1.
        JSONObject d = u.call("/tube/tubeData").getJSONObject("result");
        assertEquals(step, d.getString("tubeStepId"));
        // No id is sent, so a record is created; dates are dot-separated year.month.day strings.
        d = u.call("/tube/updateTubeData", "tubeStepId", step, "planTimeStr", "2026.12.01", "takeEggDateStr", "2026.12.20").getJSONObject("result");
        assertEquals(u.user.getId(), d.getString("userId"));
        assertTrue(d.containsKey("takeEggDate"));
        assertEquals(step, d.getString("tubeStepId"));
        // Passing the id updates the record, and tubeStepId holds the steps walked, comma-joined.
        u.call("/tube/updateTubeData", "id", d.getString("id"), "tubeStepId", step + ",tube-step-3", "takeEggDateStr", "2026.12.20");
        JSONObject again = u.call("/tube/tubeData").getJSONObject("result");
        assertEquals(d.getString("id"), again.getString("id"));
        assertEquals(step + ",tube-step-3", again.getString("tubeStepId"));
        assertTrue(u.call("/tube/test", "recordId", "1").containsKey("a"));
        assertTrue(u.fails("/tube/test").contains("recordId"));
    }

    @Test // 试管自测：未完成的自测续做，只改传入的项；按卵巢功能、BMI、年龄查成功率
    public void ivfSelfTest() throws Exception {
        SpUser u = SpUser.login(wac, "zice");
        assertNull(u.call("/ivfzice/getLastZiceNotFinish").get("result"));
        String id = u.call("/ivfzice/createZice").getJSONObject("result").getString("id");
        assertEquals(id, u.call("/ivfzice/getLastZiceNotFinish").getJSONObject("result").getString("id"));
        u.call("/ivfzice/updateZiceOnlyInParam", "id", id, "age", "32", "height", "160");
        // Only weight is sent, yet age stays 32 from the earlier call.
        JSONObject z = u.call("/ivfzice/updateZiceOnlyInParam", "id", id, "weight", "55").getJSONObject("result");
        assertEquals(32, z.getIntValue("age"));
        assertEquals(55, z.getIntValue("weight"));
        assertTrue(u.fails("/ivfzice/updateZiceOnlyInParam", "age", "1").contains("id"));
        String lcgn = IdGen.uuid().substring(0, 8);
        JdbcTemplate jdbc = new JdbcTemplate(dataSource);
        jdbc.update("insert into hy_t_cgl (id, lcgn, bmi, age, remarks) values (?, ?, '2', 32, '45%')", IdGen.uuid(), lcgn);
        assertEquals("45%", u.call("/ivfzice/successrate", "lcgn", lcgn, "bmi", "2", "age", "32").getJSONObject("result").getString("remarks"));
        // No row exists for bmi 3 under that lcgn, so result is null.
        assertNull(u.call("/ivfzice/successrate", "lcgn", lcgn, "bmi", "3", "age", "32").get("result"));
        jdbc.update("insert into hy_t_cgl (id, lcgn, bmi, remarks) values (?, ?, '2', '40%')", IdGen.uuid(), lcgn); // 不分年龄的成功率
        // With age omitted, the row without an age answers, giving 40% rather than the age-32 row.
        assertEquals("40%", u.call("/ivfzice/successrate", "lcgn", lcgn, "bmi", "2").getJSONObject("result").getString("remarks"));
        // Removes the rows inserted above.
        jdbc.update("delete from hy_t_cgl where lcgn = ?", lcgn);
    }
}
