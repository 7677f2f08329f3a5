// Stand-in for the outside sign-in service of the two mini programs (not reachable here), which signs an account in
// and writes the sid the program reads. Given a doctor's or a patient's account (sys_user login name or id), it
// writes a sid as HySpDoctorSessionImpl / HySpUserSessionImpl read it and prints it: keys "hyzs.sp.doctor.uid2sid.<id>"
// -> sid and "hyzs.sp.doctor.sid2user.<sid>" -> the user's JSON (the doctor mini program), "hyzs.sp.uid2sid." and
// "hyzs.sp.sid2user." (the user mini program); values JDK-serialized strings, as the program's RedisTemplate writes
// them. The account's previous sid stops resolving, as with setUser. Database and Redis: jdbc.* and redis.* of
// xiaoerke.properties, a -D system property overriding each (as Global.getConfig does).
// Usage: java -cp "$(cat target/stubs.cp)" [-Dredis.database=N] stubs/SpSignInStandIn.java <doctor|user> <login name or id>
import com.alibaba.fastjson.JSONObject;
import java.io.FileReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.Properties;
import java.util.UUID;
import org.springframework.data.redis.serializer.JdkSerializationRedisSerializer;
import redis.clients.jedis.Jedis;

public class SpSignInStandIn {
    public static void main(String[] args) throws Exception {
        Properties p = new Properties();
        p.load(new FileReader("src/main/resources/xiaoerke.properties", StandardCharsets.UTF_8));
        p.putAll(System.getProperties());
        String prefix = "doctor".equals(args[0]) ? "hyzs.sp.doctor." : "hyzs.sp.";
        JSONObject jo = new JSONObject();
        try (Connection db = DriverManager.getConnection(p.getProperty("jdbc.url"), p.getProperty("jdbc.username"), p.getProperty("jdbc.password"));
             PreparedStatement q = db.prepareStatement("SELECT id, name, login_name, buckter, photo, user_type, sex FROM sys_user WHERE id = ? OR login_name = ?")) {
            q.setString(1, args[1]);
            q.setString(2, args[1]);
            ResultSet r = q.executeQuery();
            if (!r.next()) {
                System.err.println("no account " + args[1]);
                System.exit(1);
            }
            jo.put("id", r.getString("id"));
            jo.put("name", r.getString("name"));
            jo.put("loginName", r.getString("login_name"));
            jo.put("buckter", r.getString("buckter"));
            jo.put("photo", r.getString("photo"));
            jo.put("userType", r.getString("user_type"));
            jo.put("sex", (Integer) r.getObject("sex"));
            jo.put("loginDate", new Date().getTime());
        }
        JdkSerializationRedisSerializer values = new JdkSerializationRedisSerializer();
        String sid = UUID.randomUUID().toString().replaceAll("-", "");
        try (Jedis redis = new Jedis(p.getProperty("redis.host"), Integer.parseInt(p.getProperty("redis.port")))) {
            redis.select(Integer.parseInt(p.getProperty("redis.database")));
            byte[] uid2sid = (prefix + "uid2sid." + jo.getString("id")).getBytes(StandardCharsets.UTF_8);
            Object oldSid = values.deserialize(redis.get(uid2sid));
            redis.del((prefix + "sid2user." + oldSid).getBytes(StandardCharsets.UTF_8));
            redis.set(uid2sid, values.serialize(sid));
            redis.set((prefix + "sid2user." + sid).getBytes(StandardCharsets.UTF_8), values.serialize(jo.toJSONString()));
        }
        System.out.println(sid);
    }
}
