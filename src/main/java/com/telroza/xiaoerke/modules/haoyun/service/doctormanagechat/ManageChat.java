/*
 * Handles the "sendMsg" action under the "managechat" path for a doctor–user chat. It builds a
 * chat-log entry from the sender's uuid and message text, then resolves the sender's room and the
 * other party's websocket channel. When that channel is open, the text is pushed there, and the
 * entry records whether the recipient was online. Non-picture messages are then published as a
 * ManageChatMsgEvent for other listeners. Room membership and channels come from maps held by
 * ManageChatUserEvent.
 */
package com.telroza.xiaoerke.modules.haoyun.service.doctormanagechat;

import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.common.utils.SpringContextHolder;
import com.telroza.xiaoerke.modules.StartService;
import com.telroza.xiaoerke.modules.entity.HandlerParam;
import com.telroza.xiaoerke.modules.entity.Path;
import com.telroza.xiaoerke.modules.haoyun.entity.HyDoctorManageChatlog;
import com.telroza.xiaoerke.modules.haoyun.event.ManageChatMsgEvent;
import com.telroza.xiaoerke.modules.haoyun.service.doctormanageentity.ManageChatRoom;
import com.telroza.xiaoerke.modules.haoyun.service.doctormanageentity.ManageChatUserEvent;
import com.telroza.xiaoerke.modules.sys.entity.User;

import io.netty.channel.Channel;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Path(key = "managechat")
@Service
public class ManageChat {
    @Autowired
    ManageChatUserEvent manageChatUserEvent;
    @Autowired
    StartService doctorManageChat;
    @Path(key = "sendMsg")
    public void sendMsg(HandlerParam handlerParam) {
            System.out.println("用户："+handlerParam.getUuid()+"；发送消息="+handlerParam.getMsg());
            JSONObject msg = handlerParam.getMsg();
            String smsg = msg.getString("msg");
            // Empty or missing text ends the call with no log entry, frame or event.
            if (smsg!= null && smsg.length() > 0) {
                HyDoctorManageChatlog chatlog = new HyDoctorManageChatlog();
                chatlog.setMessage(msg.getString("msg"));
                chatlog.setTimestamp(new Date().getTime());
                chatlog.setId(IdGen.vestaId());
                chatlog.setCreateDate(new Date());
                chatlog.setCreateBy(new User(handlerParam.getUuid()));
                // When the sender has a room, getRepChannel also fills the entry's room id,
                // sender, recipient, sender name and recipient type, so those fields are set
                // before the event is published.
                Channel channel = getRepChannel(handlerParam.getUuid(),chatlog);
                if(channel != null){
                    JSONObject object = new JSONObject();
                    object.put("msg", msg.getString("msg"));
                    object.put("id",chatlog.getId());
                    channel.writeAndFlush(new TextWebSocketFrame(object.toJSONString()));
                    // Delivery to an open channel marks the message read at once; otherwise it is
                    // kept unread with the recipient offline.
                    chatlog.setRepIsOnline(true);
                    chatlog.setIsread(1);
                }else {
                    chatlog.setRepIsOnline(false);
                    chatlog.setIsread(0);
                }

                // picture messages are not published as chat events
                if((smsg).indexOf("loadpic[")!=-1){
                    return;
                }

                // A failure while publishing is printed and swallowed, so the frame already
                // written to the recipient stays delivered.
                try{
                    SpringContextHolder.getApplicationContext().publishEvent(new ManageChatMsgEvent(chatlog));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
    }

    private Channel getRepChannel(String myid,HyDoctorManageChatlog chatlog){
        String roomid = (String)manageChatUserEvent.getUserRoom().get(myid);
        // A sender with no room gets null, and the entry's routing fields stay unset.
        if (roomid == null || roomid.trim().length()<= 0){return null;}
        chatlog.setOrderId(roomid);
        chatlog.setSenderUserId(myid);
        ManageChatRoom manageChatRoom = (ManageChatRoom)manageChatUserEvent.getChatroom().get(roomid);

        Channel channel = null;
        // The sender's id is matched against the room's user first, then its doctor; an id
        // matching neither returns null with no recipient set.
        if(myid.equals(manageChatRoom.getUser().getId())){
            channel = manageChatRoom.getDoctorChannel();
            chatlog.setAcceptUserId(manageChatRoom.getDoctor().getId());
            chatlog.setSendName(manageChatRoom.getUser().getName());
            chatlog.setToUserType("doctor");
        }else if(myid.equals(manageChatRoom.getDoctor().getId())){
            channel = manageChatRoom.getUserChannel();
            chatlog.setAcceptUserId(manageChatRoom.getUser().getId());
            chatlog.setSendName(manageChatRoom.getDoctor().getName());
            chatlog.setToUserType("user");
        }
        // A closed channel is treated like an absent one, so the caller marks the recipient
        // offline.
        if(channel!=null && !channel.isOpen()){
            channel = null;
        }
        return channel;
    }
}
