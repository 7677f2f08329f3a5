/*
 * Covers the user mini-program diary through SpUser.call, whose JSON replies are asserted, and
 * SpUser.fails, whose error text must name the missing or bad parameter. Diaries are keyed by
 * date, so saving twice for one day updates the diary instead of adding one. Weights, diseases and
 * drugs hang off a diary id. The last test sets period data through the period endpoints, then
 * reads the derived period, ovulation and countdown values back from the diary endpoints.
 */
package com.telroza.xiaoerke.modules.haoyun.usersidespweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.ContextTest;

import java.time.LocalDate;
import java.util.Calendar;

import org.junit.Test;

/** 用户小程序的日记：按日期记、体重、病症、用药，以及日记里的经期推算 */
public class DiaryTest extends ContextTest {
    /**
     * The current year as text, because the diary date queries asserted here cover only the
     * current year.
     */
    static final String Y = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

    @Test // 按日期记日记（同一天再记即更新），当天读回，全年同房日、按月计数、分页列表
    public void diaryByDate() throws Exception {
        SpUser u = SpUser.login(wac, "diary");
        // The reply names the id dirayId as spelt, and saving the same date again returns that
        // same id.
        String id = u.call("/diary/savediary", "riqi", Y + "-03-10", "haveSex", "1", "weight", "55").getString("dirayId");
        u.call("/diary/savediary", "riqi", Y + "-04-02", "weight", "54");
        assertEquals(id, u.call("/diary/savediary", "riqi", Y + "-03-10", "haveSex", "1", "weight", "56").getString("dirayId"));
        assertEquals("56", u.call("/diary/opendiary", "riqi", Y + "-03-10").getJSONObject("hyUserDiary").getString("weight"));
        assertNull(u.call("/diary/opendiary", "riqi", Y + "-03-11").get("hyUserDiary"));
        // riqi maps a month number to the days of that month marked haveSex, so March holds only
        // day 10; the April entry has no haveSex.
        assertEquals("[10]", u.call("/diary/diaryriqi").getJSONObject("riqi").getString("3"));
        // Two months carry diaries, March and April; the repeated March save added no diary, so
        // the list count is also 2.
        assertEquals(2, u.call("/diary/countYearMonths").getJSONArray("result").size());
        assertEquals(2, u.call("/diary/diaryList").getJSONObject("result").getIntValue("count"));
        u.call("/diary/savediary", "riqi", Y + "-01-01", "haveSex", "1");
        // January, under key 1, now lists day 1.
        assertEquals("[1]", u.call("/diary/diaryriqi").getJSONObject("riqi").getString("1"));
    }

    @Test // 体重按年月与最近一次，身高
    public void weightAndHeight() throws Exception {
        SpUser u = SpUser.login(wac, "weight");
        u.call("/diary/savediary", "riqi", Y + "-05-01", "weight", "60");
        u.call("/diary/savediary", "riqi", Y + "-05-20", "weight", "58");
        u.call("/diary/savediary", "riqi", Y + "-06-02", "weight", "57");
        // Only the two May entries fall in the requested month, and the June one is left out.
        assertEquals(2, u.call("/diary/diaryListbytime", "dyear", Y, "dmonth", "5").getJSONArray("result").size());
        u.call("/diary/updateweight", "height", "165");
        JSONObject lately = u.call("/diary/diaryLately");
        // Latest means the most recent date, so this is the June weight rather than the first one
        // saved.
        assertEquals("57", lately.getJSONObject("result").getString("weight"));
        // Height comes back beside result rather than inside it.
        assertEquals(165, lately.getIntValue("height"));
    }

    @Test // 加、改、查、删一条日记；缺 id、日期格式错
    public void addEditRemoveDiary() throws Exception {
        SpUser u = SpUser.login(wac, "edit");
        u.call("/diary/addDiary", "recordDateStr", Y + "-06-01 09:00:00", "weight", "50");
        // The only diary is first in the list, and its id drives the edit, detail and remove
        // calls.
        String id = u.call("/diary/diaryList").getJSONObject("result").getJSONArray("list").getJSONObject(0).getString("id");
        u.call("/diary/editDiary", "id", id, "weight", "51");
        JSONObject d = u.call("/diary/diaryDetail", "diary_id", id).getJSONObject("result");
        assertEquals("51", d.getString("weight"));
        // pregnant was never sent and reads back as 0.
        assertEquals("0", d.getString("pregnant"));
        u.call("/diary/removeDiary", "diary_id", id);
        assertEquals(0, u.call("/diary/diaryList").getJSONObject("result").getIntValue("count"));
        assertTrue(u.fails("/diary/diaryDetail").contains("diary_id"));
        assertTrue(u.fails("/diary/editDiary", "weight", "1").contains("id"));
        // A date without the full dashed date-time form is refused, and the error names the field.
        assertTrue(u.fails("/diary/addDiary", "recordDateStr", "6/1").contains("recordDateStr"));
    }

