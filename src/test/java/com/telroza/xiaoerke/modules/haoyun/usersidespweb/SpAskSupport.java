/*
 * Builds the patients, doctors and requests that the user-side mini program tests share. It
 * inserts users into sys_user, logs patients in through HySpUserSession and doctors through
 * DoctorInfoService and HySpDoctorSession, and posts form requests that carry a sid through one
 * MockMvc. The static helpers reach beans through SpringContextHolder, so they work only while a
 * test's Spring context is running. doctor() relies on call(): a doctor's prices are set by
 * posting to the doctor-side endpoint with that doctor's own sid. refused() builds on call() and
 * turns an error reply into a string that can be compared.
 */
package com.telroza.xiaoerke.modules.haoyun.usersidespweb;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.util.Date;

import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.common.utils.SpringContextHolder;
import com.telroza.xiaoerke.modules.haoyun.service.HySpDoctorSession;
import com.telroza.xiaoerke.modules.haoyun.service.HySpUserSession;
import com.telroza.xiaoerke.modules.sys.dao.UserDao;
import com.telroza.xiaoerke.modules.sys.entity.DoctorVo;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.service.DoctorInfoService;

/** 问医生等测试的用户与医生：用户、医生各经 HySpUserSession / HySpDoctorSession 登录小程序，请求带 sid */
public class SpAskSupport {
    /**
     * Every request goes through this MockMvc, so all calls made by one instance hit the same web
     * application context.
     */
    final MockMvc mvc;

    SpAskSupport(MockMvc mvc) {
        this.mvc = mvc;
    }

    /** 新用户登录用户端小程序，返回 sid */
    static String patient(String name) {
        // The new user is inserted first and then given a session. The returned sid is what every
        // later call passes as parameter "sid".
        return SpringContextHolder.getBean(HySpUserSession.class).setUser(user(name, "user"));
    }

    static String uid(String sid) {
        // Reads the user back out of the session, so it gives the sys_user id that endpoints such
        // as quanReward and doctor-side createOrder expect as "userId".
        return SpringContextHolder.getBean(HySpUserSession.class).getUser(sid).getId();
    }

    /** 新医生登录医生端小程序，并经 doctorspweb/account/setupfunds 开通图文咨询（价格 price）与方案 scheme-beiyun（价格 schemePrice） */
    Doctor doctor(String name, int price, int schemePrice) throws Exception {
        // Order matters here: the doctor record and the session must both exist before setupfunds
        // is posted with d.sid. For doctor("X", 30, 120) the form carries funds=30 and a
        // programmes array whose one scheme-beiyun entry has price 120.
        Doctor d = new Doctor();
        User u = user(name, "doctor");
        d.vo = SpringContextHolder.getBean(DoctorInfoService.class).saveDoctorInfo(u);
        d.sid = SpringContextHolder.getBean(HySpDoctorSession.class).setUser(u);
        call(d.sid, "/hy/doctorspweb/account/setupfunds", "funds", "" + price, "isConsultGraphic", "0", "isOpenQuick", "1",
                "programmes", "[{\"schemeId\":\"scheme-beiyun\",\"price\":" + schemePrice + "}]");
        return d;
    }

    /**
     * Holds the two handles a test needs. vo supplies the ids that patient endpoints take
     * ("doctorid" uses getId, manage orders use getSysUserId), and sid acts as the doctor on
     * doctor-side endpoints.
     */
    static class Doctor {
        DoctorVo vo;
        String sid;
    }

    /** POST 用户端接口（path 不带 /hy/usersidespweb 时补上），返回 JSON */
    JSONObject call(String sid, String path, String... kv) throws Exception {
        // Paths that already start with /hy/ are kept as they are. For example
        // "/askDoctor/searchList" becomes "/hy/usersidespweb/askDoctor/searchList", while
        // "/hy/doctorspweb/account/setupfunds" is posted unchanged.
        MockHttpServletRequestBuilder b = post(path.startsWith("/hy/") ? path : "/hy/usersidespweb" + path);
        // A null sid sends no sid at all, which is how the tests act as a logged-out client or as
        // a callback.
        if (sid != null) {
            b.param("sid", sid);
        }
        // kv is read as name/value pairs. An odd count throws ArrayIndexOutOfBoundsException on
        // the last name, and a repeated name such as "doctorIds" adds a second value.
        for (int i = 0; i < kv.length; i += 2) {
            b.param(kv[i], kv[i + 1]);
        }
        return JSON.parseObject(mvc.perform(b).andReturn().getResponse().getContentAsString());
    }

    /** 程序以业务错误答复请求时，返回其“错误码:描述” */
    String refused(String sid, String path, String... kv) throws Exception {
        JSONObject r = call(sid, path, kv);
        // resultCode "0", or an unparsable body, yields "accepted …" so that an assertEquals on
        // the error text fails and shows the whole reply. For example, resultCode ZTHZ90000005
        // with its message gives "ZTHZ90000005:用户id不能为空".
        return r == null || "0".equals(r.getString("resultCode")) ? "accepted " + r : r.getString("resultCode") + ":" + r.getString("resultMsg");
    }

    static User user(String name, String type) {
        User u = new User();
        u.setId(IdGen.uuid());
        u.setName(name);
        // The number after "139" runs from 10000000 to 99999998, so the login name always has 11
        // digits. With Math.random() = 0.5, 10000000 + 44999999 gives "13954999999".
        u.setLoginName("139" + (10000000 + (int) (Math.random() * 89999999)));
        u.setMobile(u.getLoginName());
        u.setUserType(type);
        u.setCreateDate(new Date());
        u.setDelFlag("0");
        // Mobile is set to the same value as the login name before the insert, so both columns are
        // stored equal.
        SpringContextHolder.getBean(UserDao.class).insert(u);
        return u;
    }
}
