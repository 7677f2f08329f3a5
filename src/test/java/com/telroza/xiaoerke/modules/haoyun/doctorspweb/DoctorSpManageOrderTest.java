/*
 * Exercises the doctor side of managed orders through the shared call helper, with the doctor's
 * sid on each request. Patients apply through the user-side createOrder. The doctor agrees by
 * applicant id or refuses by order id. An order the doctor creates himself starts in a different
 * status, and a sid-less orderInvalid callback moves it on. Order status is always read back
 * through queryEvaluateDoctor. A second doctor, and requests without a doctor session, check the
 * refusal codes.
 */
package com.telroza.xiaoerke.modules.haoyun.doctorspweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import org.junit.Test;

import com.alibaba.fastjson.JSONObject;

/** 管理订单：患者申请、医生同意或拒绝、医生邀请、邀请过期（延时任务回调）、历史与评价 */
public class DoctorSpManageOrderTest extends DoctorSpChatBase {

    private static final String O = "/hy/doctorspweb/order/";

    /**
     * Reads orderStatus from the queryEvaluateDoctor reply as a string. For example, it reads 20
     * after agreement and 130 after the invalid callback.
     */
    private String status(String sid, String orderId) throws Exception {
        return call(O + "queryEvaluateDoctor", sid, "orderId", orderId).getJSONObject("order").getString("orderStatus");
    }

    @Test
    public void patientsApplyAndTheDoctorAgreesToOneAndRefusesTheOther() throws Exception {
        String[] d = doctor("何医生"), p1 = patient("王女士"), p2 = patient("李女士");
        // setupfunds takes all the doctor's schemes as one JSON array string in the programmes
        // parameter, each with a schemeId and a price.
        call("/hy/doctorspweb/account/setupfunds", d[1], "programmes", "[{\"schemeId\":\"scheme-beiyun\",\"price\":300}]");
        assertTrue(call(O + "querySchemeList", d[1]).getJSONArray("list").toString().contains("scheme-beiyun"));
        String o1 = call("/hy/usersidespweb/order/createOrder", p1[1], "doctorId", d[0], "schemeId", "scheme-beiyun").getString("orderId");
        String o2 = call("/hy/usersidespweb/order/createOrder", p2[1], "doctorId", d[0], "schemeId", "scheme-beiyun").getString("orderId");
        // Both applications are still pending, so the applying page holds exactly two entries.
        assertEquals(2, call(O + "queryApplying", d[1]).getJSONObject("page").getJSONArray("list").size());

        assertEquals("0", call(O + "agree_manage", d[1], "userId", p1[0]).getString("resultCode")); // 按申请人同意
        // Refusal is keyed by order id, while the agreement above is keyed by the patient's user
        // id.
        assertEquals("0", call(O + "refuseManage", d[1], "orderId", o2).getString("resultCode"));
        assertEquals("20", status(d[1], o1));
        // queryEvaluateDoctor still answers for the refused order and names this doctor in it.
        assertEquals(d[0], call(O + "queryEvaluateDoctor", d[1], "orderId", o2).getJSONObject("doctor").getString("sysUserId"));
        // The agreed order waits for payment. The history holds only the refused order: a single
        // entry, and it contains o2.
        assertTrue(call(O + "queryNotPayment", d[1]).getJSONObject("page").getJSONArray("list").toString().contains(o1));
        JSONObject history = call(O + "queryHistory", d[1]).getJSONObject("page");
        assertEquals(1, history.getJSONArray("list").size());
        assertTrue(history.toString().contains(o2));
        assertEquals("王女士", call(O + "queryUserDetail", d[1], "orderId", o1).getJSONObject("userDetailVo").getString("name"));
        assertEquals("0", call(O + "queryUserDetailByUserId", d[1], "uid", p1[0], "orderId", o1).getString("resultCode"));
        // 患者给自己贴的标签成为医生历史订单的筛选项
        String label = call("/hy/usersidespweb/label/addlabel", p2[1], "name", "多囊" + p2[0], "topLabelId", "9999").getJSONObject("result").getString("id");
        call("/hy/usersidespweb/label/setuserlabel", p2[1], "labelId", label);
        assertTrue(call(O + "queryCondition", d[1]).toString().contains(label));
        assertEquals("0", call(O + "queryManageCondition", d[1]).getString("resultCode"));
    }

    @Test // 别的医生的订单：不能同意、拒绝，也看不到其患者
    public void anotherDoctorCannotActOnTheOrder() throws Exception {
        String[] d = doctor("何医生"), other = doctor("赵医生"), p = patient("王女士");
        String o = call("/hy/usersidespweb/order/createOrder", p[1], "doctorId", d[0], "price", "300").getString("orderId");
        // All three endpoints get orderId here, including agreeManage, which is a different path
        // from agree_manage. The path is used as the assertion message, so a failure names the
        // endpoint.
        for (String path : new String[]{"agreeManage", "refuseManage", "queryUserDetail"}) {
            assertEquals(path, "ZTHZ90000056", call(O + path, other[1], "orderId", o).getString("resultCode"));
        }
        // The rejected attempts leave the order at status 10.
        assertEquals("10", status(d[1], o));
    }

    @Test
    public void doctorInvitesAPatientAndTheInvitationExpires() throws Exception {
        String[] d = doctor("何医生"), p = patient("王女士");
        String order = call(O + "createOrder", d[1], "userId", p[0], "schemeId", "scheme-shiguan", "price", "800")
                .getJSONObject("order").getString("id");
        // A doctor-created order reads 30 right away, unlike a patient application, which reads
        // 10.
        assertEquals("30", status(d[1], order));
        // 未完成时不能再邀请
        assertEquals("1", call(O + "createOrder", d[1], "userId", p[0], "schemeId", "scheme-shiguan").getString("resultCode"));
        // 七天后延时任务回调（不带 sid）
        mvc.perform(post(O + "orderInvalid").param("orderId", order));
        assertEquals("130", status(d[1], order));
        assertTrue(call(O + "queryHistory", d[1]).toString().contains(order));
    }

    @Test
    public void requestsWithoutAValidDoctorSessionAreRefused() throws Exception {
        String[] p = patient("王女士");
        // 答复同 app 接口的 JSON（ApiExceptionHandler），不是容器的 500 页
        for (String sid : new String[]{"nosuchsid", p[1]}) {
            assertEquals("ZTHZ90000031", call(O + "query", sid).getString("resultCode"));
        }
    }
}
