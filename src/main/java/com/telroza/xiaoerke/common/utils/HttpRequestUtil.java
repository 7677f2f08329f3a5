/*
 * Sends HTTP or HTTPS requests through HttpURLConnection. Every public method goes through send,
 * which sets 30-second timeouts and writes a UTF-8 body only when one is given. It then reads the
 * full response, or the error body for status 400 and up, into a bean holding the code and text.
 * httpsRequest turns an IOException into null; the other methods let it propagate.
 */
package com.telroza.xiaoerke.common.utils;

import com.telroza.xiaoerke.common.bean.HttpRequestUtilBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HTTP(S) 请求工具（java.net），正文一律 UTF-8
 */
public class HttpRequestUtil {

    private static Logger logger = LoggerFactory.getLogger(HttpRequestUtil.class);

    /**
     * Milliseconds, used for both the connect timeout and each blocking read.
     */
    private static final int TIMEOUT = 30000;

    /**
     * 以表单 POST 参数，值为 null 的参数不发送；encode 为 true 时参数值做 URL 编码
     */
    public static HttpRequestUtilBean publicPost(String url, Map<String, String> params, boolean encode) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Null values are dropped entirely, while an empty string is still sent as "k=".
                if (entry.getValue() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Keys are always encoded. With encode true, {a=x y} becomes a=x+y; with encode
                // false the value goes out as given, so any escaping is up to the caller.
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(encode ? URLEncoder.encode(entry.getValue(), "UTF-8") : entry.getValue());
            }
        }
        // Even with no parameters the empty string is a non-null body, so a POST with a
        // Content-Type and a zero-length body is sent.
        return send(url, "POST", "application/x-www-form-urlencoded;charset=UTF-8", sb.toString());
    }

    /**
     * GET，返回响应正文
     */
    public static String get(String url) throws IOException {
        // The body is returned whatever the status code, including an error page for 4xx or 5xx.
        return send(url, "GET", null, null).getContent();
    }

    /**
     * 以 JSON 正文 POST，返回 HTTP 状态码
     */
    public static Integer post(String url, String json) throws IOException {
        // The response body is still read in full and then discarded.
        return send(url, "POST", "application/json;charset=UTF-8", json).getCode();
    }

    /**
     * 以 XML 正文 POST，返回响应正文；失败时返回 null
     */
    public static String httpPost(String xml, String url) {
        return httpsRequest(url, "POST", xml);
    }

    /**
     * 以给定方法请求，output 非空时作为正文（XML 或 JSON）发送，返回响应正文；失败时返回 null
     */
    public static String httpsRequest(String requestUrl, String requestMethod, String output) {
        // Content type is guessed from the payload: a leading '<' after trimming means XML, and
        // anything else means JSON. With null output, neither a body nor a type is sent.
        String type = output != null && output.trim().startsWith("<") ? "text/xml" : "application/json";
        try {
            return send(requestUrl, requestMethod, type + ";charset=UTF-8", output).getContent();
        } catch (IOException e) {
            // A malformed URL is also an IOException, so it too ends here with null.
            logger.error("请求失败：" + requestUrl, e);
            return null;
        }
    }

    private static HttpRequestUtilBean send(String url, String method, String contentType, String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod(method);
            if (body != null) {
                // Output must be enabled before getOutputStream, otherwise the connection refuses
                // to write.
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                OutputStream os = conn.getOutputStream();
                os.write(body.getBytes(StandardCharsets.UTF_8));
                os.close();
            }
            int code = conn.getResponseCode();
            // For status 400 and up, getInputStream throws, so the error stream is read instead;
            // it can be null when the server sent no body.
            InputStream is = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (is != null) {
                byte[] buffer = new byte[4096];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                is.close();
            }
            HttpRequestUtilBean bean = new HttpRequestUtilBean();
            bean.setCode(code);
            bean.setContent(new String(out.toByteArray(), StandardCharsets.UTF_8));
            return bean;
        } finally {
            conn.disconnect();
        }
    }
}
