/*
 * Checks two doctor-side views of a patient's records. The first is the personal history the
 * doctor writes: it is created, updated by its id, and read back after each step. The second is
 * the assay results the patient enters on the user side, listed per inspection code and as a list
 * of kinds.
 */
package com.telroza.xiaoerke.modules.haoyun.doctorspweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** 医生查看患者的化验检查、记录患者的个人史 */
public class DoctorSpPatientRecordsTest extends DoctorSpChatBase {

    @Test
    public void doctorWritesPatientsPersonalHistoryAndReadsItBack() throws Exception {
        String[] d = doctor("何医生"), p = patient("王女士");
        // A fresh patient has no personal history yet, so the reply carries no detail.
        assertNull(call("/hy/doctorspweb/personalHistory/query", d[1], "uid", p[0]).get("detail"));
        // The date goes in as a yyyy-MM-dd string in marriageableAgeForDate. It comes back as
        // epoch milliseconds in marriageableAge, which the test formats back to compare.
        call("/hy/doctorspweb/personalHistory/save", d[1], "uid", p[0], "marriageableAgeForDate", "2015-06-01");
        JSONObject detail = call("/hy/doctorspweb/personalHistory/query", d[1], "uid", p[0]).getJSONObject("detail");
        assertEquals("2015-06-01", new java.text.SimpleDateFormat("yyyy-MM-dd").format(detail.getLong("marriageableAge")));
        // Passing the id taken from the query targets the stored record, and the query still
        // returns one detail holding the new date.
        call("/hy/doctorspweb/personalHistory/save", d[1], "uid", p[0], "id", detail.getString("id"), "marriageableAgeForDate", "2016-07-02");
        detail = call("/hy/doctorspweb/personalHistory/query", d[1], "uid", p[0]).getJSONObject("detail");
        assertEquals("2016-07-02", new java.text.SimpleDateFormat("yyyy-MM-dd").format(detail.getLong("marriageableAge")));
    }

    @Test
    public void doctorSeesAssaysThePatientEntered() throws Exception {
        String[] d = doctor("何医生"), p = patient("王女士");
        call("/hy/usersidespweb/assayInspect/save", p[1], "hyInspectCode", "xcg", "inspectRecord", "白细胞 5.1", "inspectTime", "2026-12-01");
        call("/hy/usersidespweb/assayInspect/save", p[1], "hyInspectCode", "xcg", "inspectRecord", "白细胞 6.0", "inspectTime", "2026-12-10");
        JSONArray list = call("/hy/doctorspweb/assayInspect/query", d[1], "userId", p[0], "code", "xcg").getJSONObject("data").getJSONArray("list");
        assertEquals(2, list.size());
        assertTrue(list.toString().contains("白细胞 6.0"));
        JSONArray kinds = call("/hy/doctorspweb/assayInspect/queryList", d[1], "userId", p[0]).getJSONArray("list");
        // Only xcg results were entered, yet more than one kind is listed. So queryList also lists
        // inspection codes that have no results for this patient.
        assertTrue(kinds.size() > 1);
        assertTrue(kinds.toString().contains("xcg"));
    }
}
