/*
 * Exercises managed-care chat over HTTP and WebSocket. The test seeds a patient, a doctor and an
 * order, and has each side query the order through its own session. It then connects both to the
 * WebSocket server and checks that the patient's message reaches the doctor and lands in the chat
 * log. The public static connect, send and receive methods form a minimal hand-written WebSocket
 * client.
 */
package com.telroza.xiaoerke.modules.haoyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.hamcrest.CoreMatchers.containsString;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import com.telroza.xiaoerke.ContextTest;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.haoyun.service.HySpDoctorSession;
import com.telroza.xiaoerke.modules.haoyun.service.HySpUserSession;
import com.telroza.xiaoerke.modules.sys.entity.User;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.Socket;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

/**
 * Managed-care chat: the doctor and the patient of one order open the chat (the room is made),
 * connect to the WebSocket, and a message of one reaches the other and is saved.
 */
public class ManageChatTest extends ContextTest {
    @Autowired
    private DataSource dataSource;
    @Autowired
    private HySpUserSession userSession;
    @Autowired
    private HySpDoctorSession doctorSession;

    /** A WebSocket client of the program's server: handshake, masked text out, text in. */
    public static Socket connect(String id) throws Exception {
        return connect(Integer.getInteger("websocket.port", 7619), "/ws?i=" + id);
    }

    public static Socket connect(int port, String path) throws Exception {
        Socket s = new Socket("127.0.0.1", port);
        s.setSoTimeout(10000);
        s.getOutputStream().write(("GET " + path + " HTTP/1.1\r\nHost: localhost\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Key: dGhlIHNhbXBsZSBub25jZQ==\r\nSec-WebSocket-Version: 13\r\n\r\n").getBytes("UTF-8"));
        // The handshake reply is skipped byte by byte until four CR or LF bytes come in a row,
        // which ends the HTTP headers; its status is never checked.
        for (int end = 0; end < 4; ) {
            int c = s.getInputStream().read();
            end = (c == '\r' || c == '\n') ? end + 1 : 0;
        }
        return s;
    }

    public static void send(Socket s, String text) throws Exception {
        byte[] b = text.getBytes("UTF-8");
        OutputStream out = s.getOutputStream();
        // 0x81 starts a single final text frame: FIN bit plus opcode 1.
        out.write(0x81);
        // The 0x80 bit marks the frame masked. Lengths under 126 fit in the seven-bit field;
        // longer payloads use marker 126 and a two-byte big-endian length, up to 65535 bytes. For
        // example, 300 bytes are sent as 0xFE, 0x01, 0x2C.
        out.write(b.length < 126 ? 0x80 | b.length : 0x80 | 126);
        if (b.length >= 126) {
            out.write(b.length >> 8);
            out.write(b.length);
        }
        out.write(new byte[4]); // mask 0: the payload stays as is
        out.write(b);
    }

    public static String receive(Socket s) throws Exception {
        DataInputStream in = new DataInputStream(s.getInputStream());
        // The first byte is discarded, and the mask bit is never read, so server frames must be
        // unmasked; a length byte of 126 means a two-byte length follows.
        in.readUnsignedByte();
        int len = in.readUnsignedByte();
        len = len == 126 ? in.readUnsignedShort() : len;
        byte[] b = new byte[len];
        in.readFully(b);
        return new String(b, "UTF-8");
    }

    @Test
    public void patientMessageReachesDoctorAndIsSaved() throws Exception {
        final JdbcTemplate jdbc = new JdbcTemplate(dataSource);
        String userId = IdGen.uuid(), doctorId = IdGen.uuid();
        final String orderId = IdGen.uuid();
        jdbc.update("insert into sys_user(id,name,user_type) values(?,'患者甲','user'),(?,'医生乙','doctor')", userId, doctorId);
        // Order status 1 and the two user ids tie both sides to one order, which
        // queryOrderUserInfo finds from either session.
        jdbc.update("insert into hy_doctor_manage_order(id,user_id,doctor_user_id,order_status) values(?,?,?,1)", orderId, userId, doctorId);
        User user = new User(userId);
        user.setUserType("user");
        User doctor = new User(doctorId);
        doctor.setUserType("doctor");
        MockMvc mvc = MockMvcBuilders.webAppContextSetup(wac).build();
        // Each side is shown the other party: the patient's view names the doctor's id, and the
        // doctor's view names the patient.
        mvc.perform(get("/hy/usersidespweb/managechat/queryOrderUserInfo").param("sid", userSession.setUser(user)).param("orderId", orderId))
                .andExpect(content().string(containsString("\"otherUserId\":\"" + doctorId)));
        mvc.perform(get("/hy/doctorspweb/managechat/queryOrderUserInfo").param("sid", doctorSession.setUser(doctor)).param("orderId", orderId))
                .andExpect(content().string(containsString("\"otherName\":\"患者甲")));
        try (Socket u = connect(userId); Socket d = connect(doctorId)) {
            // The pause gives the server time to register both connections before the message goes
            // out.
            Thread.sleep(300);
            send(u, "{\"c\":\"managechat\",\"m\":\"sendMsg\",\"msg\":\"您好，医生\"}");
            assertTrue(receive(d).contains("您好，医生"));
        }
        // Saving happens in the background, so await polls for exactly one log row; that row must
        // be flagged isread=1 with the doctor as acceptor.
        await(() -> jdbc.queryForObject("select count(*) from hy_doctor_manage_chatlog where order_id=?", Integer.class, orderId) == 1);
        assertEquals(doctorId, jdbc.queryForObject("select accept_user_id from hy_doctor_manage_chatlog where order_id=? and isread=1", String.class, orderId));
    }
}
