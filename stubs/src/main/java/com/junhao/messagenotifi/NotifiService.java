package com.junhao.messagenotifi;

import redis.clients.jedis.Jedis;

/**
 * Stands in for the message notification client (no registry serves it): publishes an event as a
 * Redis pub/sub message on the channel named after the event; com.junhao.messagereceive receives
 * it. Redis is the bean properties host/port, else the system properties redis.host/redis.port,
 * else 127.0.0.1:6379. Declare it as a bean.
 */
public class NotifiService {

    private String host = System.getProperty("redis.host", "127.0.0.1");

    private int port = Integer.getInteger("redis.port", 6379);

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void publishEvent(String eventName, String message) {
        Jedis jedis = new Jedis(host, port);
        try {
            jedis.publish(eventName, message);
        } finally {
            jedis.close();
        }
    }
}
