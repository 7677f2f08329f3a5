/*
 * Feeds the referral queues through their static pushToQueue entry points and checks the results
 * in the database and in log files under target. Processing happens in the background, so each
 * test first has await check for a sx_message_center row with its own random user id before it
 * reads remarks or logs. The blacklist test changes a shared Mongo property and restores it in
 * finally.
 */
package com.telroza.xiaoerke.modules.sxzz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telroza.xiaoerke.ContextTest;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.sxzz.nemsg.SXNEMsgReferral;
import com.telroza.xiaoerke.modules.sxzz.service.SxRedisCache;
import com.telroza.xiaoerke.modules.sxzz.task.ScheduledTask;
import com.telroza.xiaoerke.modules.sxzz.utils.MobileMsgUtils;
import com.telroza.xiaoerke.modules.sxzz.utils.SZZZWechatMsg;
import com.telroza.xiaoerke.modules.sxzz.utils.WechatMsgUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The referral part's background work: the SMS queue (sent to the SMS replacement's log and kept in
 * the user's message center; a blacklisted number gets no SMS), the scheduled WeChat token refresh,
 * and the WeChat message queue (template message through the WeChat stand-in, kept in the center).
 */
public class SxzzQueueTest extends ContextTest {
    @Autowired
    private DataSource dataSource;
    @Autowired
    private MongoTemplate mongoTemplate;
    @Autowired
    private ScheduledTask sxzzScheduledTask;
    @Autowired
    private SxRedisCache sxRedisCache;

    private String push(String mobile) {
        // Queues a referral SMS under a fresh random user id and returns that id, so the
        // message-center row it produces can be found.
        SXNEMsgReferral msg = new SXNEMsgReferral();
        msg.setName("王医生");
        msg.setMobile(mobile);
        msg.setUserId(IdGen.uuid());
        MobileMsgUtils.pushToQueue(msg);
        return msg.getUserId();
    }

    private String remarksOf(final String userId) throws Exception {
        final JdbcTemplate jdbc = new JdbcTemplate(dataSource);
        // Waits until exactly one row exists for the user, then reads its remarks. A second row
        // would keep the condition false.
        await(() -> jdbc.queryForObject("select count(*) from sx_message_center where user_id=?", Integer.class, userId) == 1);
        return jdbc.queryForObject("select remarks from sx_message_center where user_id=?", String.class, userId);
    }

    private static String smsLog() throws Exception {
        return read("target/sms.log");
    }

    private static String read(String path) throws Exception {
        File f = new File(path);
        // A missing file reads as empty, so contains checks return a result instead of throwing.
        return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
    }

    @Test
    public void queuedSmsIsSentAndKept() throws Exception {
        // nanoTime modulo 10^8 gives a number unlikely to appear in earlier log lines.
        String mobile = "139" + System.nanoTime() % 100000000;
        String userId = push(mobile);
        // A sent SMS leaves remarks other than "0"; the blacklist test expects exactly "0".
        assertFalse("0".equals(remarksOf(userId)));
        // The expected log line is the mobile, 3002 and the bracketed name, separated by tabs.
        assertEquals(true, smsLog().contains(mobile + "\t3002\t[王医生]"));
    }

    @Test
    public void blacklistedNumberGetsNoSms() throws Exception {
        String mobile = "138" + System.nanoTime() % 100000000;
        String collection = "SXZZSysPropertyVoWithBLOBsVo";
        // updateFirst with an empty query changes the first property document. The number goes
        // after another entry in a comma-separated value.
        mongoTemplate.updateFirst(new Query(), new Update().set("blacklistMobile", "13000000000," + mobile), collection);
        try {
            assertEquals("0", remarksOf(push(mobile)));
            assertFalse(smsLog().contains(mobile));
        } finally {
            // Restored in finally, so a failed assertion does not leave the number blacklisted for
            // later tests.
            mongoTemplate.updateFirst(new Query(), new Update().set("blacklistMobile", ""), collection);
        }
    }

    @Test
    public void wechatMessageGoesOutWithTheScheduledToken() throws Exception {
        // Runs the scheduled job once directly, so the token is in the Redis cache before the
        // message is queued.
        sxzzScheduledTask.persistRecord();
        assertTrue(sxRedisCache.getWechatToken().startsWith("t-wx-sxzz-app-"));
        String openid = "o-" + IdGen.uuid();
        SZZZWechatMsg msg = new SZZZWechatMsg(openid, IdGen.uuid(), "http://localhost:8080/dreferral/to_detail_base.do?id=1");
        msg.setFirstText("转诊申请");
        WechatMsgUtils.pushToQueue(msg);
        // Called only to wait until the message has been processed; the remarks value is ignored.
        remarksOf(msg.getUserId());
        // The log may hold lines from earlier runs, and the random openid ties the check to this
        // message.
        String line = read("target/wechat-messages.log");
        assertTrue(line.contains(openid) && line.contains("sxzz_template"));
    }
}
