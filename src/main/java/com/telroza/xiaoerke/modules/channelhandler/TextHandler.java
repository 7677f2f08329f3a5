/*
 * Handles each WebSocket text frame: it takes the connection's user id, dispatches the text
 * through the shared HandlerBeans registry, and writes back any non-blank result as a text frame.
 * Exceptions are printed and the frame gets no reply.
 */
package com.telroza.xiaoerke.modules.channelhandler;

import com.telroza.xiaoerke.modules.StartService;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;

/**
 * 正文处理器
 */
public class TextHandler extends SimpleChannelInboundHandler<TextWebSocketFrame> {

    StartService startService;
    public TextHandler(StartService startService) {
        this.startService = startService;
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, TextWebSocketFrame msg) throws Exception {
        String msgText = msg.text();
        String uuid = HttpHandler.getParam(ctx);
        // Stays "" when run throws, so the blank check below suppresses the reply.
        String result = "";
        try {
           result =  startService.getHandlerBeans().run(msgText,uuid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(result!=null&&result.trim().length()>0){
            ctx.writeAndFlush(new TextWebSocketFrame(result));
        }

    }
}
