/*
 * Sees every aggregated HTTP request first and forwards it on for the WebSocket handshake. It then
 * requires a non-empty "i" URL parameter as the user id, stores it as a channel attribute and
 * reports the connection to UserEvent. On unregistration it reads the id back and reports the
 * disconnect. TextHandler reads the same attribute through getParam.
 */
package com.telroza.xiaoerke.modules.channelhandler;

import com.telroza.xiaoerke.modules.StartService;
import com.telroza.xiaoerke.modules.util.UrlParam;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.util.Attribute;
import io.netty.util.AttributeKey;

import java.util.Map;

/**
 * 请求处理器
 */
public class HttpHandler extends SimpleChannelInboundHandler<FullHttpRequest> {
    private StartService startService;

    public HttpHandler(StartService startService) {
        this.startService = startService;
    }

    /**
     * AttributeKey.valueOf returns the same key for the same name, and setParam and getParam both
     * use it.
     */
    public final static AttributeKey<Object> channel_parameter = AttributeKey.valueOf("channel_parameter");

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, FullHttpRequest msg) throws Exception {
        // retain is needed because SimpleChannelInboundHandler releases msg after channelRead0
        // returns. The request is forwarded before validation, so a rejected connection is closed
        // only after the handshake handler has seen it.
        ctx.fireChannelRead(msg.retain());
        String uri = msg.getUri();
        if(uri==null){
            System.out.println("WebSocket连接:用户连接webSocket服务器uri为null！");
            ctx.close();
            return;
        }
        if(uri.trim().length()<=0){
            System.out.println("WebSocket连接:用户连接webSocket服务器uri为空字符串！");
            ctx.close();
            return;
        }
        Map<String,String> map = null;
        try{
            map =UrlParam.URLRequest(uri);
        }catch (Exception e){
             System.out.println("WebSocket连接:解析用户连接参数时发生异常！");
            ctx.close();
            return;
        }
        if(map==null||map.size()<=0){
            System.out.println("WebSocket连接:解析出来用户参数为空！");
            ctx.close();
            return;
        }
        // Example: "/ws?i=abc" yields uuid "abc"; "/ws" with no parameters fails the earlier
        // empty-map check and is closed.
        String uuid = map.get("i");
        if(uuid==null||uuid.trim().length()<=0){
            System.out.println("WebSocket连接:解析出来用户id为空！");
            ctx.close();
            return;
        }
        // setIfAbsent keeps the first id stored on the channel; later requests cannot change it.
        setParam(ctx,uuid);
        if(startService.getUserEvent()!=null){
            startService.getUserEvent().userConnect(uuid,ctx.channel());
        }
        System.out.println("WebSocket连接:用户连接成功，id="+uuid);
    }

    @Override
    public void channelUnregistered(ChannelHandlerContext ctx) throws Exception {
        super.channelUnregistered(ctx);
        // This is null when the connection closed before a valid id was stored, and userDisconnect
        // then receives null.
        String uuid = getParam(ctx);
        if(startService.getUserEvent()!=null){
            startService.getUserEvent().userDisconnect(uuid,ctx.channel());
        }
        System.out.println("WebSocket连接:用户断开连接，id="+uuid);
    }


    public static void setParam(ChannelHandlerContext ctx,String uuid){
        Attribute<Object> parameter = ctx.channel().attr(channel_parameter);
        parameter.setIfAbsent(uuid);
    }

    public static String getParam(ChannelHandlerContext ctx){
        Attribute<Object> cid = ctx.channel().attr(channel_parameter);
        // Returns null when setParam never ran for this channel.
        String param = (String) cid.get();
        return param;
    }
}
