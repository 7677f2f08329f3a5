/*
 * Tracks chat participants in two shared maps: user uuid to room id, and room id to a
 * ManageChatRoom. On connect it follows uuid to room id to room, then stores the channel in the
 * user or doctor slot whose id equals the uuid. Disconnect only logs. Both maps start as
 * ConcurrentHashMap instances, and the getters return the live maps, so callers fill rooms through
 * them.
 */
package com.telroza.xiaoerke.modules.haoyun.service.doctormanageentity;

import com.telroza.xiaoerke.modules.entity.UserEvent;

import io.netty.channel.Channel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Service;

@Service
public class ManageChatUserEvent implements UserEvent {

    private Map<String, ManageChatRoom> chatroom = new ConcurrentHashMap<String, ManageChatRoom>();

    private Map<String, String> userRoom = new ConcurrentHashMap<String, String>();

    public void userConnect(String uuid, Channel channel) {
        System.out.println("用户连接"+uuid + ";channel="+channel);
        if(uuid==null||uuid.length()<=0){
            return ;
        }

        String roomid = userRoom.get(uuid);
        if(roomid==null||roomid.length()<=0){
            return ;
        }
        ManageChatRoom manageChatRoom = chatroom.get(roomid);
        if(manageChatRoom==null){
            return ;
        }
        System.out.println("用户连接房间数："+chatroom.size()+";用户数："+userRoom.size());
        // A uuid that matches neither the user id nor the doctor id leaves the room unchanged. The
        // user slot is checked first.
        if(uuid.equals(manageChatRoom.getUser().getId())){
            manageChatRoom.setUserChannel(channel);
        }else if(uuid.equals(manageChatRoom.getDoctor().getId())){
            manageChatRoom.setDoctorChannel(channel);
        }
    }

    public void userDisconnect(String uuid, Channel channel) {
        System.out.println("用户离开"+uuid + ";channel="+channel);
        System.out.println("用户离开房间数："+chatroom.size()+";用户数："+userRoom.size());
    }

    public Map<String, ManageChatRoom> getChatroom() {
        return chatroom;
    }

    public void setChatroom(Map<String, ManageChatRoom> chatroom) {
        this.chatroom = chatroom;
    }

    public Map<String, String> getUserRoom() {
        return userRoom;
    }

    public void setUserRoom(Map<String, String> userRoom) {
        this.userRoom = userRoom;
    }
}
