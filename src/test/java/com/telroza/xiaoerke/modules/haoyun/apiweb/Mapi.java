/*
 * Test-side client for the doctor App's /hy/mapi endpoints over MockMvc. login posts the
 * 3DES-encrypted password and, on result code 0, keeps the returned sid and uid. call then adds
 * that sid to each later request, so an instance that never logged in acts as an anonymous caller.
 */
package com.telroza.xiaoerke.modules.haoyun.apiweb;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.springframework.test.web.servlet.MockMvc;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.haoyun.entity.DoctorZHY;
import com.telroza.xiaoerke.modules.haoyun.service.DoctorZHYService;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.service.SystemService;

/** 医生 App 客户端：3DES 加密密码、登录后每个请求带 sid */
public class Mapi {
    static final String P = "/hy/mapi";
    final MockMvc mvc;
    String sid;
    String uid;

    Mapi(MockMvc mvc) {
        this.mvc = mvc;
    }

    /** 医生经审核成为系统用户（与审核通过时相同的服务），返回其手机号 */
    static User doctor(DoctorZHYService zhy, String password) {
        // The phone is 139 followed by the nano-clock remainder plus 100000000, cut to 11
        // characters. For example, remainder 12345678 gives 139112345678, which becomes
        // 13911234567.
        String phone = "139" + (System.nanoTime() % 100000000L + 100000000L);
        phone = phone.substring(0, 11);
        DoctorZHY d = zhy.saveOrUpdate("医生" + IdGen.vestaId().substring(0, 4), phone, SystemService.entryptPassword(password), null, null, null, null);
        // Setting the openid to o- plus the phone before saveUserInfo gives each doctor a distinct
        // openid; saveUserInfo returns the new User.
        d.setOpenid("o-" + phone);
        return zhy.saveUserInfo(d);
    }

    public static String des3(String text) throws Exception {
        Cipher c = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        // Encrypts with Triple DES in CBC mode with PKCS5 padding under a fixed key and IV, then
        // returns the Base64 of the ciphertext, which login sends as the password.
        c.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec("PLACEHOLDER_DES3_KEY_24B".getBytes(StandardCharsets.UTF_8))),
                new IvParameterSpec("01234567".getBytes(StandardCharsets.UTF_8)));
        return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    JSONObject login(String loginName, String password) throws Exception {
        JSONObject r = call("/user/login", "loginName", loginName, "password", des3(password));
        if ("0".equals(r.getString("resultCode"))) {
            sid = r.getJSONObject("userinfo").getString("sid");
            uid = r.getJSONObject("userinfo").getString("id");
        }
        return r;
    }

    /** 以 App 的方式调用接口（参数成对给出），返回 JSON */
    JSONObject call(String path, String... kv) throws Exception {
        org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder b = post(P + path);
        // kv must hold an even number of strings, alternating name and value.
        for (int i = 0; i < kv.length; i += 2) {
            b.param(kv[i], kv[i + 1]);
        }
        if (sid != null) {
            b.param("sid", sid);
        }
        return JSON.parseObject(mvc.perform(b).andReturn().getResponse().getContentAsString());
    }
}
