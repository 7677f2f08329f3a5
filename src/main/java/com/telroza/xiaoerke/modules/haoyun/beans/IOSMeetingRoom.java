/*
 * Room record kept whole with its member list; the room and IOSMeetingRoomUser both implement
 * Serializable, which Java serialization of the nested list requires.
 */
package com.telroza.xiaoerke.modules.haoyun.beans;

import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;
import java.util.List;

/**
 * 视频会议房间, 存于 redis.
 */
@Getter
@Setter
public class IOSMeetingRoom implements Serializable {
    private String id;
    private String createById;
    private String createByName;
    private long createTime;
    private List<IOSMeetingRoomUser> users;
}
