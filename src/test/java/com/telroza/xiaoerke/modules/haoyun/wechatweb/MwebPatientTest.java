/*
 * Tests patient management for one signed-in account: request_add_patient echoes userid back, then
 * three patients are added, the last with an empty name, and more_user_patient must list only the
 * two named ones, newest first.
 */
package com.telroza.xiaoerke.modules.haoyun.wechatweb;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import org.junit.Test;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

import com.alibaba.fastjson.JSONArray;
import com.telroza.xiaoerke.ContextTest;

/** 账号下的就诊人：添加后按创建时间倒序列出，没填姓名的不列 */
public class MwebPatientTest extends ContextTest {

    @Test
    public void patientAddsTwoPatientsAndListsThem() throws Exception {
        MockMvc mvc = MockMvcBuilders.webAppContextSetup(wac).build();
        MwebUser u = new MwebUser().signIn(mvc);
        assertEquals(u.x, mvc.perform(get("/hy/mweb/patient/request_add_patient").cookie(u.cookies).param("userid", u.x))
                .andReturn().getRequest().getAttribute("userid"));
        for (String name : new String[]{"张一", "张二", ""}) {
            mvc.perform(post("/hy/mweb/patient/add_patient").cookie(u.cookies).param("userid", u.x).param("name", name)
                    .param("sex", "1").param("birth", "1990-01-02").param("relation", "1").param("phone", "13900000000"));
            // Waiting over a second between adds gives each patient a distinct creation time even
            // if it is stored to the second, so the newest-first order is certain.
            Thread.sleep(1100);
        }
        JSONArray list = MwebUser.json(mvc.perform(get("/hy/mweb/patient/more_user_patient").cookie(u.cookies)))
                .getJSONObject("page").getJSONArray("list");
        // The patient added with an empty name is left out, so two of the three are listed, 张二
        // before 张一.
        assertEquals(2, list.size());
        assertEquals("张二", list.getJSONObject(0).getString("name"));
        assertEquals("张一", list.getJSONObject(1).getString("name"));
        assertEquals("13900000000", list.getJSONObject(1).getString("phone"));
    }
}
