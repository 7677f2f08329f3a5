/*
 * Member entry in IOSMeetingRoom.users, Serializable because it is serialized inside the room;
 * admin defaults to false and joinTime to 0.
 */
package com.telroza.xiaoerke.modules.haoyun.beans;

import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;

/**
 * 视频会议房间中的成员.
 */
@Getter
@Setter
public class IOSMeetingRoomUser implements Serializable {
    private String userId;
    private String userName;
    private boolean admin;
    private long joinTime;
    private String memberType;
}
