/*
 * Drives the doctor side of consultation orders through the Mapi client. In setUp each test logs
 * in a fresh doctor. paidOrder then inserts a paid order tied to that doctor, and the test calls
 * /order endpoints, checking both the JSON replies and the row read back through HyOrderService.
 * Other tests reach the same orders from outside the web layer: a meeting WebSocket, the Redis
 * chatroomRecordQueue, raw JdbcTemplate updates that build doctor relations, and the WeChat
 * message log polled with await. A second client logged in as an unrelated doctor shows which
 * calls are refused.
 */
package com.telroza.xiaoerke.modules.haoyun.apiweb;

import static com.telroza.xiaoerke.modules.haoyun.ManageChatTest.connect;
import static com.telroza.xiaoerke.modules.haoyun.ManageChatTest.receive;
import static com.telroza.xiaoerke.modules.haoyun.ManageChatTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Date;
import java.net.Socket;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.ContextTest;
import com.telroza.xiaoerke.common.queue.RedisQueue;
import com.telroza.xiaoerke.common.config.Global;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.haoyun.entity.HyChatroomRecord;
import com.telroza.xiaoerke.modules.haoyun.entity.HyConsultationOrder;
import com.telroza.xiaoerke.modules.haoyun.enums.OrderStatusEnum;
import com.telroza.xiaoerke.modules.haoyun.enums.RoomStatusEnum;
import com.telroza.xiaoerke.modules.haoyun.service.DoctorZHYService;
import com.telroza.xiaoerke.modules.haoyun.service.HyOrderService;
import com.telroza.xiaoerke.modules.sys.entity.User;

/** 会诊订单：医生在 App 上看订单、开关视频房间、填写就诊人与建议 */
public class MapiOrderTest extends ContextTest {
    @Autowired
    DoctorZHYService zhy;
    @Autowired
    HyOrderService orders;
    @Autowired
    javax.sql.DataSource ds;
    @Autowired
    RedisQueue<HyChatroomRecord> chatroomRecordQueue;
    /**
     * Client logged in before every test; the order endpoints judge access by the session it
     * carries.
     */
    Mapi app;
    User doctor;

    @Before
    public void setUp() throws Exception {
        app = new Mapi(MockMvcBuilders.webAppContextSetup(wac).build());
        doctor = Mapi.doctor(zhy, "pw123456");
        app.login(doctor.getLoginName(), "pw123456");
    }

    /** 患者已付款的会诊订单，等待医生开房间 */
    HyConsultationOrder paidOrder() {
        // The order id doubles as the order number, and both the ordering user and the doctor are
        // the logged-in doctor. This lets each test reach its order through its own session.
        HyConsultationOrder o = new HyConsultationOrder();
        o.setId(IdGen.vestaId());
        o.setOrderNo(o.getId());
        o.setUser(new User(doctor.getId()));
        o.setDoctorId(doctor.getId());
        o.setOrderStatus(OrderStatusEnum.PAYED.getValue());
        o.setRoomStatus(RoomStatusEnum.WAIT_CREATE.getValue());
        o.setRoomDisabled(0);
        o.setName("孙一");
        o.setMobile("13911112222");
        return orders.insert(o);
    }

    @Test
    public void doctorOpensAndClosesTheVideoRoom() throws Exception {
        String id = paidOrder().getId();
        // create_room moves the order to CREATEING and create_room_success moves it to READY.
        // close_room with byMe 1 then ends the meeting and stores the meeting seconds.
        JSONObject r = app.call("/order/create_room", "orderId", id);
        assertEquals(r.toJSONString(), RoomStatusEnum.CREATEING.getValue(), r.getInteger("roomStatus"));
        // A second create_room while the room is still being created gets its own code instead of
        // a new room.
        assertEquals("ZTHZ90000012", app.call("/order/create_room", "orderId", id).getString("resultCode"));
        r = app.call("/order/create_room_success", "orderId", id);
        assertEquals(r.toJSONString(), RoomStatusEnum.READY.getValue(), r.getInteger("roomStatus"));
        r = app.call("/order/close_room", "orderId", id, "byMe", "1");
        assertEquals(r.toJSONString(), "0", r.getString("resultCode"));
        assertNotNull(orders.getHyConsultationOrderById(id).getMeetingSecond()); // 会议秒数累加保存
        // An unknown orderId and a missing orderId give different codes. The missing-parameter
        // code is the same one the role checks further down return.
        assertEquals("ZTHZ90000010", app.call("/order/create_room", "orderId", "none").getString("resultCode"));
        assertEquals("ZTHZ00000004", app.call("/order/create_room").getString("resultCode"));
    }

