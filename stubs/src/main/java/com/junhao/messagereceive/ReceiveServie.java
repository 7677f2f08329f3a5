package com.junhao.messagereceive;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPubSub;

/**
 * Stands in for the message receiving client (no registry serves it): subscribes to Redis pub/sub
 * channels, one per event name, on a background thread. Redis is the bean properties host/port,
 * else the system properties redis.host/redis.port, else 127.0.0.1:6379. Declare it as a bean.
 */
public class ReceiveServie {

    private String host = System.getProperty("redis.host", "127.0.0.1");

    private int port = Integer.getInteger("redis.port", 6379);

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(int port) {
        this.port = port;
    }

    void subscribe(final JedisPubSub listener, final String... channels) {
        Thread t = new Thread(new Runnable() {
            public void run() {
                Jedis jedis = new Jedis(host, port);
                try {
                    jedis.subscribe(listener, channels);
                } finally {
                    jedis.close();
                }
            }
        }, "receive-" + String.join(",", channels));
        t.setDaemon(true);
        t.start();
    }
}
