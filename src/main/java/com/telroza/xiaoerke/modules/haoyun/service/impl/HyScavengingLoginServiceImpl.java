/*
 * Keeps a two-way link in Redis between a scan-login uuid and a sid, with one key per direction
 * built from the prefixes below. setSid binds a uuid to the first sid it is given and refuses
 * later ones. setUuid maps a sid to a uuid and gives that entry a five-minute life. validate
 * returns the uuid only when the sid points to a uuid that points back to the same sid, and clear
 * removes both entries starting from the sid. Every method except setUuid returns early with null,
 * false or nothing on a blank argument.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.modules.haoyun.service.HyScavengingLoginService;

import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = false)
public class HyScavengingLoginServiceImpl implements HyScavengingLoginService {
    private static final String HYZS_SCAN_LOGIN_SID_UUID_KEY = "hyzs.scan.login.sid.uuid.";
    private static final String HYZS_SCAN_LOGIN_UUID_SID_KEY = "hyzs.scan.login.uuid.sid.";
    /**
     * Lifetime of 300 seconds, given only to the sid-to-uuid entry in setUuid.
     */
    private static final Integer HYZS_SCAN_LOGIN_QRCODE_TIMEOUT_SECONDS = 5 * 60;
    @Autowired
    private RedisTemplate<String, Object> redisTemplate;

    @Override
    public String getSid(String uuid) {
        if (uuid == null || uuid.trim().length() == 0) return null;
        String sid = (String) redisTemplate.opsForValue().get(HYZS_SCAN_LOGIN_UUID_SID_KEY + uuid);
        return sid;
    }

    @Override
    public boolean setSid(String uuid, String sid) {
        if (uuid == null || uuid.trim().length() == 0) return false;
        if (sid == null || sid.trim().length() == 0) return false;
        // A null reply from Redis is handled like false, so the call reports failure.
        Boolean bound = redisTemplate.opsForValue().setIfAbsent(HYZS_SCAN_LOGIN_UUID_SID_KEY + uuid, sid);
        // 这里只取第一次生成的sid，第二次之后的都不要
        if (!Boolean.TRUE.equals(bound)) {
            return false;
        }
        return true;
    }

    @Override
    public String getUuid(String sid) {
        if (sid == null || sid.trim().length() == 0) return null;
        String uuid = (String) redisTemplate.opsForValue().get(HYZS_SCAN_LOGIN_SID_UUID_KEY + sid);
        return uuid;
    }

    @Override
    public boolean setUuid(String sid, String uuid) {
        redisTemplate.opsForValue().set(HYZS_SCAN_LOGIN_SID_UUID_KEY + sid, uuid);
        redisTemplate.expire(HYZS_SCAN_LOGIN_SID_UUID_KEY + sid, HYZS_SCAN_LOGIN_QRCODE_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        return true;
    }

    @Override
    public void clear(String sid) {
        if (sid == null || sid.trim().length() == 0) return;
        // The uuid has to be read before the delete, because it is the only way to find the
        // reverse key.
        String uuid = (String) redisTemplate.opsForValue().get(HYZS_SCAN_LOGIN_SID_UUID_KEY + sid);
        redisTemplate.delete(HYZS_SCAN_LOGIN_SID_UUID_KEY + sid);

        if (uuid == null || uuid.trim().length() == 0) return;

        redisTemplate.delete(HYZS_SCAN_LOGIN_UUID_SID_KEY + uuid);
    }

    @Override
    public String validate(String sid) {
        if (sid == null || sid.trim().length() == 0) return null;
        String uuid = (String) redisTemplate.opsForValue().get(HYZS_SCAN_LOGIN_SID_UUID_KEY + sid);
        if (uuid == null) return null;

        // For example, if sid A maps to uuid U but U was first bound to sid B, this lookup gives B
        // and validation returns null.
        String newSid = (String) redisTemplate.opsForValue().get(HYZS_SCAN_LOGIN_UUID_SID_KEY + uuid);
        if (newSid == null || newSid.trim().length() == 0 || !newSid.equals(sid)) return null;
        return uuid;
    }
}
