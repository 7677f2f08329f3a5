/*
 * Creates doctors and patients through the application's services and logs them in via
 * HySpDoctorSession and HySpUserSession to obtain a sid. It then posts form requests with that sid
 * to a MockMvc that is rebuilt before each test. The nested Ws speaks just enough WebSocket over a
 * plain socket to handshake, send masked text frames and read single server frames. Phone numbers
 * are random, so repeated runs against one database rarely share login names.
 */
package com.telroza.xiaoerke.modules.haoyun.doctorspweb;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.net.Socket;
import java.util.Random;

import org.junit.Before;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.ContextTest;
import com.telroza.xiaoerke.common.config.Global;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.haoyun.entity.DoctorZHY;
import com.telroza.xiaoerke.modules.haoyun.service.DoctorZHYService;
import com.telroza.xiaoerke.modules.haoyun.service.HySpDoctorSession;
import com.telroza.xiaoerke.modules.haoyun.service.HySpUserSession;
import com.telroza.xiaoerke.modules.sys.dao.UserDao;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.service.DoctorInfoService;

/**
 * 医生小程序的工作（问诊、管理订单、计划）：医生与患者的建立和登录（sid，如 HySpDoctorSession / HySpUserSession），
 * 以及按小程序的方式调用接口
 */
public abstract class DoctorSpChatBase extends ContextTest {
    @Autowired
    private DoctorZHYService doctorZHYService;
    @Autowired
    private DoctorInfoService doctorInfoService;
    @Autowired
    private HySpDoctorSession hySpDoctorSession;
    @Autowired
    private HySpUserSession hySpUserSession;
    @Autowired
    private UserDao userDao;

    protected MockMvc mvc;

    @Before
    public void setUpMvc() {
        mvc = MockMvcBuilders.webAppContextSetup(wac).build();
    }

    /**
     * nextInt(89999999) yields 0..89999998, so the result runs from 13910000000 to 13999999998 and
     * always has 11 digits.
     */
    protected static String phone() {
        return "139" + (10000000 + new Random().nextInt(89999999));
    }

    /** 审核通过的医生（sys_user + sys_doctor，同医生助手审核），登录小程序：返回 {用户id, sid, 医生id} */
    protected String[] doctor(String name) {
        DoctorZHY zhy = new DoctorZHY();
        zhy.setLoginName(phone());
        zhy.setName(name);
        zhy.setOpenid("o-" + zhy.getLoginName());
        // The user must be saved first: saveDoctorInfo takes the saved user, and the session is
        // opened for it last.
        User user = doctorZHYService.saveUserInfo(zhy);
        String doctorId = doctorInfoService.saveDoctorInfo(user).getId();
        // The array holds user id, the sid returned by setUser, and the doctor id, in that order.
        return new String[]{user.getId(), hySpDoctorSession.setUser(user), doctorId};
    }

    /** 患者，登录用户端小程序：返回 {用户id, sid} */
    protected String[] patient(String name) {
        User user = new User();
        // The id is set here because the row goes straight in through UserDao.insert.
        user.setId(IdGen.vestaId());
        user.setLoginName(phone());
        user.setName(name);
        user.setUserType("user");
        user.setOpenid("o-" + user.getLoginName());
        userDao.insert(user);
        return new String[]{user.getId(), hySpUserSession.setUser(user)};
    }

    /** POST path?sid=..&k=v..，返回 JSON 结果 */
    protected JSONObject call(String path, String sid, String... kv) throws Exception {
        // kv must hold key/value pairs; an odd count throws ArrayIndexOutOfBoundsException on the
        // last key.
        MockHttpServletRequestBuilder req = post(path).param("sid", sid);
        for (int i = 0; i < kv.length; i += 2) {
            req.param(kv[i], kv[i + 1]);
        }
        // The raw body is parsed whatever the HTTP status.
        return JSON.parseObject(mvc.perform(req).andReturn().getResponse().getContentAsString());
    }

    /** 连到程序的 WebSocket 服务（ws://localhost:端口/ws?i=用户id）的最简客户端 */
    protected static class Ws implements AutoCloseable {
        private final Socket socket;
        private final DataInputStream in;

        Ws(String userId) throws Exception {
            // The websocket.port system property overrides the configured port; the connection
            // always goes to 127.0.0.1.
            socket = new Socket("127.0.0.1", Integer.parseInt(System.getProperty("websocket.port", Global.getConfig("websocket.port"))));
            // Reads block at most 10 s, so a push that never comes makes receive throw
            // SocketTimeoutException instead of hanging.
            socket.setSoTimeout(10000);
            socket.getOutputStream().write(("GET /ws?i=" + userId + " HTTP/1.1\r\nHost: localhost\r\nUpgrade: websocket\r\n"
                    + "Connection: Upgrade\r\nSec-WebSocket-Key: dGhlIHNhbXBsZSBub25jZQ==\r\nSec-WebSocket-Version: 13\r\n\r\n").getBytes("UTF-8"));
            in = new DataInputStream(socket.getInputStream());
            // Skips the handshake response headers. n counts how much of \r\n\r\n has been
            // matched: an even n expects '\r' and an odd n expects '\n', and any other byte resets
            // n to 0. The loop ends right after the blank line, leaving the stream at the first
            // frame.
            for (int n = 0; n < 4; ) {
                n = in.read() == (n % 2 == 0 ? '\r' : '\n') ? n + 1 : 0;
            }
        }

        void send(String text) throws Exception {
            byte[] p = text.getBytes("UTF-8");
            ByteArrayOutputStream f = new ByteArrayOutputStream();
            // 0x81 marks a single, final text frame.
            f.write(0x81);
            // Client frames are masked, so the length byte carries 0x80. Lengths of 126 or more
            // use 0xfe (mask bit plus 126) and then a 16-bit big-endian length; for example, 300
            // bytes give fe 01 2c.
            if (p.length < 126) {
                f.write(0x80 | p.length);
            } else {
                f.write(new byte[]{(byte) 0xfe, (byte) (p.length >> 8), (byte) p.length});
            }
            // The four mask-key bytes follow the length, as the mask bit requires.
            f.write(new byte[4]);
            f.write(p);
            socket.getOutputStream().write(f.toByteArray());
        }

        JSONObject receive() throws Exception {
            // The first header byte (FIN and opcode) is read and discarded.
            in.read();
            // Server frames are not masked, so the low 7 bits are the length, where 126 means a
            // 16-bit length follows.
            int len = in.read() & 0x7f;
            byte[] p = new byte[len == 126 ? in.readUnsignedShort() : len];
            in.readFully(p);
            return JSON.parseObject(new String(p, "UTF-8"));
        }

        @Override
        public void close() throws Exception {
            socket.close();
        }
    }
}