    /** 视频会议的 WebSocket（websocket.meeting.port）：成员报到进房间，问不存在的房间得空的房间信息，房间关闭时被告知 */
    @Test
    public void roomMembersAreToldWhenTheRoomCloses() throws Exception {
        String id = paidOrder().getId();
        // The roomId returned by create_room is the id the WebSocket member joins with.
        String room = app.call("/order/create_room", "orderId", id).getString("roomId");
        app.call("/order/create_room_success", "orderId", id);
        try (Socket member = connect(Integer.parseInt(Global.getConfig("websocket.meeting.port")), "/ws")) {
            // Type 2 joins the room as a non-admin member, and type 3 asks about a room that does
            // not exist. The first message read back is the reply to that query, with stype A1.
            send(member, "{\"type\":\"2\",\"content\":{\"userid\":\"m1\",\"name\":\"孙一\",\"roomid\":\"" + room + "\",\"isAdmin\":\"0\"}}");
            send(member, "{\"type\":\"3\",\"content\":{\"roomid\":\"none\"}}");
            assertEquals("A1", JSON.parseObject(receive(member)).getString("stype"));
            // Closing the room through the App pushes a notice to members still connected, and its
            // content carries the reason.
            app.call("/order/close_room", "orderId", id, "byMe", "1");
            assertEquals("房间已关闭", JSON.parseObject(receive(member)).getJSONObject("content").getString("reason"));
        }
    }

    @Test
    public void doctorFillsPatientAndEndsWithProposal() throws Exception {
        paidOrder(); // 另一张未结束的单，结束的单列表里没有它
        String id = paidOrder().getId();
        new JdbcTemplate(ds).update("update sys_user set openid=? where id=?", "o-" + id, doctor.getId()); // 下单用户关注了公众号
        // Two patients are saved on the same order, a woman and then a man. The later reads show
        // the woman is kept as the female patient, and the WeChat summary names both.
        JSONObject r = app.call("/order/savePatientCaseOne", "orderId", id, "name", "张女士", "sex", "2", "phone", "13800000000");
        assertEquals(r.toJSONString(), "0", r.getString("resultCode"));
        app.call("/order/savePatientCaseOne", "orderId", id, "name", "李先生", "sex", "1", "phone", "13800000001");
        String patient = orders.getHyConsultationOrderById(id).getFemalePatient().getId();
        assertNotNull(patient);
        r = app.call("/order/getPatientCase", "patientId", patient);
        assertEquals("张女士", r.getJSONObject("result").getJSONObject("name").getString("value"));
        for (String h : new String[]{"0", "1"}) { // 已有孕育史时再次保存
            app.call("/order/savePatientCaseThree", "patientId", patient, "patient.id", patient, "historyHelpPregnant", h);
        }
        r = app.call("/order/getPatientCase", "patientId", patient);
        // Saves run with 0 and then 1, and the read returns 1, so the last save replaces the
        // earlier one.
        assertEquals("1", r.getJSONObject("result").getJSONObject("historyHelpPregnant").getString("value"));
        // Takes whichever proposal comes first. Its remarks are later expected as the proposalName
        // of the ended order.
        JSONObject p = app.call("/order/findProposalList").getJSONArray("proposalList").getJSONObject(0);
        r = app.call("/order/saveOrderProposal", "orderId", id, "proposalId", p.getString("id"), "consultationSummary", "复查");
        assertEquals(r.toJSONString(), "0", r.getString("resultCode"));
        // Saving the proposal with a summary is what moves the order from PAYED to END.
        assertEquals(OrderStatusEnum.END.getValue(), orders.getHyConsultationOrderById(id).getOrderStatus());
        // The log path can be overridden with the wechat.log system property. A match needs the
        // openid set above, both names separated by spaces, and a keyword2 field.
        await(() -> Files.readAllLines(Paths.get(System.getProperty("wechat.log", "target/wechat-messages.log"))).stream() // 患者收到订单小结
                .anyMatch(l -> l.contains("o-" + id) && l.contains("张女士    李先生") && l.contains("keyword2")));
        r = app.call("/order/list", "status", "2"); // 2：已结束
        // The count is 1 because the first order inserted in this test is still paid and stays out
        // of the ended list.
        assertEquals(r.toJSONString(), 1, r.getIntValue("count"));
        assertEquals("孙一", r.getJSONArray("data").getJSONObject(0).getString("contacts"));
        assertEquals(p.getString("remarks"), r.getJSONArray("data").getJSONObject(0).getString("proposalName"));
    }

