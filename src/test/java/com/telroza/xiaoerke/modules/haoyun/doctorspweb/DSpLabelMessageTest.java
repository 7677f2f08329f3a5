/*
 * Tests the doctor's own labels on patient orders, system messages between doctors, and the
 * ranking endpoints, with two doctors logged in afresh before every test. The order id is only a
 * string built from the phone; no order row is written. The label test runs through adding,
 * attaching, listing by label group and by patient, a refused removal by the other doctor, the
 * owner's removal, and a whole-list replacement that mixes an existing label with a new one.
 */
package com.telroza.xiaoerke.modules.haoyun.doctorspweb;

import static com.telroza.xiaoerke.modules.haoyun.doctorspweb.SpDoctor.error;
import static com.telroza.xiaoerke.modules.haoyun.doctorspweb.SpDoctor.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.ContextTest;

/** 医生小程序：给患者（订单）贴自建标签、系统消息、排行 */
public class DSpLabelMessageTest extends ContextTest {
    private MockMvc mvc;
    /**
     * doc does the labelling and sends messages; other receives the messages and is the non-owner
     * in the label test.
     */
    private SpDoctor doc, other;

    @Before
    public void login() throws Exception {
        mvc = MockMvcBuilders.webAppContextSetup(wac).build();
        doc = SpDoctor.login(wac, mvc, "吴医生");
        other = SpDoctor.login(wac, mvc, "郑医生");
    }

    @Test
    public void doctorLabelsAPatientsOrder() throws Exception {
        JSONObject label = json(mvc, doc.req("/label/addlabel", "name", "多囊" + doc.phone)).getJSONObject("result");
        // A label the doctor creates is filed under top label "9998", which userlabel later names
        // 自定义.
        assertEquals("9998", label.getString("topLabelId"));
        // Adding the same name again returns the existing id rather than a second label.
        assertEquals(label.getString("id"), json(mvc, doc.req("/label/addlabel", "name", "多囊" + doc.phone)).getJSONObject("result").getString("id"));
        String order = "o-" + doc.phone;
        mvc.perform(doc.req("/label/setuserlabel", "labelId", label.getString("id"), "orderId", order));
        JSONArray labels = json(mvc, doc.req("/label/userlabel", "orderId", order)).getJSONArray("result");
        assertEquals(label.getString("id") + " 多囊" + doc.phone + " 自定义", labels.getJSONObject(0).getString("labelId") + " "
                + labels.getJSONObject(0).getString("labelName") + " " + labels.getJSONObject(0).getString("topLabelName"));
        // 医生自建的标签在其大类下列出，贴过的大类用于按标签分患者
        assertTrue(json(mvc, doc.req("/label/labellist")).getJSONArray("result").stream().map(o -> (JSONObject) o)
                .filter(o -> o.getString("id").equals("9998")).findFirst().get().getString("subCategoryList").contains(label.getString("id")));
        // patientlabels is compared as raw text, and quoting "9998" makes it match that id as a
        // string value.
        assertTrue(json(mvc, doc.req("/label/patientlabels")).getString("result").contains("\"9998\""));
        JSONObject patient = json(mvc, doc.req("/label/labelpatients")).getJSONArray("result").getJSONObject(0);
        assertEquals(order + " 多囊" + doc.phone, patient.getString("orderId") + " " + patient.getString("labelName"));
        String userLabelId = labels.getJSONObject(0).getString("id");
        // userLabelId is the id of the attachment row (labels[0].id), not the label id; the other
        // doctor's removal is refused with ZTHZ90000056.
        assertEquals("ZTHZ90000056", error(mvc, other.req("/label/removeuserlabel", "userLabelId", userLabelId)));
        mvc.perform(doc.req("/label/removeuserlabel", "userLabelId", userLabelId));
        assertEquals(0, json(mvc, doc.req("/label/userlabel", "orderId", order)).getJSONArray("result").size());
        // 一次换掉订单的标签：已有标签与新建（id 以 new_ 开头）的
        String list = "[{\"id\":\"" + label.getString("id") + "\"},{\"id\":\"new_1\",\"name\":\"输卵管\",\"topLabelId\":\"9999\"}]";
        // After the replacement both the existing label and the new 输卵管 under top label 9999 are
        // attached, so 2 rows.
        mvc.perform(doc.req("/label/updateUserLabel", "orderId", order, "label", list));
        assertEquals(2, json(mvc, doc.req("/label/userlabel", "orderId", order)).getJSONArray("result").size());
        // setuserlabel without orderId is refused.
        assertEquals("ZTHZ00000004", error(mvc, doc.req("/label/setuserlabel", "labelId", label.getString("id"))));
    }

    @Test
    public void doctorSendsMessagesThatTheOtherReadsAndDeletes() throws Exception {
        mvc.perform(doc.req("/message/add", "userId", other.userId, "type", "1", "contentJson", "{\"text\":\"一\"}"));
        // The one-second pause gives the two messages different times, and the checks below expect
        // 二 to be the newest.
        Thread.sleep(1000);
        mvc.perform(doc.req("/message/add", "userId", other.userId, "type", "1", "contentJson", "{\"text\":\"二\"}"));
        JSONObject list = json(mvc, other.req("/message/list")).getJSONObject("result");
        assertEquals(2, list.getIntValue("count"));
        JSONObject newest = json(mvc, other.req("/message/newest"));
        assertEquals("{\"text\":\"二\"} 0", newest.getJSONObject("result").getString("contentJson") + " " + newest.getIntValue("newnum"));
        // The sender deleting the receiver's message leaves the count at 2; only the receiver's
        // own delete brings it to 1.
        mvc.perform(doc.req("/message/delete", "id", newest.getJSONObject("result").getString("id")));
        assertEquals(2, json(mvc, other.req("/message/list")).getJSONObject("result").getIntValue("count"));
        mvc.perform(other.req("/message/delete", "id", newest.getJSONObject("result").getString("id")));
        assertEquals(1, json(mvc, other.req("/message/list")).getJSONObject("result").getIntValue("count"));
        assertEquals("ZTHZ00000004", error(mvc, doc.req("/message/add", "type", "1")));
    }

    @Test
    public void rankingsListDoctors() throws Exception {
        assertEquals("0", json(mvc, doc.req("/doctorsort/lookgraphicRankingList")).getString("resultCode"));
        // An unknown doctor id ("none") is refused with ZTHZ90000032.
        assertEquals("ZTHZ90000032", error(mvc, doc.req("/doctorsort/add_doctor_sort", "doctorid", "none", "score", "5")));
    }
}
