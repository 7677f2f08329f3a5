package com.zthzinfo.sdks.netease.sms.service;

import com.zthzinfo.sdks.netease.sms.bean.NEMsgTemplate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands in for the NetEase SMS SDK service (no registry serves it): instead of sending, each SMS
 * is appended as one line to a log file that a tester can read:
 * {@code time<TAB>phone<TAB>templateId<TAB>[values]<TAB>content}.
 * The file is the bean property logFile, else the system property sms.log, else target/sms.log.
 */
public class NESMSService {

    private static final AtomicLong SEQ = new AtomicLong(System.currentTimeMillis());

    private String logFile = System.getProperty("sms.log", "target/sms.log");

    public String getLogFile() {
        return logFile;
    }

    public void setLogFile(String logFile) {
        this.logFile = logFile;
    }

    /**
     * @return the message id of the send
     */
    public synchronized Long sendTemplateMsg(NEMsgTemplate msg, String[] mobiles) {
        Long id = SEQ.incrementAndGet();
        StringBuilder lines = new StringBuilder();
        for (String mobile : mobiles) {
            lines.append(new Date()).append('\t').append(mobile).append('\t').append(msg.getTemplateId())
                    .append('\t').append(Arrays.toString(msg.getTemplateParams())).append('\t')
                    .append(msg.getContent()).append('\n');
        }
        new File(logFile).getAbsoluteFile().getParentFile().mkdirs();
        try (Writer w = new OutputStreamWriter(new FileOutputStream(logFile, true), StandardCharsets.UTF_8)) {
            w.write(lines.toString());
        } catch (IOException e) {
            throw new IllegalStateException("SMS log " + logFile + " not writable", e);
        }
        return id;
    }
}