    /** 在订单中没有角色的另一位医生 */
    @Test
    public void aDoctorWithoutARoleInTheOrderIsRefused() throws Exception {
        String id = paidOrder().getId();
        app.call("/order/savePatientCaseOne", "orderId", id, "name", "张女士", "sex", "2", "phone", "13800000000");
        String patient = orders.getHyConsultationOrderById(id).getFemalePatient().getId();
        // A separate client with its own session, logged in as a newly created doctor who has no
        // role in the order.
        Mapi other = new Mapi(MockMvcBuilders.webAppContextSetup(wac).build());
        other.login(Mapi.doctor(zhy, "pw123456").getLoginName(), "pw123456");
        // Reads of another doctor's patient case and chat record get the same code as a missing
        // parameter.
        assertEquals("ZTHZ00000004", other.call("/order/getPatientCase", "patientId", patient).getString("resultCode"));
        assertEquals("ZTHZ00000004", other.call("/order/getChatRecord", "orderId", id).getString("resultCode"));
        // The owner writes 1 first. The later read then shows that the outsider's write of 0 did
        // not land.
        app.call("/order/savePatientCaseThree", "patientId", patient, "patient.id", patient, "historyHelpPregnant", "1");
        assertEquals("ZTHZ00000004", other.call("/order/savePatientCaseThree", "patientId", patient, "patient.id", patient, "historyHelpPregnant", "0").getString("resultCode"));
        assertEquals("ZTHZ00000004", other.call("/order/savePatientCaseFour", "patientId", patient, "patient.id", patient, "medicalHistory", "无").getString("resultCode"));
        assertEquals("1", app.call("/order/getPatientCase", "patientId", patient).getJSONObject("result").getJSONObject("historyHelpPregnant").getString("value"));
        String proposal = app.call("/order/findProposalList").getJSONArray("proposalList").getJSONObject(0).getString("id");
        assertEquals("ZTHZ00000004", other.call("/order/saveOrderProposal", "orderId", id, "proposalId", proposal).getString("resultCode"));
        HyConsultationOrder order = orders.getHyConsultationOrderById(id); // 订单未被结束，也未转给他
        // Status and doctor id are joined into one string, so a single assertion reports both if
        // either changed.
        assertEquals(OrderStatusEnum.PAYED.getValue() + " " + doctor.getId(), order.getOrderStatus() + " " + order.getDoctorId());
    }

