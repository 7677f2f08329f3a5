/*
 * Handles one WebSocket connection of a video meeting. Each text frame is parsed as JSON and
 * dispatched on its type field: type 2 joins a meeting room through HyIOSMeetingService and
 * registers the channel in IPadChannelGroups under that room, and type 3 replies with the room's
 * details. The joined room and user are kept in this handler's fields, so each connection needs
 * its own handler instance. A reader-idle timeout or the channel being unregistered makes the user
 * leave the room, and if leaving raises IOSMeetingAdminLeftException the others in the room
 * receive an A2 notice.
 */
package com.telroza.xiaoerke.modules.consult.service.core;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.common.utils.SpringContextHolder;
import com.telroza.xiaoerke.modules.haoyun.beans.IOSMeetingAdminLeftException;
import com.telroza.xiaoerke.modules.haoyun.beans.IOSMeetingRoom;
import com.telroza.xiaoerke.modules.haoyun.beans.IOSMeetingRoomUser;
import com.telroza.xiaoerke.modules.haoyun.service.HyIOSMeetingService;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 视频会议websocket消息处理器
 */
public class IPadChatTextPictureInterrogationChat extends SimpleChannelInboundHandler<TextWebSocketFrame> {

    Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * Stays null until the first lookup, so read it through getMeetingService, never directly.
     */
    private HyIOSMeetingService meetingService;

    // protocal type相关声明
    /**
     * 房间信息（在线用户）
     */
    public static final String RETURN_CODE_ONLINEUSER = "A1";

    /**
     * 管理员离开
     */
    public static final String RETURN_CODE_ADMIN_LEFT = "A2";

    /**
     * 房间解散
     */
    public static final String RETURN_CODE_ROOM_KILL = "A3";

    /**
     * Prebuilt notice, the JSON {"stype":"A2"} with no content field, broadcast by leftRoom.
     */
    public static final String RETURN_TEXT_ADMIN_LEFT = "{\"stype\":\"" + RETURN_CODE_ADMIN_LEFT + "\"}";

    /**
     * Fetches the bean by name from the Spring context on first call and caches it; if the lookup
     * throws IllegalStateException, null is returned and the next call tries again.
     */
    public HyIOSMeetingService getMeetingService() {
        try {
            if (meetingService == null) {
                meetingService = (HyIOSMeetingService) SpringContextHolder.getBean("hyIOSMeetingServiceImpl");
            }
        } catch (IllegalStateException e) {
            return null;
        }

        return meetingService;
    }

