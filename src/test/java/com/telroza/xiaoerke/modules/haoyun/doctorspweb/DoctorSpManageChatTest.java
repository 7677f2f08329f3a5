/*
 * Drives one managed order from start to finish. The doctor creates an order for the patient, and
 * each side reads the other's name through its own queryOrderUserInfo endpoint. The two sides then
 * exchange one message each way over the socket, and the test finally reads the stored chat log
 * from the doctor's side.
 */
package com.telroza.xiaoerke.modules.haoyun.doctorspweb;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.alibaba.fastjson.JSONArray;

/** 管理订单的聊天：医生与患者进入聊天，经 WebSocket（managechat.sendMsg）互发消息，再看聊天记录 */
public class DoctorSpManageChatTest extends DoctorSpChatBase {

    @Test
    public void doctorAndPatientChatOverTheWebSocketAndReadTheLog() throws Exception {
        String[] d = doctor("何医生"), p = patient("王女士");
        String order = call("/hy/doctorspweb/order/createOrder", d[1], "userId", p[0], "schemeId", "scheme-beiyun", "price", "300")
                .getJSONObject("order").getString("id");
        assertEquals("王女士", call("/hy/doctorspweb/managechat/queryOrderUserInfo", d[1], "orderId", order).get("otherName"));
        assertEquals("何医生", call("/hy/usersidespweb/managechat/queryOrderUserInfo", p[1], "orderId", order).get("otherName"));
        try (Ws doctor = new Ws(d[0]); Ws patient = new Ws(p[0])) {
            // The pause gives both connections time to set up before the doctor's first frame goes
            // out, so that send does not race the patient's connection.
            Thread.sleep(300);
            doctor.send("{\"c\":\"managechat\",\"m\":\"sendMsg\",\"msg\":\"明早空腹来复查\"}");
            assertEquals("明早空腹来复查", patient.receive().getString("msg"));
            patient.send("{\"c\":\"managechat\",\"m\":\"sendMsg\",\"msg\":\"好的\"}");
            assertEquals("好的", doctor.receive().getString("msg"));
        }
        // The log can lag behind delivery over the socket, so the test polls until both messages
        // are stored. The log lists the newest message first: the patient's reply is at index 0
        // and the doctor's message at index 1.
        await(() -> call("/hy/doctorspweb/managechat/chatlog", d[1], "orderId", order).getJSONArray("list").size() == 2);
        JSONArray log = call("/hy/doctorspweb/managechat/chatlog", d[1], "orderId", order).getJSONArray("list");
        assertEquals("好的", log.getJSONObject(0).getString("message"));
        assertEquals(d[0], log.getJSONObject(1).getString("senderUserId"));
    }
}
