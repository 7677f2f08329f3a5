/*
 * Keeps video-meeting rooms in one Redis hash, with the room id as the field and the whole room
 * object, including its user list, as the value. createRoom stores a new room. joinRoom and
 * leaveRoom read a room, change its user list in memory and write the whole room back. removeRoom
 * deletes the field and broadcasts a close notice to the room's websocket channel group. joinRoom
 * is synchronized on this service instance; leaveRoom is not.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.common.utils.SpringContextHolder;
import com.telroza.xiaoerke.modules.consult.service.core.IPadChannelGroups;
import com.telroza.xiaoerke.modules.consult.service.core.IPadChatTextPictureInterrogationChat;
import com.telroza.xiaoerke.modules.haoyun.beans.HaoyunErrors;
import com.telroza.xiaoerke.modules.haoyun.beans.IOSMeetingAdminLeftException;
import com.telroza.xiaoerke.modules.haoyun.beans.IOSMeetingRoom;
import com.telroza.xiaoerke.modules.haoyun.beans.IOSMeetingRoomUser;
import com.telroza.xiaoerke.modules.haoyun.service.HyIOSMeetingService;

import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;

import java.util.ArrayList;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = false)
public class HyIOSMeetingServiceImpl implements HyIOSMeetingService {

    Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * Name of the single Redis hash that holds every room; each field is a room id.
     */
    private static final String ROOM_SESSIONID_KEY = "hyzs.merm.roomid";

    /**
     * Looked up from the Spring context when this service is constructed, so a bean named
     * redisTemplate must already exist at that point.
     */
    @SuppressWarnings("unchecked")
    private RedisTemplate<String, Object> redisTemplate = (RedisTemplate<String, Object>) SpringContextHolder
            .getBean("redisTemplate");

    /**
     * Builds a room whose id is "MERM_" plus a generated id, with the creation time in epoch
     * milliseconds, stores it and returns it. The user list is not set here; joinRoom and
     * leaveRoom create it when it is null.
     */
    @Override
    public IOSMeetingRoom createRoom(String createById, String createByName) {
        IOSMeetingRoom room = new IOSMeetingRoom();
        room.setId("MERM_" + IdGen.vestaId());
        room.setCreateById(createById);
        room.setCreateByName(createByName);
        room.setCreateTime(new Date().getTime());
        redisTemplate.opsForHash().put(ROOM_SESSIONID_KEY, room.getId(), room);
        logger.info(String.format("【视频会议】创建房间(%s) by %s/%s", room.getId(), room.getCreateById(), room.getCreateByName()));
        return room;

    }

    /**
     * Returns null both when the field is missing and when it holds something other than an
     * IOSMeetingRoom, so callers only need one "not found" check. Changes made to the returned
     * room reach Redis only when it is put back, as joinRoom and leaveRoom do.
     */
    public IOSMeetingRoom getRoom(String roomId) {
        Object roomObj = redisTemplate.opsForHash().get(ROOM_SESSIONID_KEY, roomId);
        if (roomObj == null) {
            return null;
        }
        if (!(roomObj instanceof IOSMeetingRoom)) {
            return null;
        }
        return (IOSMeetingRoom) roomObj;
    }

    /**
     * Throws MEETING_JOIN_FAILED when the room is missing. Any existing entries for the same
     * userId are removed first, so a rejoin replaces the old entry, with a fresh admin flag, join
     * time and member type, instead of adding a duplicate.
     */
    public synchronized IOSMeetingRoomUser joinRoom(String roomId, String userId, String userName, boolean admin,String memberType) {
        IOSMeetingRoom room = this.getRoom(roomId);
        if (room == null) {
            logger.info(String.format("【视频会议】加入房间失败，房间不存在(%s) by %s/%s %s", roomId, userId, userName, admin ? "admin" : "user"));
            throw new BusinessException(HaoyunErrors.MEETING_JOIN_FAILED);
        }
        if (room.getUsers() == null)
            room.setUsers(new ArrayList<IOSMeetingRoomUser>());

        // After a removal, i-- makes the element that shifted into slot i get checked next.
        // Example: with users [A, B, A], A rejoining removes index 0, keeps B, removes the second
        // A, then appends the new A, giving [B, A].
        for (int i = 0; i < room.getUsers().size(); i++) {
            IOSMeetingRoomUser user = room.getUsers().get(i);
            if (user.getUserId().equals(userId))
                room.getUsers().remove(i--);
        }
        IOSMeetingRoomUser user = new IOSMeetingRoomUser();
        user.setAdmin(admin);
        user.setJoinTime(new Date().getTime());
        user.setUserId(userId);
        user.setUserName(userName);
        user.setMemberType(memberType);
        room.getUsers().add(user);
        logger.info(String.format("【视频会议】加入房间(%s) by %s/%s %s", roomId, userId, userName, admin ? "admin" : "user"));
        // Without this write-back the join would exist only in the local copy of the room.
        redisTemplate.opsForHash().put(ROOM_SESSIONID_KEY, room.getId(), room);
        return user;
    }

    /**
     * Throws MEETING_LEAVE_FAILED when the room is missing and returns null when the user is not
     * in it. If the leaving user was an admin and others remain, every user is cleared, the empty
     * room is saved, and IOSMeetingAdminLeftException carries the room id and the removed user to
     * the caller instead of a return value.
     */
    public IOSMeetingRoomUser leaveRoom(String roomId, String userId) throws IOSMeetingAdminLeftException {
        IOSMeetingRoom room = this.getRoom(roomId);
        if (room == null) {
            logger.info(String.format("【视频会议】离开房间失败，房间不存在(%s) by %s", roomId, userId));
            throw new BusinessException(HaoyunErrors.MEETING_LEAVE_FAILED);
        }
        if (room.getUsers() == null)
            room.setUsers(new ArrayList<IOSMeetingRoomUser>());
        IOSMeetingRoomUser removed = null;
        boolean isAdminExit = false;
        for (int i = 0; i < room.getUsers().size(); i++) {
            IOSMeetingRoomUser user = room.getUsers().get(i);
            if (user.getUserId().equals(userId)) {
                if (user.isAdmin()) {
                    isAdminExit = true;
                }
                // The break follows right away, so the i-- has no effect and only the first entry
                // matching userId is removed.
                removed = room.getUsers().remove(i--);
                break;
            }
        }
        // Redis is not written when nothing was removed.
        if (removed == null) {
            return null;
        }
        // Example: users [admin X, Y], X leaves, leaving [Y], which is non-empty, so the list is
        // cleared and the exception is thrown. If X was alone, the list is empty and X is returned
        // normally, leaving an empty room in Redis.
        if (isAdminExit && room.getUsers().size() != 0) {
            logger.info(String.format("【视频会议】管理员已退出，且还有用户"));
            room.getUsers().clear();
            redisTemplate.opsForHash().put(ROOM_SESSIONID_KEY, room.getId(), room);
            throw new IOSMeetingAdminLeftException(room.getId(), removed);
        }
        redisTemplate.opsForHash().put(ROOM_SESSIONID_KEY, room.getId(), room);
        logger.info(String.format("【视频会议】退出房间(%s) by %s/%s %s", room.getId(), removed.getUserId(), removed.getUserName(),
                removed.isAdmin() ? "admin" : "user"));
        return removed;
    }

    /**
     * A null id is ignored. The hash field is deleted first, then a frame with the room-kill stype
     * and content.reason is broadcast; the reason defaults to a fixed text when null. The
     * broadcast is sent whether or not the room existed.
     */
    @Override
    public void removeRoom(String roomId, String closeReason) {
        if (roomId == null)
            return;
        logger.info(String.format("关闭房间(%s)", roomId));
        redisTemplate.opsForHash().delete(ROOM_SESSIONID_KEY, roomId);
        JSONObject json = new JSONObject();
        json.put("stype", IPadChatTextPictureInterrogationChat.RETURN_CODE_ROOM_KILL);
        JSONObject content = new JSONObject();
        content.put("reason", closeReason == null ? "房间被关闭" : closeReason);
        json.put("content", content);
        TextWebSocketFrame resultFrame = new TextWebSocketFrame(json.toJSONString());
        IPadChannelGroups.broadcast(roomId, resultFrame);
    }
}
