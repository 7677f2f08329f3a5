/*
 * Exercises the patient-side assay records and personal-history endpoints through MockMvc against
 * the full web application context. Before each test, a fresh MockMvc is built and wrapped in an
 * SpAskSupport helper, and a patient session id is taken from SpAskSupport.patient. Tests then
 * drive endpoints with s.call, passing parameters as alternating name/value pairs. The assays
 * helper re-reads one inspection code's list, so each test compares stored state after save, bulk
 * save, update and delete.
 */
package com.telroza.xiaoerke.modules.haoyun.usersidespweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.fileUpload;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.ContextTest;

/** 化验检查（带图片）与个人史 */
public class USPRecordsTest extends ContextTest {
    MockMvc mvc;
    SpAskSupport s;
    String sid;

    @Before
    public void setUp() {
        mvc = MockMvcBuilders.webAppContextSetup(wac).build();
        s = new SpAskSupport(mvc);
        // Every call in this class runs under this one patient unless a test creates another
        // patient itself.
        sid = SpAskSupport.patient("Dai");
    }

    /**
     * Reads data.list from the query for a single inspection code; if the response has no data
     * object, fastjson returns null and the chained call throws a NullPointerException rather than
     * failing an assertion.
     */
    JSONArray assays(String code) throws Exception {
        return s.call(sid, "/assayInspect/query", "code", code).getJSONObject("data").getJSONArray("list");
    }

    @Test
    public void patientRecordsAssaysWithImages() throws Exception {
        // The upload is sent with fileUpload directly because it needs a multipart body; the part
        // must be named "fileUpload", and the session id goes as a plain parameter.
        String url = JSON.parseObject(mvc.perform(fileUpload("/hy/usersidespweb/assayInspect/upLoadWebImage").file(
                new MockMultipartFile("fileUpload", "a.png", "image/png", new byte[]{1, 2, 3})).param("sid", sid))
                .andReturn().getResponse().getContentAsString()).getJSONObject("data").getString("imgUrl");
        assertTrue(url.endsWith(".png"));
        // imageUrl is a comma-separated list, here the uploaded url plus "b.jpg", which is why
        // this record later shows two images.
        s.call(sid, "/assayInspect/save", "hyInspectCode", "xcg", "inspectRecord", "白细胞 6.1", "inspectTime", "2026-12-01", "imageUrl", url + ",b.jpg");
        // allSave takes a JSON array string whose entries carry the record text, a time and a list
        // of images; together with the single save above, the code ends with two records.
        s.call(sid, "/assayInspect/allSave", "code", "xcg", "data", "[{\"inspectRecord\":\"白细胞 5.2\",\"time\":\"2026-12-10\",\"images\":[{\"imageUrl\":\"c.jpg\"}]}]");
        JSONArray list = assays("xcg");
        assertEquals(2, list.size());
        // The list order is not asserted, so the record from the single save is picked by its
        // text.
        JSONObject first = list.getJSONObject(0).getString("inspectRecord").equals("白细胞 6.1") ? list.getJSONObject(0) : list.getJSONObject(1);
        assertEquals(2, first.getJSONArray("images").size());
        JSONObject xcg = null;
        // If no inspection type has code "xcg", the variable stays null and the following
        // assertion throws a NullPointerException.
        for (Object o : s.call(sid, "/assayInspect/queryInspectList").getJSONArray("data")) {
            if ("xcg".equals(((JSONObject) o).getString("code"))) xcg = (JSONObject) o;
        }
        // userHaveInspect is 2 here: one record from save plus one from allSave.
        assertEquals(2, xcg.getIntValue("userHaveInspect"));
        s.call(sid, "/assayInspect/update", "id", first.getString("id"), "hyInspectCode", "xcg", "inspectRecord", "白细胞 6.0", "inspectTime", "2026-12-01", "imageUrl", "d.jpg");
        assertTrue(assays("xcg").toString().contains("白细胞 6.0"));
        // Deleting by id leaves only the allSave record, so the count drops from 2 to 1.
        s.call(sid, "/assayInspect/deletePage", "id", first.getString("id"));
        assertEquals(1, assays("xcg").size());
    }

    @Test
    public void anotherPatientCannotChangeMyAssay() throws Exception {
        s.call(sid, "/assayInspect/save", "hyInspectCode", "jisu", "inspectRecord", "FSH 7", "inspectTime", "2026-12-01");
        String id = assays("jisu").getJSONObject(0).getString("id");
        // Only the stored text is checked afterwards; the response to the other patient's update
        // is not inspected.
        s.call(SpAskSupport.patient("Eve"), "/assayInspect/update", "id", id, "hyInspectCode", "jisu", "inspectRecord", "x", "inspectTime", "2026-12-01");
        assertEquals("FSH 7", assays("jisu").getJSONObject(0).getString("inspectRecord"));
    }

    @Test
    public void patientSavesPersonalHistoryAndReadsItBack() throws Exception {
        // A save without an id creates the history; the next save passes the id read back from
        // query and so changes the same row.
        s.call(sid, "/personalHistory/save", "marriageableAgeForDate", "2020-05-01", "remarks", "无");
        JSONObject h = s.call(sid, "/personalHistory/query").getJSONObject("detail");
        s.call(sid, "/personalHistory/save", "id", h.getString("id"), "marriageableAgeForDate", "2019-05-01");
        // The date is sent as marriageableAgeForDate but read back as marriageableAge in epoch
        // milliseconds, then formatted in the JVM's default time zone before comparing.
        assertEquals("2019-05-01", new java.text.SimpleDateFormat("yyyy-MM-dd").format(
                new java.util.Date(s.call(sid, "/personalHistory/query").getJSONObject("detail").getLongValue("marriageableAge"))));
    }
}
