// Stand-in for the outside token service that keeps the WeChat access tokens of the program's accounts in Redis
// (not reachable here). Asks the WeChat stand-in (setting wechat.api_url) for each account's token, with the
// appid/secret of the Mongo dictionary seed (db/mongo.json), and writes it once as the program reads it
// (SessionRedisCacheImpl): key "wechat.param.<account>" (string), value a JDK-serialized Map {"token": ...}.
// The stand-in's tokens never expire, so no TTL and no refresh. Redis: redis.host/port/database of
// xiaoerke.properties, a -D system property overriding each (as Global.getConfig does).
// Usage: java -cp "$(cat target/stubs.cp)" [-Dredis.database=N] stubs/TokenStandIn.java
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import java.io.FileReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.Properties;
import org.springframework.data.redis.serializer.JdkSerializationRedisSerializer;
import redis.clients.jedis.Jedis;

public class TokenStandIn {
    public static void main(String[] args) throws Exception {
        Properties p = new Properties();
        p.load(new FileReader("src/main/resources/xiaoerke.properties", StandardCharsets.UTF_8));
        p.putAll(System.getProperties());
        String[][] accounts = { // account, dictionary key, subKey
                {"user", "user", null}, {"doctor", "wechat_appid_doctor", null},
                {"sp_doctor", "wechat_sp_appid_doctor", null}, {"sp_user", "miniprogram", "user"}};
        java.util.List<JSONObject> dict = JSON.parseObject(new String(Files.readAllBytes(Paths.get("src/main/resources/db/mongo.json")),
                StandardCharsets.UTF_8)).getJSONArray("mongoDictionary").toJavaList(JSONObject.class);
        try (Jedis redis = new Jedis(p.getProperty("redis.host"), Integer.parseInt(p.getProperty("redis.port")))) {
            redis.select(Integer.parseInt(p.getProperty("redis.database")));
            for (String[] a : accounts) {
                JSONObject d = dict.stream().filter(o -> a[1].equals(o.get("key")) && java.util.Objects.equals(a[2], o.get("subKey"))).findFirst().get();
                String url = p.getProperty("wechat.api_url") + "/cgi-bin/token?grant_type=client_credential&appid=" + d.getString("str1")
                        + "&secret=" + (a[2] == null ? d.getString("str2") : ""); // the user mini program has no secret setting
                String token = JSON.parseObject(new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8)).getString("access_token");
                redis.set(("wechat.param." + a[0]).getBytes(StandardCharsets.UTF_8),
                        new JdkSerializationRedisSerializer().serialize(new HashMap<>(Collections.singletonMap("token", token))));
                System.out.println("wechat.param." + a[0] + " written");
            }
        }
    }
}
