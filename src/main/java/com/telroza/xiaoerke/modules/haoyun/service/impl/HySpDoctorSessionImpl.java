/*
 * Stores doctor login sessions in Redis under two keys: one maps a sid to the user serialized as
 * JSON, and the other maps a user id to that user's current sid. setUser writes the JSON, swaps in
 * the user's new sid and deletes the previous sid's JSON, so at most one sid per user resolves.
 * getUser works the other way, rebuilding the User from JSON and accepting it only when the
 * user-id key still points back to the same sid. removeSidWithUser goes through getUser, so it
 * deletes only a session that still passes that check.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.haoyun.service.HySpDoctorSession;
import com.telroza.xiaoerke.modules.sys.entity.User;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 用户会话服务实现类
 */
@Service
@Transactional(readOnly = false)
public class HySpDoctorSessionImpl implements HySpDoctorSession {
    private static final String HYZS_SP_DOCTOR_SID2JSON_KEY = "hyzs.sp.doctor.sid2user.";
    private static final String HYZS_SP_DOCTOR_UID2SID_KEY = "hyzs.sp.doctor.uid2sid.";

    @Autowired
    private RedisTemplate<String, Object> redisTemplate;

    @Override
    public User getUser(String sid) {
        String jsonstr4user = (String) redisTemplate.opsForValue().get(HYZS_SP_DOCTOR_SID2JSON_KEY + sid);
        JSONObject jsonObject = null;
        try {
            jsonObject = JSON.parseObject(jsonstr4user);
        } catch (Exception e) {
            removeSid2Json(sid);
            e.printStackTrace();
            return null;
        }
        User user = json2User(jsonObject);
        // An entry without a user id is removed in the same way as one that fails to parse.
        if (user == null || user.getId() == null) {
            removeSid2Json(sid);
            return null;
        }

        String sidInRedis = getSid(user.getId());
        // A sid replaced by a later setUser fails here. Removing the user-id key as well means the
        // sid it pointed to is also rejected and removed on its next lookup.
        if(sidInRedis == null || !sidInRedis.equals(sid)) {
            removeSid2Json(sid);
            removeUid2Sid(user.getId());
            return null;
        }

        return user;
    }

    @Override
    public String setUser(User user) {
        return setUser(null, user);
    }

    @Override
    public String setUser(String sid, User user) {
        if(user == null) return null;
        if(user.getId() == null) return null;
        // When the caller gives no sid, a fresh one comes from IdGen.uuid().
        if(sid == null) {
            sid = IdGen.uuid();
        }

        JSONObject jo = user2Json(user);

        redisTemplate.opsForValue().set(HYZS_SP_DOCTOR_SID2JSON_KEY + sid, jo.toJSONString());
        // getAndSet swaps in the new sid and returns the previous one in a single Redis call. When
        // the same sid is reused the delete is skipped, since it would otherwise erase the JSON
        // just written.
        String oldSid = (String) redisTemplate.opsForValue().getAndSet(HYZS_SP_DOCTOR_UID2SID_KEY + user.getId(), sid);
        if (oldSid != null && !oldSid.equals(sid)) {
            removeSid2Json(oldSid);
        }

        return sid;
    }

    @Override
    public void removeSidWithUser(String sid) {
        User user = getUser(sid);
        if (user == null) return;
        removeSid2Json(sid);
        if (user.getId() == null) return;
        removeUid2Sid(user.getId());
    }

    private void removeSid2Json(String sid) {
        redisTemplate.delete(HYZS_SP_DOCTOR_SID2JSON_KEY + sid);
    }

    private void removeUid2Sid(String uid) {
        redisTemplate.delete(HYZS_SP_DOCTOR_UID2SID_KEY + uid);
    }

    private String getSid(String uid) {
        String sid = (String) redisTemplate.opsForValue().get(HYZS_SP_DOCTOR_UID2SID_KEY + uid);
        return sid;
    }

    private JSONObject user2Json(User user) {
        if(user == null) return null;

        JSONObject jo = new JSONObject();
        jo.put("id", user.getId());
        jo.put("name", user.getName());
        jo.put("loginName", user.getLoginName());
        jo.put("buckter", user.getBuckter());
        jo.put("photo", user.getPhoto());
        jo.put("userType", user.getUserType());
        jo.put("sex", user.getSex());
        // loginDate is the time of this setUser call in epoch milliseconds, not a value taken from
        // the user object.
        jo.put("loginDate", new Date().getTime());

        return jo;
    }

    private User json2User(JSONObject jsonObject) {
        if (jsonObject == null) return null;

        String id = jsonObject.getString("id");
        String name = jsonObject.getString("name");
        String loginName = jsonObject.getString("loginName");
        String buckter = jsonObject.getString("buckter");
        String photo = jsonObject.getString("photo");
        String userType = jsonObject.getString("userType");
        Integer sex = jsonObject.getInteger("sex");
        Long loginDate = jsonObject.getLong("loginDate");

        User user = new User();
        user.setId(id);
        user.setName(name);
        user.setLoginName(loginName);
        user.setBuckter(buckter);
        user.setPhoto(photo);
        user.setUserType(userType);
        user.setSex(sex);
        // An entry without loginDate leaves the rebuilt user's login date unset.
        if(loginDate != null) {
            user.setLoginDate(new Date(loginDate));
        }
        return user;
    }
}