    @Test // 病症：日记里自写的病症成为「我的」下的标签，挂到日记上再取下
    public void diseases() throws Exception {
        SpUser u = SpUser.login(wac, "disease");
        // A disease written inline with a top-level label id is stored as a new label under that
        // group.
        String id = u.call("/diary/savediary", "riqi", Y + "-07-01", "disease", "[{\"topLabelId\":\"9999\",\"name\":\"头痛\"}]").getString("dirayId");
        String label = JSON.parseArray(u.call("/diary/opendiary", "riqi", Y + "-07-01").getJSONObject("hyUserDiary")
                .getString("disease")).getJSONObject(0).getString("id");
        JSONObject mine = u.call("/diary/diseaseList").getJSONArray("result").stream().map(o -> (JSONObject) o)
                .filter(o -> o.getString("id").equals("9999")).findFirst().get();
        assertEquals("头痛", mine.getJSONArray("subCategoryList").getJSONObject(0).getString("name"));
        // Attaching by label id creates a diary-disease link; removal takes that link's own id
        // from diaryDiseaseList, not the label id.
        u.call("/diary/addDisease", "diary_id", id, "diseases", label);
        JSONArray list = u.call("/diary/diaryDiseaseList", "diary_id", id).getJSONArray("result");
        assertEquals(1, list.size());
        u.call("/diary/removeDisease", "disease_id", list.getJSONObject(0).getString("id"));
        assertEquals(0, u.call("/diary/diaryDiseaseList", "diary_id", id).getJSONArray("result").size());
        assertTrue(u.fails("/diary/addDisease", "diary_id", id).contains("diseases"));
    }

    @Test // 用药：当天日记，药与服药时间，列表，改、删
    public void drugs() throws Exception {
        SpUser u = SpUser.login(wac, "drug");
        // addNDiary returns the existing diary for a date, so the second call yields the same id.
        String d = u.call("/diary/addNDiary", "riqi", Y + "-08-01").getString("id");
        assertEquals(d, u.call("/diary/addNDiary", "riqi", Y + "-08-01").getString("id"));
        // Repeating times gives one drug two dose times.
        u.call("/diary/addUseDrug", "diaryId", d, "name", "叶酸", "times", "08:00", "times", "20:00");
        u.call("/diary/addUseDrug", "diaryId", d, "name", "黄体酮");
        JSONArray drugs = drugs(u, d);
        assertEquals(2, drugs.size());
        // List order is not asserted, so the folic acid entry is picked by name.
        JSONObject folic = drugs.getJSONObject(drugs.getJSONObject(0).getString("name").equals("叶酸") ? 0 : 1);
        assertEquals(2, folic.getJSONArray("useDrugTimes").size());
        u.call("/diary/editUseDrug", "id", folic.getString("id"), "name", "叶酸片");
        u.call("/diary/addUseDrugTime", "drugId", folic.getString("id"), "time", "12:00");
        // With one time added and one original time removed, 2 + 1 - 1 leaves 2.
        u.call("/diary/removeUseDrugTime", "id", folic.getJSONArray("useDrugTimes").getJSONObject(0).getString("id"));
        folic = drugs(u, d).stream().map(o -> (JSONObject) o).filter(o -> o.getString("name").equals("叶酸片")).findFirst().get();
        assertEquals(2, folic.getJSONArray("useDrugTimes").size());
        u.call("/diary/removeUseDrug", "id", folic.getString("id"));
        assertEquals(1, drugs(u, d).size());
        // delUseDrug clears every drug of a diary by diary id, whereas removeUseDrug takes one
        // drug id.
        u.call("/diary/delUseDrug", "diaryId", d);
        assertEquals(0, drugs(u, d).size());
        assertTrue(u.fails("/diary/addUseDrugTime", "time", "12:00").contains("drugId"));
        assertTrue(u.fails("/diary/removeUseDrugTime").contains("id"));
    }

    private static JSONArray drugs(SpUser u, String diary) throws Exception {
        return u.call("/diary/useDrugList", "diary_id", diary).getJSONObject("result").getJSONArray("list");
    }

    @Test // 经期推算：记过经期后，日记页给出经期与排卵期，首页给出当前阶段（长周期亦然）
    public void periodInDiary() throws Exception {
        SpUser u = SpUser.login(wac, "cycle");
        // There is no period record yet, so the home content has no data.
        assertNull(u.call("/diary/mycontent").get("data"));
        u.call("/period/edituserperiod", "menstruationCycleDays", "28", "menstruationDays", "5", "lastMenstrualTime", Y + "-03-01");
        JSONObject r = u.call("/diary/diaryriqi");
        // For a 28-day cycle with 5 days of bleeding from day 1, bleeding ends on day 5, and
        // ovulation falls 14 days before the next start: day 29 - 14 = day 15.
        assertEquals(Y + "-03-05", r.getString("jingqiend"));
        assertEquals(Y + "-03-15", r.getString("pailuanri"));
        assertTrue(u.call("/diary/mycontent").getJSONObject("data").containsKey("periodSection"));
        // 经期后第 1 天：距下次月经 25 天；排卵期过后：距下次排卵日 = 周期 - 排卵日已过天数
        u.call("/period/edituserperiod", "menstruationCycleDays", "28", "menstruationDays", "3", "lastMenstrualTime", LocalDate.now().minusDays(3).toString());
        // The period started 3 days ago, so 28 - 3 = 25 days remain until the next one.
        assertEquals(25, u.call("/diary/mycontent").getJSONObject("data").getIntValue("periodDay"));
        u.call("/period/edituserperiod", "menstruationCycleDays", "28", "menstruationDays", "3", "lastMenstrualTime", LocalDate.now().minusDays(20).toString());
        // Ovulation was on cycle day 14, which was 6 days ago, so the next one is 28 - 6 = 22 days
        // away.
        assertEquals(22, u.call("/diary/mycontent").getJSONObject("data").getIntValue("ovulateDay"));
        // 45 天的周期：距排卵日 28 天（毫秒差超过 int 的 24.8 天）
        u.call("/period/edituserperiod", "menstruationCycleDays", "45", "menstruationDays", "3", "lastMenstrualTime", LocalDate.now().minusDays(3).toString());
        // Ovulation falls 45 - 14 = 31 days after the start; with 3 days gone, 28 remain.
        assertEquals(28, u.call("/diary/mycontent").getJSONObject("data").getIntValue("ovulateDay"));
    }
}
