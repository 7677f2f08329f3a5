package com.zthzinfo.delaytask.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Stands in for the delayed task service client (no registry serves it), which had a remote
 * Quartz server call a URL later. Here the tasks run in this process: at the given time the JSON
 * is POSTed to the URL, its top-level fields as form parameters (the called endpoints read
 * request parameters). Tasks live in memory only. Declare it as a bean with
 * destroy-method="shutdown".
 */
public class DelayTaskService {

    private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2);

    private final Map<String, ScheduledFuture<?>> tasks = new ConcurrentHashMap<String, ScheduledFuture<?>>();

    /**
     * Calls url with json after delayMillis (0 = now).
     * @return the task id for delQuartzTask
     */
    public String genQuartzTask(String module, String url, String json, long delayMillis) {
        final String id = UUID.randomUUID().toString().replace("-", "");
        final String key = module + ":" + id;
        final String target = url.startsWith("http") ? url : "http://" + url;
        final String body = json;
        tasks.put(key, executor.schedule(new Runnable() {
            public void run() {
                tasks.remove(key);
                post(target, body);
            }
        }, Math.max(0, delayMillis), TimeUnit.MILLISECONDS));
        return id;
    }

    /**
     * Calls url with json at the given time (at once when it is past).
     */
    public String genQuartzTask(String module, String url, String json, Date time) {
        return genQuartzTask(module, url, json, time.getTime() - System.currentTimeMillis());
    }

    public void delQuartzTask(String module, String taskId) {
        ScheduledFuture<?> f = tasks.remove(module + ":" + taskId);
        if (f != null) {
            f.cancel(false);
        }
    }

    public void shutdown() {
        executor.shutdownNow();
    }

    private void post(String url, String json) {
        try {
            StringBuilder form = new StringBuilder();
            Object parsed = json == null ? null : JSON.parse(json);
            if (parsed instanceof JSONObject) {
                for (Map.Entry<String, Object> e : ((JSONObject) parsed).entrySet()) {
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                }
            }
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            c.getResponseCode();
            c.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
