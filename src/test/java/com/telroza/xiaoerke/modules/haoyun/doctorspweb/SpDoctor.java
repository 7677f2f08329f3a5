/*
 * Creates a doctor for the mini-program tests and keeps its session. login first copies any
 * dictionaries missing from Mongo out of mongo.json. It then registers a random phone through
 * dmweb and approves that registration through dhmweb. Finally it looks up the resulting user and
 * has HySpDoctorSession issue a sid for it. An instance holds the phone, user id and sid; req
 * builds posts under /hy/doctorspweb with that sid, and json and error parse the reply.
 */
package com.telroza.xiaoerke.modules.haoyun.doctorspweb;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.web.context.WebApplicationContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.common.bean.MongoDictionary;
import com.telroza.xiaoerke.modules.haoyun.service.DoctorZHYService;
import com.telroza.xiaoerke.modules.haoyun.service.HySpDoctorSession;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.service.UserInfoService;

/**
 * 登入医生小程序的医生（先补上 mongo.json 的字典）：在公众号注册（dmweb），医助审核通过（dhmweb）后成为医生。程序里没有小程序的
 * 登录接口，sid 由它本该调用的 HySpDoctorSession 发出；医生小程序的请求带参数 sid。
 */
public class SpDoctor {
    public final String phone, userId, sid;

    private SpDoctor(String phone, String userId, String sid) {
        this.phone = phone;
        this.userId = userId;
        this.sid = sid;
    }

    public static SpDoctor login(WebApplicationContext wac, MockMvc mvc, String name) throws Exception {
        // 运行中的 Mongo 替身只在启动时读 mongo.json：补上其中缺的字典
        MongoTemplate mongo = wac.getBean(MongoTemplate.class);
        for (MongoDictionary d : JSON.parseObject(FileUtils.readFileToString(new File("src/main/resources/db/mongo.json"), "UTF-8"))
                .getJSONArray("mongoDictionary").toJavaList(MongoDictionary.class)) {
            // A dictionary is inserted only when no entry with the same key and subKey exists, so
            // repeated logins in one run add nothing twice.
            Criteria c = Criteria.where("key").is(d.getKey()).and("subKey").is(d.getSubKey());
            if (!mongo.exists(new Query(c), MongoDictionary.class)) {
                mongo.insert(d);
            }
        }
        // The suffix runs from 10000000 to 99999998, always eight digits. For example, a random
        // value of 0.5 gives 10000000 + 44999999.5, cast to 54999999, so the phone is 13954999999.
        String phone = "139" + (int) (10000000 + Math.random() * 89999999);
        // The hospital id is built from the phone so that the approval below can name the same
        // hospital.
        mvc.perform(post("/hy/dmweb/login/doctor_register").param("login_name", phone).param("password", "pw123456")
                .param("name", name).param("hospital_id", "h-" + phone).param("department", "生殖科"));
        // The approval needs the registration's id, which is found by the phone used as the login
        // name.
        String zhyId = wac.getBean(DoctorZHYService.class).getDoctorZHYByLoginName(phone).getId();
        mvc.perform(post("/hy/dhmweb/examine/doctor_register").param("examine", "adopt").param("doctorId", zhyId)
                .param("hospitalId", "h-" + phone));
        User user = wac.getBean(UserInfoService.class).getUserByLoginName(phone);
        return new SpDoctor(phone, user.getId(), wac.getBean(HySpDoctorSession.class).setUser(user));
    }

    /** 医生小程序的请求：/hy/doctorspweb + path，带 sid 及成对的参数名、值 */
    public MockHttpServletRequestBuilder req(String path, String... params) {
        // Parameters come in name, value pairs. With an odd count, reading params[i + 1] for the
        // last name throws ArrayIndexOutOfBoundsException.
        MockHttpServletRequestBuilder r = post("/hy/doctorspweb" + path).param("sid", sid);
        for (int i = 0; i < params.length; i += 2) {
            r.param(params[i], params[i + 1]);
        }
        return r;
    }

    public static JSONObject json(MockMvc mvc, MockHttpServletRequestBuilder req) throws Exception {
        // The response status is not checked, so an error reply is parsed like any other body.
        return JSON.parseObject(mvc.perform(req).andReturn().getResponse().getContentAsString());
    }

    /** 业务错误的答复（与 app 接口同样的 JSON）里的错误码 */
    public static String error(MockMvc mvc, MockHttpServletRequestBuilder req) throws Exception {
        return json(mvc, req).getString("resultCode");
    }
}
