/*
 * Checked exception whose message embeds the admin's user id and the room id; admin must not be
 * null.
 */
package com.telroza.xiaoerke.modules.haoyun.beans;

/**
 * 管理员离开视频会议房间而房间里还有其他成员时抛出, 调用方据此通知房间内成员.
 */
public class IOSMeetingAdminLeftException extends Exception {
    public IOSMeetingAdminLeftException(String roomId, IOSMeetingRoomUser admin) {
        super(String.format("管理员 %s 已离开房间 %s", admin.getUserId(), roomId));
    }
}
