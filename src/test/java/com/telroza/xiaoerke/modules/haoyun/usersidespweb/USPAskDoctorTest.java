/*
 * Checks the find-a-doctor endpoints of the user mini program, end to end through SpAskSupport.
 * Each test creates its own doctors with prices set through setupfunds, logs in a fresh patient,
 * and then checks search results, doctor details with schemes, selection, and the province and tag
 * lists. Unique names built from System.nanoTime keep one run's doctors separate from data left
 * behind by other tests.
 */
package com.telroza.xiaoerke.modules.haoyun.usersidespweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.ContextTest;

/** 找医生：搜索、医生详情（方案）、选择医生、省份医院与标签 */
public class USPAskDoctorTest extends ContextTest {
    /**
     * A new SpAskSupport is built before each test, so no MockMvc state carries over between
     * tests.
     */
    SpAskSupport s;

    @Before
    public void setUp() {
        s = new SpAskSupport(MockMvcBuilders.webAppContextSetup(wac).build());
    }

    @Test
    public void patientFindsDoctorAndSeesSchemes() throws Exception {
        // The nanoTime tag makes "Dr"+tag match only the two doctors made here. The search then
        // expects exactly 2 rows, because the "B" doctor's name also starts with that prefix.
        String tag = "Tag" + System.nanoTime();
        SpAskSupport.Doctor d = s.doctor("Dr" + tag, 30, 120);
        s.doctor("Dr" + tag + "B", 50, 200);
        String sid = SpAskSupport.patient("Ann");
        // searchList is called with a patient sid, so the search runs as a logged-in patient.
        JSONArray list = s.call(sid, "/askDoctor/searchList", "searchVal", "Dr" + tag).getJSONArray("list");
        assertEquals(2, list.size());
        // Both doctors were set up with isOpenQuick 1 in SpAskSupport.doctor, so a filter on 0
        // finds none of them.
        assertFalse(s.call(sid, "/askDoctor/searchList", "searchVal", "Dr" + tag, "isOpenQuick", "0").getBooleanValue("haveResult")); // 未开通快速问诊
        // The prices are summed, so the check does not depend on row order: 30 + 50 = 80.
        assertEquals(80.0, list.getJSONObject(0).getDoubleValue("graphicPrice") + list.getJSONObject(1).getDoubleValue("graphicPrice"), 0.01);
        JSONObject detail = s.call(sid, "/askDoctor/doctorDetail", "doctorid", d.vo.getId());
        assertEquals("Dr" + tag, detail.getJSONObject("doctor").getString("name"));
        // The first scheme is the scheme-beiyun entry that doctor() gave a price of 120.
        JSONObject scheme = detail.getJSONArray("schemeList").getJSONObject(0);
        assertEquals(120.0, scheme.getDoubleValue("price"), 0.01);
        assertEquals("服务周期1个月", scheme.getJSONArray("introductions").getString(0));
        // A brand-new patient has no graphic order with this doctor, so graphicOrder is 0.
        assertEquals(0, s.call(sid, "/askDoctor/selectDoctor", "doctorid", d.vo.getId()).getIntValue("graphicOrder"));
        assertTrue(s.call(sid, "/askDoctor/provincehospital").getJSONObject("data").containsKey("北京"));
        assertEquals("生殖中心", s.call(sid, "/askDoctor/hospitalTag").getJSONArray("data").getString(0));
    }

    @Test
    public void noMatchFallsBackToRecommendedAndNoSidIsRefused() throws Exception {
        String sid = SpAskSupport.patient("Ann");
        s.doctor("Rec" + System.nanoTime(), 30, 120);
        // The search text matches no doctor. The reply still has haveResult false and a non-empty
        // list, and the doctor created just before makes sure at least one doctor can be listed.
        JSONObject r = s.call(sid, "/askDoctor/searchList", "searchVal", "nobody" + System.nanoTime());
        assertFalse(r.getBooleanValue("haveResult"));
        assertFalse(r.getJSONArray("list").isEmpty());
        // hospitalTag needs a sid, while selectDoctorList.do answers "0" without one.
        assertEquals("ZTHZ90000005:用户id不能为空", s.refused(null, "/askDoctor/hospitalTag"));
        assertEquals("0", s.call(null, "/askDoctor/selectDoctorList.do").getString("resultCode")); // 未登录也可找医生
    }
}