    /**
     * 连接关闭时触发
     * @param ctx
     * @throws Exception
     */
    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        super.channelInactive(ctx);
        System.out.println("IPadChatTextPictureInterrogationChat.userEventTriggered()");
    }

    /**
     * 空闲事件，读超时则离开房间
     * @param ctx
     * @param evt
     * @throws Exception
     */
    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        // The event is passed on down the pipeline before it is handled here.
        super.userEventTriggered(ctx, evt);
        System.out.println("IPadChatTextPictureInterrogationChat.userEventTriggered()");
        if (evt instanceof IdleStateEvent) {
            IdleStateEvent event = (IdleStateEvent) evt;
            // On read timeout the user leaves while roomId and userId are still set; they are then
            // cleared, so the leftRoom call from channelUnregistered after the close returns early
            // instead of leaving a second time. Writer-idle and all-idle events are ignored.
            if (event.state().equals(IdleState.READER_IDLE)) {
                leftRoom(ctx);
                roomId = null;
                userId = null;
                ctx.close();
            } else if (event.state().equals(IdleState.WRITER_IDLE)) {
            } else if (event.state().equals(IdleState.ALL_IDLE)) {
            }
        }

    }

    @Override
    public void channelRegistered(ChannelHandlerContext ctx) throws Exception {
        super.channelRegistered(ctx);
        System.out.println("IPadChatTextPictureInterrogationChat.channelRegistered()");
    }

    /**
     * 发生异常时触发
     * @param ctx
     * @param cause
     * @throws Exception
     */
    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        super.exceptionCaught(ctx, cause);
        System.out.println("IPadChatTextPictureInterrogationChat.exceptionCaught()");
    }

    /**
     * Channel从EventLoop注销时触发
     * @param ctx
     * @throws Exception
     */
    @Override
    public void channelUnregistered(ChannelHandlerContext ctx) throws Exception {
        super.channelUnregistered(ctx);
        System.out.println("IPadChatTextPictureInterrogationChat.channelUnregistered()");
        // Covers connections that close without a read timeout; leftRoom does nothing if the
        // channel never identified itself or has already left.
        leftRoom(ctx);
    }

    /**
     * Set only by a successful type 2 report and cleared on read timeout; leftRoom acts only when
     * both are non-null.
     */
    private String roomId;
    private String userId;

    private void leftRoom(ChannelHandlerContext ctx) {
        if (roomId == null || userId == null) return;
        try {
            // The channel is dropped from the room group before the service is told, so an A2
            // broadcast from the catch below reaches only the users who remain.
            IPadChannelGroups.discard(roomId, ctx.channel());
            getMeetingService().leaveRoom(roomId, userId);
        } catch (IOSMeetingAdminLeftException e) {
            // 管理员离开后要做通知
            TextWebSocketFrame resultFrame =
                    new TextWebSocketFrame(RETURN_TEXT_ADMIN_LEFT);
            // The admin-left case notifies the whole remaining room; any other BusinessException
            // is only logged.
            IPadChannelGroups.broadcast(roomId, resultFrame);
            IPadChannelGroups.flush(roomId);
        } catch (BusinessException ex) {
            logger.info("离开失败", ex);
        }
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, TextWebSocketFrame msg) throws Exception {
        String msgText = msg.text();
        JSONObject jsonmsg;
        try {
           // Text that isn't valid JSON, or JSON whose top level isn't an object such as [1],
           // throws inside this try (the cast fails for the array), and the frame is silently
           // dropped.
           jsonmsg = (JSONObject) JSON.parse(msgText);
        } catch (Exception e) {
            return;
        }
        // fastjson's getString turns non-string values into text, so {"type":2} and {"type":"2"}
        // dispatch alike; a missing type ends handling and unknown types are ignored.
        String type = jsonmsg.getString("type");
        JSONObject content = jsonmsg.getJSONObject("content");
        if (type == null) return;
        switch (type) {
            case "1" :
                heartbeat(jsonmsg);
                break;
            case "2" :
                reportIdentity(ctx, content);
                break;
            case "3" :
                getRoomInfo(ctx, content);
            default: break;
        }
    }

    /**
     * 心跳包
     * @param jsonObject
     */
    private void heartbeat(JSONObject jsonObject) {
        // Heartbeats are only logged; no reply is sent.
        System.out.println(String.format("心跳:%s", jsonObject==null?"": jsonObject.toJSONString()));
    }

    /**
     * 上报身份信息
     * @param ctx
     * @param jsonObject
     */
    private void reportIdentity(ChannelHandlerContext ctx, JSONObject jsonObject) {
        // Content fields read: userid, name, roomid, isAdmin and memberType.
        String id = jsonObject.getString("userid");// 用户ID
        String name = jsonObject.getString("name"); // 用户姓名
        String roomId = jsonObject.getString("roomid"); // 房间ID
        String admin = jsonObject.getString("isAdmin"); // 是否是管理员，1-是
        String memberType = jsonObject.getString("memberType"); // 用户身份


        System.out.println(String.format("上报:%s", jsonObject.toJSONString()));

        IOSMeetingRoomUser iosMeetingRoomUser = null;

        try {
            // Only an isAdmin value whose text is exactly "1" joins as admin; any other value, or
            // a missing key, joins as an ordinary member.
            iosMeetingRoomUser = getMeetingService().joinRoom(roomId, id, name, "1".equals(admin), memberType);
        } catch (BusinessException e) {
            // When joining fails, the client gets {"stype":"A3","content":{"reason":...}} with the
            // error description, and the handler records no room or user, so the channel joins no
            // group.
            JSONObject jo = new JSONObject();
            jo.put("stype", RETURN_CODE_ROOM_KILL);
            JSONObject content = new JSONObject();
            content.put("reason", e.getError().getDesc());
            jo.put("content", content);
            sendJson(ctx.channel(), jo);
            return;
        }

        // The stored user id is taken from the user the service returned, not from the request's
        // userid.
        this.userId = iosMeetingRoomUser.getUserId();
        this.roomId = roomId;
        IPadChannelGroups.add(roomId, ctx.channel());
    }

    /**
     * 获取房间信息(人员列表、权限等)
     * @param ctx
     * @param jsonObject
     */
    private void getRoomInfo(ChannelHandlerContext ctx, JSONObject jsonObject) {
        String roomId = jsonObject.getString("roomid"); // 房间ID
        // A roomid in the request takes precedence, so any room can be queried; without one, the
        // room from this channel's own identity report is used.
        if (roomId == null) roomId = this.roomId;
        // Every failure path still answers with an A1 frame whose content is an empty object, so
        // the client always gets a reply of the same shape.
        if (roomId == null) {
            sendJson(ctx.channel(), buildResult(null, RETURN_CODE_ONLINEUSER));
            logger.info("【视频会议】缺少房间ID参数(roomid)");
            return;
        }
        IOSMeetingRoom room = getMeetingService().getRoom(roomId);
        if (room == null) {
            logger.info("【视频会议】未找到房间，可能已经被关闭");
            sendJson(ctx.channel(), buildResult(null, RETURN_CODE_ONLINEUSER));
            return;
        }
        // fastjson converts the room bean into a JSON tree, which becomes the content, giving
        // {"stype":"A1","content":{...room fields...}}.
        JSONObject jo = (JSONObject) JSON.toJSON(room);
        if (jo == null) {
            logger.info("【视频会议】房间信息格式化失败");
            sendJson(ctx.channel(), buildResult(null, RETURN_CODE_ONLINEUSER));
            return;
        }
        JSONObject result = buildResult(jo, RETURN_CODE_ONLINEUSER);
        sendJson(ctx.channel(), result);
    }

    /**
     * Serialises the JSON and writes it to the one given channel as a single text frame, flushed
     * at once.
     */
    public static void sendJson(Channel channel, JSON json) {
        TextWebSocketFrame resultFrame =
                new TextWebSocketFrame(json.toJSONString());
        channel.writeAndFlush(resultFrame);
    }

    /**
     * Builds the reply envelope {"stype":type,"content":...}; a null content becomes an empty
     * object, so content is always present.
     */
    private static JSONObject buildResult(JSONObject jo, String type) {
        JSONObject result = new JSONObject();
        result.put("stype", type);
        if (jo == null) {
            result.put("content", new JSONObject());
        } else {
            result.put("content", jo);
        }

        return result;
    }


}
