/*
 * Keeps APNs connections open between pushes, so each pair of certificate and environment connects
 * only once. push looks up a cached PushNotificationManager by certificate path and production
 * flag. On a miss it opens a new connection and, if the pool is full, evicts the oldest one before
 * sending. Both public methods synchronize on the pool, so pushes run one at a time, and
 * releaseAll closes and forgets every connection.
 */
package com.telroza.xiaoerke.modules.send.service.impl;

import com.telroza.xiaoerke.common.config.Global;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javapns.communication.exceptions.CommunicationException;
import javapns.communication.exceptions.KeystoreException;
import javapns.devices.Devices;
import javapns.notification.AppleNotificationServer;
import javapns.notification.AppleNotificationServerBasicImpl;
import javapns.notification.PushNotificationManager;
import javapns.notification.PushNotificationPayload;
import javapns.notification.PushedNotifications;

/**
 * APNs 连接池：按证书与环境保持已建立的连接，最多 size 个，超出时关闭最早建立的。
 * 网关地址取设置 apns.host / apns.port，未设置时按环境用苹果的正式或测试网关。
 */
public class IOSPushPools {

    /**
     * Maximum number of connections kept open; once that many exist, adding a new one closes the
     * earliest created.
     */
    private final int size;

    /**
     * A LinkedHashMap keeps insertion order, so the first value is the oldest connection. Since
     * get does not reorder entries, eviction goes by creation time, not by last use.
     */
    private final Map<String, PushNotificationManager> managers = new LinkedHashMap<String, PushNotificationManager>();

    public IOSPushPools(int size) {
        this.size = size;
    }

    /**
     * 用证书 cerpath 向 tokens 推送 payload
     */
    public synchronized PushedNotifications push(PushNotificationPayload payload, String cerpath, String password, boolean production, List<String> tokens)
            throws CommunicationException, KeystoreException {
        // For example, the key "/certs/app.p12|true" means the same certificate gets separate
        // connections for production and development.
        String key = cerpath + "|" + production;
        PushNotificationManager manager = managers.get(key);
        if (manager == null) {
            String host = Global.getConfig("apns.host");
            String port = Global.getConfig("apns.port");
            if (host == null || host.trim().length() == 0) {
                host = production ? AppleNotificationServer.PRODUCTION_HOST : AppleNotificationServer.DEVELOPMENT_HOST;
            }
            manager = new PushNotificationManager();
            // A missing or empty apns.port falls back to AppleNotificationServer.PRODUCTION_PORT.
            // A non-numeric value makes parseInt throw before the pool is changed.
            manager.initializeConnection(new AppleNotificationServerBasicImpl(cerpath, password, "PKCS12", host,
                    port == null || port.trim().length() == 0 ? AppleNotificationServer.PRODUCTION_PORT : Integer.parseInt(port.trim())));
            // Eviction happens only after the new connection is up, so a failed connect leaves the
            // pool untouched.
            if (managers.size() >= size) {
                Iterator<PushNotificationManager> it = managers.values().iterator();
                stop(it.next());
                it.remove();
            }
            managers.put(key, manager);
        }
        return manager.sendNotifications(payload, Devices.asDevices(tokens));
    }

    /**
     * Closes every cached connection and empties the map; later pushes reconnect on demand.
     */
    public synchronized void releaseAll() {
        for (PushNotificationManager manager : managers.values()) {
            stop(manager);
        }
        managers.clear();
    }

    /**
     * Errors on close are printed and swallowed, so one failed close does not stop eviction or
     * releaseAll.
     */
    private void stop(PushNotificationManager manager) {
        try {
            manager.stopConnection();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