    /** 视频房间的聊天消息由外部的接收方放入 chatroomRecordQueue，App 按订单读出 */
    @Test
    public void chatRecordOfTheQueueIsReadByOrder() throws Exception {
        String id = paidOrder().getId();
        HyChatroomRecord m = new HyChatroomRecord();
        m.setId(IdGen.uuid());
        m.setOrderId(id);
        m.setMsgType("TEXT");
        m.setFromUser(new User(doctor.getId()));
        m.setMsgTimestamp(new Date());
        // The record goes onto the Redis queue, and something consuming it must store it before
        // getChatRecord returns a list. The await therefore comes before the id check.
        chatroomRecordQueue.pushFromHead(m);
        await(() -> app.call("/order/getChatRecord", "orderId", id).getJSONObject("result").containsKey("list"));
        assertEquals(m.getId(), app.call("/order/getChatRecord", "orderId", id).getJSONObject("result").getJSONArray("list").getJSONObject(0).getString("id"));
    }

    @Test
    public void caseOptionsOfEachGroup() throws Exception {
        JSONObject r = app.call("/order/getPatientCaseCondition").getJSONObject("result");
        for (String k : new String[]{"periodAmountList", "drinkFrequencyList", "smokeNumberList", "contraceptionNameList", "industryList", "contraceptionWaysList"}) {
            // The group key is the assertion message, so a failure names the empty group.
            assertFalse(k, r.getJSONArray(k).isEmpty());
        }
    }

    /** 申请预约单（我是分院申请医生）与收的预约单（我是中心医生），同一两周区间里另有别的医生的单 */
    @Test
    public void doctorListsOrdersHeRequestedAndOrdersHeReceives() throws Exception {
        JdbcTemplate j = new JdbcTemplate(ds);
        // A nanoTime key keeps the doctor, relation and shift ids of this run apart from other
        // runs. me and other double as both doctor and relation ids.
        String k = "to" + System.nanoTime(), me = k + "m", other = k + "o";
        j.update("insert into sys_doctor(id,sys_user_id,name) values(?,?,'我'),(?,?,'他')", me, doctor.getId(), other, k + "u");
        j.update("insert into sys_doctor_hospital_relation(id,sys_doctor_id) values(?,?),(?,?)", me, me, other, other);
        // The shift is dated one day ahead (86400000 ms), which places all three orders in the
        // current window.
        j.update("insert into hy_sub_shift_schedule(id,shift_date,shift_no) values(?,?,'0900')", k, new java.sql.Date(System.currentTimeMillis() + 86400000L));
        String[] ids = new String[3];
        // Each pair is sub relation, then center relation. Order 0 is requested by me and order 1
        // is received by me. Order 2 involves only the other doctor and must appear in neither
        // list.
        String[][] rel = {{me, other}, {other, me}, {other, other}};
        for (int i = 0; i < 3; i++) {
            ids[i] = paidOrder().getId();
            j.update("update hy_consultation_order set sub_doctor_relation_id=?,center_doctor_relation_id=?,sub_shift_id=? where id=?", rel[i][0], rel[i][1], k, ids[i]);
        }
        for (int i = 0; i < 2; i++) {
            JSONObject r = app.call("/order/orderList", "status", "1", "doctorProcessStatus", i == 0 ? "10" : "20");
            assertEquals(r.toJSONString(), 1, r.getJSONArray("data").size());
            assertEquals(ids[i], r.getJSONArray("data").getJSONObject(0).getString("id"));
            assertEquals(i == 0 ? "20" : "10", r.getJSONArray("data").getJSONObject(0).getString("roleCode")); // 申请方 20，中心 10
        }
        // Orders 0 and 2 move to a patient user with no doctor_id. After this only the relation
        // ids tie the logged-in doctor to order 0.
        j.update("update hy_consultation_order set user_id=?,doctor_id=null where id in (?,?)", k + "p", ids[0], ids[2]); // 患者下的单
        assertEquals("0", app.call("/order/savePatientCaseOne", "orderId", ids[0], "name", "张女士", "sex", "2", "phone", "13800000000").getString("resultCode"));
        // Order 2 has no relation to the logged-in doctor, so saving its patient is refused.
        assertEquals("ZTHZ00000004", app.call("/order/savePatientCaseOne", "orderId", ids[2], "name", "张女士", "sex", "2", "phone", "13800000000").getString("resultCode"));
    }
}
