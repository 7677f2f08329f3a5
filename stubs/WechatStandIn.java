// Stand-in for the WeChat servers (api.weixin.qq.com, open.weixin.qq.com, mp.weixin.qq.com) and
// WeChat Pay (api.mch.weixin.qq.com), none of which is reachable here. JDK only; answers come from the request:
// an OAuth code "c-<x>" is the user <x> (openid "o-<x>"), a token or ticket names what it was made from
// (an access token is as long as a real one: weixin-popular takes a token under 50 characters for a key name).
// Template messages are appended, one JSON line each, to the log file (argument 2). A pay order is created
// (prepay_id "wx-<out_trade_no>") and stays unpaid: nothing here posts a paid notification.
// It also stands in for the push system the program hands its template pushes to (/push/wechat_push.do,
// /push/sp_push.do, setting api.wechat_push_url): each push (its form fields) is logged the same way, answered ok.
// Usage: java stubs/WechatStandIn.java [port] [message log]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.FileWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WechatStandIn {
    static String log;
    static int msgid;

    public static void main(String[] args) throws Exception {
        log = args.length > 1 ? args[1] : "target/wechat-messages.log";
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", args.length > 0 ? Integer.parseInt(args[0]) : 7620), 0);
        server.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, "application/json", json("errcode", "-1", "errmsg", String.valueOf(e)).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        System.out.println("wechat stand-in listening");
    }

    static void handle(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        for (String p : query == null ? new String[0] : query.split("&")) {
            int i = p.indexOf('=');
            if (i > 0) q.put(p.substring(0, i), URLDecoder.decode(p.substring(i + 1), "UTF-8"));
        }
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String code = q.getOrDefault("code", q.getOrDefault("js_code", ""));
        String user = q.getOrDefault("openid", "").replaceFirst("^o-", "");
        String out;
        switch (path) {
            case "/connect/oauth2/authorize": { // the user is ?user=, else the cookie set here on the first visit
                String cookie = ex.getRequestHeaders().getFirst("Cookie");
                Matcher m = Pattern.compile("wxuser=([^;]+)").matcher(cookie == null ? "" : cookie);
                String u = q.getOrDefault("user", m.find() ? m.group(1) : UUID.randomUUID().toString().substring(0, 8));
                String to = q.get("redirect_uri");
                ex.getResponseHeaders().add("Set-Cookie", "wxuser=" + u + "; Path=/");
                ex.getResponseHeaders().add("Location", to + (to.contains("?") ? "&" : "?") + "code=c-" + URLEncoder.encode(u, "UTF-8")
                        + "&state=" + URLEncoder.encode(q.getOrDefault("state", ""), "UTF-8"));
                send(ex, 302, "text/plain", new byte[0]);
                return;
            }
            case "/sns/oauth2/access_token":
            case "/sns/jscode2session":
                // Any code of the form c-<x> is accepted any number of times and never expires,
                // whereas WeChat accepts each OAuth code only once.
                if (!code.startsWith("c-")) {
                    out = json("errcode", "40029", "errmsg", "invalid code");
                    break;
                }
                user = code.substring(2);
                // One answer serves both endpoints, so it carries the OAuth fields and session_key
                // together; WeChat's jscode2session returns no access_token.
                out = json("access_token", "at-" + user, "expires_in", "7200", "refresh_token", "rt-" + user, "openid", "o-" + user,
                        "scope", "snsapi_userinfo", "session_key", "sk-" + user);
                break;
            case "/sns/userinfo":
            case "/cgi-bin/user/info":
                out = json("openid", "o-" + user, "unionid", "u-" + user, "nickname", user, "sex", "0", "subscribe", "1",
                        "headimgurl", "http://" + ex.getRequestHeaders().getFirst("Host") + "/cgi-bin/media/get?media_id=head-" + user);
                break;
            case "/cgi-bin/token":
                byte[] h = java.security.MessageDigest.getInstance("SHA-256").digest((q.get("appid") + ":" + q.get("secret")).getBytes(StandardCharsets.UTF_8));
                // No secret is checked and the token is a fixed function of appid and secret, so
                // repeated calls give the same token, whereas WeChat rejects a wrong secret and
                // issues a new token on each call.
                out = json("access_token", "t-" + q.get("appid") + "-" + new java.math.BigInteger(1, h).toString(16), "expires_in", "7200");
                break;
            case "/cgi-bin/ticket/getticket":
                out = json("errcode", "0", "errmsg", "ok", "ticket", "jt-" + q.get("access_token"), "expires_in", "7200");
                break;
            case "/cgi-bin/message/template/send":
            case "/cgi-bin/message/wxopen/template/send":
                synchronized (WechatStandIn.class) {
                    try (FileWriter w = new FileWriter(log, StandardCharsets.UTF_8, true)) {
                        w.write("{\"path\":\"" + path + "\",\"access_token\":\"" + q.get("access_token") + "\",\"message\":"
                                + body.replaceAll("[\r\n]+", " ") + "}\n");
                    }
                    out = json("errcode", "0", "errmsg", "ok", "msgid", String.valueOf(++msgid));
                }
                break;
            case "/push/wechat_push.do":
            case "/push/sp_push.do": {
                java.util.List<String> kv = new java.util.ArrayList<>();
                for (String p : body.split("&")) {
                    String[] f = p.split("=", 2);
                    if (f.length == 2) { kv.add(URLDecoder.decode(f[0], "UTF-8")); kv.add(URLDecoder.decode(f[1], "UTF-8")); }
                }
                synchronized (WechatStandIn.class) {
                    try (FileWriter w = new FileWriter(log, StandardCharsets.UTF_8, true)) {
                        w.write("{\"path\":\"" + path + "\",\"message\":" + json(kv.toArray(new String[0])) + "}\n");
                    }
                }
                out = json("resultCode", "0", "resultMsg", "");
                break;
            }
            case "/cgi-bin/qrcode/create": { // the ticket carries the scene, showqrcode gives it back
                Matcher m = Pattern.compile("\"scene_(?:str|id)\"\\s*:\\s*\"?([^\"}]*)").matcher(body);
                String ticket = "qr-" + (m.find() ? m.group(1) : "");
                out = json("ticket", ticket, "expire_seconds", "2592000", "url", "http://weixin.qq.com/q/" + ticket);
                break;
            }
            case "/cgi-bin/showqrcode":
            case "/cgi-bin/media/get": {
                String name = path.endsWith("get") ? q.get("media_id") : q.get("ticket");
                ex.getResponseHeaders().add("Content-disposition", "attachment; filename=\"" + name + "\"");
                // The body is text naming the ticket or media id, not the image or media content
                // that WeChat sends.
                send(ex, 200, "application/octet-stream", ("stand-in bytes of " + name).getBytes(StandardCharsets.UTF_8));
                return;
            }
            case "/pay/unifiedorder": {
                String no = tag(body, "out_trade_no");
                // The reply carries no sign field, whereas WeChat Pay signs its unifiedorder
                // answer, and the request's sign is not checked here.
                out = "<xml><return_code>SUCCESS</return_code><return_msg>OK</return_msg><appid>" + tag(body, "appid") + "</appid><mch_id>"
                        + tag(body, "mch_id") + "</mch_id><nonce_str>" + UUID.randomUUID().toString().replace("-", "")
                        + "</nonce_str><result_code>SUCCESS</result_code><prepay_id>wx-" + no + "</prepay_id><trade_type>"
                        + tag(body, "trade_type") + "</trade_type></xml>";
                send(ex, 200, "text/xml", out.getBytes(StandardCharsets.UTF_8));
                return;
            }
            default:
                send(ex, 404, "application/json", json("errcode", "404", "errmsg", "no stand-in for " + path).getBytes(StandardCharsets.UTF_8));
                return;
        }
        send(ex, 200, "application/json", out.getBytes(StandardCharsets.UTF_8));
    }

    static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">(?:<!\\[CDATA\\[)?(.*?)(?:]]>)?</" + name + ">").matcher(xml);
        return m.find() ? m.group(1) : "";
    }

    static String json(String... kv) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            String v = kv[i + 1];
            sb.append(i > 0 ? "," : "").append('"').append(kv[i]).append("\":")
                    .append(v != null && v.matches("-?\\d+") ? v : "\"" + String.valueOf(v).replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
        }
        return sb.append('}').toString();
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws java.io.IOException {
        ex.getResponseHeaders().add("Content-Type", type + ";charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }
}
