/*
 * Declares a room lifecycle for IOSMeetingRoom: create with a creator id and name, fetch by room
 * id, and join with user details, an admin flag and a member type. Rooms are then left, or removed
 * with a close reason. leaveRoom is the only method with a throws clause, naming
 * IOSMeetingAdminLeftException.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.modules.haoyun.beans.IOSMeetingAdminLeftException;
import com.telroza.xiaoerke.modules.haoyun.beans.IOSMeetingRoom;
import com.telroza.xiaoerke.modules.haoyun.beans.IOSMeetingRoomUser;

public interface HyIOSMeetingService {

    IOSMeetingRoom createRoom(String createById, String createByName);

    IOSMeetingRoom getRoom(String roomId);

    IOSMeetingRoomUser joinRoom(String roomId, String userId, String userName, boolean admin,String memberType);

    IOSMeetingRoomUser leaveRoom(String roomId, String userId) throws IOSMeetingAdminLeftException;

    void removeRoom(String roomId, String closeReason);
}
