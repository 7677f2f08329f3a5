/*
 * Checks the picture-text consultation chat over raw sockets on the port set as
 * websocket.graphic.port, using the connect, send and receive helpers from ManageChatTest. The
 * order row is inserted directly with status 20, and each side sends an openchannel frame. The
 * test waits until TextPictureInterrogationChat.cache holds an entry for both sides before any
 * message is sent. The chat log and the doctor's answers are then read over HTTP.
 */
package com.telroza.xiaoerke.modules.haoyun.doctorspweb;

import static com.telroza.xiaoerke.modules.haoyun.ManageChatTest.connect;
import static com.telroza.xiaoerke.modules.haoyun.ManageChatTest.receive;
import static com.telroza.xiaoerke.modules.haoyun.ManageChatTest.send;
import static org.junit.Assert.assertEquals;

import java.net.Socket;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.common.config.Global;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.consult.service.core.TextPictureInterrogationChat;

/** 图文咨询的聊天（websocket.graphic.port）：患者与医生各打开通道，消息到对方并进聊天记录，医生的首次回复记入订单 */
public class GraphicChatTest extends DoctorSpChatBase {
    @Autowired
    DataSource ds;

    /** 聊天页打开通道时发的帧 */
    static String open(String order, String me, String other, String type, String doctor) {
        // Builds the frame by plain concatenation: me goes into currid, other into recipid, type
        // into both minename and minetype, and doctor into docterUserid. Values are not
        // JSON-escaped, so they must contain no quotes.
        return "{\"type\":\"openchannel\",\"orderno\":\"" + order + "\",\"currid\":\"" + me + "\",\"recipid\":\"" + other + "\",\"minename\":\"" + type
                + "\",\"minetype\":\"" + type + "\",\"docterUserid\":\"" + doctor + "\",\"recheard\":\"\"}";
    }

    @Test
    public void patientAndDoctorChatOverThePaidOrder() throws Exception {
        String[] d = doctor("钱医生"), p = patient("孙女士");
        String order = IdGen.vestaId();
        // doctor_id gets d[2], while the frames identify the doctor by d[0].
        new JdbcTemplate(ds).update("insert into hy_graphic_order(id,user_id,doctor_id,order_status) values(?,?,?,20)", order, p[0], d[2]);
        int port = Integer.parseInt(Global.getConfig("websocket.graphic.port"));
        try (Socket u = connect(port, "/ws"); Socket doc = connect(port, "/ws")) {
            send(u, open(order, p[0], d[0], "user", d[0]));
            send(doc, open(order, d[0], p[0], "doctor", d[0]));
            // Each cache key is the order id followed by the user id, giving one key per opened
            // side.
            await(() -> TextPictureInterrogationChat.cache.containsKey(order + p[0]) && TextPictureInterrogationChat.cache.containsKey(order + d[0]));
            send(u, "{\"type\":\"sendmsg\",\"orderno\":\"" + order + "\",\"currid\":\"" + p[0] + "\",\"msg\":\"医生在吗\",\"userfa\":\"empty\"}");
            assertEquals("医生在吗", JSON.parseObject(receive(doc)).getString("msg"));
            // The doctor's frame carries docfr as empty. The frame that reaches the patient comes
            // back with docfr set to isfr.
            send(doc, "{\"type\":\"sendmsg\",\"orderno\":\"" + order + "\",\"currid\":\"" + d[0] + "\",\"msg\":\"在\",\"docfr\":\"empty\"}");
            JSONObject r = JSON.parseObject(receive(u));
            assertEquals("在", r.getString("msg"));
            assertEquals("isfr", r.getString("docfr"));
        }
        // The log is read after the sockets close and can lag, so the test polls until the count
        // reaches two.
        await(() -> call("/hy/doctorspweb/chat/doctorspChatlog", d[1], "orderno", order).getIntValue("count") == 2);
        // The new order heads the spMessages list returned by the doctor's myAnswer endpoint.
        assertEquals(order, call("/hy/doctorspweb/chat/myAnswer", d[1]).getJSONArray("spMessages").getJSONObject(0).getString("orderId"));
    }
}
