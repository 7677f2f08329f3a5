/*
 * Keeps mini-program login sessions in Redis as two linked entries. A session id maps to a JSON
 * snapshot of selected user fields, and the user id maps back to that user's current session id.
 * setUser writes both entries and deletes the JSON of the session id it replaces. getUser accepts
 * only the session id currently stored under that user id, so a user has at most one session that
 * resolves. removeSidWithUser logs a session out through the same check.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.haoyun.service.HySpUserSession;
import com.telroza.xiaoerke.modules.sys.entity.User;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>Title: HySpUserSessionImpl </p>
 * <p>Description:用户sessionId </p>
 */

@Service
@Transactional(readOnly = false)
public class HySpUserSessionImpl implements HySpUserSession {

    /**
     * Prefix for session-id keys; the full key is this prefix followed by the sid, and its value
     * is the user JSON string.
     */
    private final static String HYZS_SP_SID2JSON_KEY = "hyzs.sp.sid2user.";
    /**
     * Prefix for user-id keys; the value is the sid that user is currently bound to.
     */
    private final static String HYZS_SP_UID2SID_KEY = "hyzs.sp.uid2sid.";


    @Autowired
    private RedisTemplate<String, Object> redisTemplate;

    @Override
    public User getUser(String sid){
        // The cast to String matches setUser, which stores the JSON as a string.
        String jsonstr4user = (String)redisTemplate.opsForValue().get(HYZS_SP_SID2JSON_KEY + sid);
        JSONObject jsonObject = null;
        // A value that fails to parse is treated as corrupt: its sid key is deleted and null is
        // returned.
        try {
            jsonObject = JSON.parseObject(jsonstr4user);
        }catch (Exception e){
            //解析失败时清除该sid
            removeSid2Json(sid);
            e.printStackTrace();
            return null;
        }
        // json2User returns null when parsing produced no object, and JSON without an "id" gives a
        // user with a null id; both cases drop the sid entry.
        User user = this.json2User(jsonObject);
        if(user == null || user.getId() ==null ){
            removeSid2Json(sid);
            return null;
        }
        // Reverse check: the sid must equal the one stored for this user id. If the uid entry is
        // missing or names another sid, both this sid's entry and the uid entry are deleted.
        String sidInRedis = getSid(user.getId());
        if(sidInRedis == null || !sidInRedis.equals(sid) ){
            //以上情况不应该出现的，要尝试清除
            removeSid2Json(sid);
            removeUid2Sid(user.getId());
            return null;
        }
        return user;
    }

    @Override
    public String setUser(User user){
    	// Passes a null sid so that a fresh sid is generated by IdGen.uuid.
    	return setUser(null, user);
    }

    @Override
    public String setUser(String sid, User user){
        // Returns null without touching Redis when the user or its id is missing, so callers must
        // treat null as meaning no session was created.
        if(user == null){
            //传入的user不能为null，否则视为非法调用；
            return null;
        }
        if(user.getId() == null){
            //传入的user的id不能为null
            return null;
        }
        // A sid supplied by the caller is reused as is, which lets an existing session id be
        // rebound to this user.
        if(sid == null){
            sid = IdGen.uuid();
        }
        JSONObject jo = this.user2Json(user);
        
        // The new sid's user JSON is written first, then the uid-to-sid entry is swapped in one step
        // to point at the new sid, and the sid it replaced has its user JSON deleted so it stops resolving.
        redisTemplate.opsForValue().set(HYZS_SP_SID2JSON_KEY + sid , jo.toJSONString());
        String oldSid = (String)redisTemplate.opsForValue().getAndSet(HYZS_SP_UID2SID_KEY + user.getId(), sid);
        // If the same sid is set again, oldSid equals sid, and the JSON just written is kept
        // instead of being deleted.
        if(oldSid != null && !oldSid.equals(sid)){
            removeSid2Json(oldSid);
        }
        return sid;
    }

    @Override
    public void removeSidWithUser(String sid){
    	// Goes through getUser, so a sid that fails validation is removed only by the cleanup
    	// getUser already did.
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

    private void removeSid2Json(String sid){
        redisTemplate.delete(HYZS_SP_SID2JSON_KEY + sid);
    }
    private void removeUid2Sid(String uid){
        redisTemplate.delete(HYZS_SP_UID2SID_KEY + uid);
    }
    private String getSid(String uid){
        String sid = (String)redisTemplate.opsForValue().get(HYZS_SP_UID2SID_KEY + uid);
        return sid;
    }


    /**
     * Stores only id, name, loginName, buckter, photo, userType and sex. loginDate is the time of
     * this write in epoch milliseconds, not the user's own login date.
     */
    private JSONObject user2Json(User user){
        if(user == null){
            return null;
        }
        JSONObject jo = new JSONObject();
        jo.put("id", user.getId());
        jo.put("name", user.getName());
        jo.put("loginName", user.getLoginName());
        jo.put("buckter", user.getBuckter());
        jo.put("photo", user.getPhoto());
        jo.put("userType", user.getUserType());
        jo.put("sex", user.getSex());
        jo.put("loginDate", new Date().getTime());
        return jo;
    }

    /**
     * Rebuilds a User from those keys only; every other field keeps its default, and loginDate is
     * set only when it is present.
     */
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
