/*
 * Keeps API login sessions in Redis under two keys per session: a sid key holding the user as
 * JSON, and a uid key holding that user's current sid. setUser writes both keys and deletes the
 * JSON of any other sid the user held before. getUser accepts a sid only when its JSON parses to a
 * user with an id and the uid key still points back to that same sid, and it clears keys
 * otherwise. removeSidWithUser validates through getUser and then deletes both keys.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.haoyun.service.HyApiUserSession;
import com.telroza.xiaoerke.modules.sys.entity.User;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly=false)
public class HyApiUserSessionImpl implements HyApiUserSession{

    /**
     * The sid or the user id is appended directly to these prefixes to form each key.
     */
    private static final String HYZS_API_SID2JSON_KEY = "hyzs.api.sid2user.";
    private static final String HYZS_API_UID2SID_KEY = "hyzs.api.uid2sid.";

    @Autowired
    private RedisTemplate<String, Object> redisTemplate;


    @Override
    public User getUser(String sid) {
        // A missing key gives a null string here, which json2User turns into a null user, so the
        // lookup ends in the branch below.
        String jsonstr4user = (String) redisTemplate.opsForValue().get(HYZS_API_SID2JSON_KEY+sid);
        JSONObject jsonObject = null;
        try {
            jsonObject = JSON.parseObject(jsonstr4user);
        } catch (Exception e) {
            removeSid2Json(sid);
            e.printStackTrace();
            return null;
        }
        User user = json2User(jsonObject);
        if(user == null || user.getId() == null){
            removeSid2Json(sid);
            return null;
        }
        String sidInRedis = getSid(user.getId());
        // A sid that still has JSON but is not the user's current one is rejected. The uid key is
        // deleted too, so the user's current sid then stops validating as well.
        if(sidInRedis == null || !sidInRedis.equals(sid)){
            removeSid2Json(sid);
            removeUid2Sid(user.getId());
            return null;
        }
        return user;
    }

    public String setUser(User user) {
        return setUser(null, user);
    }

    public String setUser(String sid,User user) {
        if(user == null){
            return null;
        }
        if(user.getId() == null){
            return null;
        }
        if(sid == null){
            // Without a caller-supplied sid a fresh uuid is used, so setUser(user) always starts a
            // new session.
            sid = IdGen.uuid();
        }
        JSONObject jo = user2Json(user);
        // The new sid's JSON is written before the mapping is swapped to it, and the sid it
        // replaced loses its JSON, so a new login invalidates the old sid.
        redisTemplate.opsForValue().set(HYZS_API_SID2JSON_KEY+sid,jo.toJSONString());
        String oldSid = (String) redisTemplate.opsForValue().getAndSet(HYZS_API_UID2SID_KEY+user.getId(),sid);
        // Re-setting the current sid keeps its JSON. For example, if the uid key holds s1,
        // setUser(s1, u) swaps s1 for s1 and deletes nothing.
        if(oldSid != null && !oldSid.equals(sid)){
            removeSid2Json(oldSid);
        }
        return sid;
    }

    public void removeSidWithUser(String sid) {
        // Every failing branch of getUser has already removed this sid's JSON before null comes
        // back here.
        User user = getUser(sid);
        if(user == null){
            return;
        }
        removeSid2Json(sid);
        if(user.getId() == null){
            return;
        }
        removeUid2Sid(user.getId());
    }

    // 清除 sid对应的用户信息
    private void removeSid2Json(String sid){
        redisTemplate.delete(HYZS_API_SID2JSON_KEY+sid);
    }

    // 清除 uid对应的sid
    private void removeUid2Sid(String uid){
        redisTemplate.delete(HYZS_API_UID2SID_KEY+uid);
    }

    private String getSid(String uid){
        String sid  = (String) redisTemplate.opsForValue().get(HYZS_API_UID2SID_KEY+uid);
        return sid;
    }

    private JSONObject user2Json(User user){
        if(user == null){
            return null;
        }
        JSONObject jo = new JSONObject();
        jo.put("id",user.getId());
        jo.put("name",user.getName());
        jo.put("loginName",user.getLoginName());
        jo.put("buckter",user.getBuckter());
        jo.put("photo",user.getPhoto());
        jo.put("userType",user.getUserType());
        jo.put("sex",user.getSex());
        // loginDate is stored as epoch milliseconds taken at write time, and json2User rebuilds it
        // as a Date.
        jo.put("loginDate",new Date().getTime());
        return jo;
    }

    private User json2User(JSONObject jsonObject){
        if(jsonObject == null){
            return null;
        }
        String id = jsonObject.getString("id");
        String name = jsonObject.getString("name");
        String loginName = jsonObject.getString("loginName");
        String buckter = jsonObject.getString("buckter");
        String photo = jsonObject.getString("photo");
        String userType = jsonObject.getString("userType");
        // An entry without loginDate leaves the user's login date unset.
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
        if(loginDate != null){
            user.setLoginDate(new Date(loginDate));
        }
        return user;
    }

}
