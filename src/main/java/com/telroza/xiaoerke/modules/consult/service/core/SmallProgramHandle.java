/*
 * Handles WebSocket text frames of the form key:value that tie a connection to a uuid. A uuid
 * frame records the channel in the static cache, so getChannel can later push messages to that
 * connection by uuid. A sid frame resolves the sid to a uuid through Redis, deletes that uuid's QR
 * code image under the temp directory and removes both Redis keys. Every channel is also kept in
 * one static group, which handlerAdded fills and isChannel scans.
 */
package com.telroza.xiaoerke.modules.consult.service.core;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.group.ChannelGroup;
import io.netty.channel.group.DefaultChannelGroup;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.util.concurrent.GlobalEventExecutor;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;

public class SmallProgramHandle extends SimpleChannelInboundHandler<TextWebSocketFrame> {
    @Autowired
    private RedisTemplate<String,Object> redisTemplate;

    /**
     * Shared by all connections: maps a uuid to the first open Channel that announced it; values
     * are stored as Object and cast back to Channel on read.
     */
    public static Map<String,Object> cache = new ConcurrentHashMap<String,Object>();

    /**
     * Overwritten by every incoming frame on any connection, so it holds the context of whichever
     * channel sent the most recent message.
     */
    public static ChannelHandlerContext newctx;


    /**
     * One group for every connection of this handler; a DefaultChannelGroup drops a channel by
     * itself once the channel closes.
     */
    private static final ChannelGroup channelGroup=new DefaultChannelGroup(GlobalEventExecutor.INSTANCE);
    @Override
    protected void channelRead0(ChannelHandlerContext ctx, TextWebSocketFrame msg) throws Exception {
        newctx=ctx;
        String msgText = msg.text();
        String[] strArray = new String[]{};
        // The length check keeps the array empty for an empty frame. Splitting on ":" turns
        // "uuid:ab12" into ["uuid","ab12"]; with more colons, as in "sid:a:b", only "a", the part
        // between the first and second colon, is used as the value.
        if(msgText.length()>0){
            strArray = msgText.split(":");
        }
        if(strArray.length>0){
            if("uuid".equals(strArray[0])){
                final String uuid = strArray[1];
                final Channel channel = ctx.channel();
                // A uuid already bound to an open channel keeps that channel; the same uuid sent
                // from another connection is ignored until the first one closes.
                if(!cache.containsKey(uuid)){
                    cache.put(uuid,channel);
                    channel.closeFuture().addListener(new ChannelFutureListener() {
                        @Override
                        public void operationComplete(ChannelFuture future) {
                            // On close the entry is removed only while it still points at this
                            // channel, so a mapping that belongs to another channel is left alone.
                            if (cache.get(uuid) == channel) {
                                cache.remove(uuid);
                            }
                        }
                    });
                }
            }
            if("sid".equals(strArray[0])){
                String sid = strArray[1];
                // Redis maps the sid to the uuid that names the QR image, so this lookup has to
                // come before the keys are deleted below.
                String uuid = (String)redisTemplate.opsForValue().get(sid);
                String fileName = uuid + ".png";
                // The image path is <java.io.tmpdir>/haoyun/qrcode/<uuid>.png.
                File qrFile = new File(System.getProperty("java.io.tmpdir") + "/haoyun/qrcode/" + fileName);
               recurDelete(qrFile);
                if(redisTemplate.opsForValue().get(sid)!=null){
                    redisTemplate.delete(sid);
                }
                if(redisTemplate.opsForValue().get(uuid)!=null){
                    redisTemplate.delete(uuid);
                }
            }
        }


    }


    /**
     * Existing members are notified before the new channel is added, so the newcomer doesn't
     * receive its own join notice; the notice is written as a plain String, not as a WebSocket
     * frame.
     */
    @Override
    public void handlerAdded(ChannelHandlerContext ctx)throws Exception{
        //获取连接的channel
        Channel channel = ctx.channel();
        //通知所有已经连接的客户端
        channelGroup.writeAndFlush("服务器 - "+channel.remoteAddress()+"加入\n");
        //将新的channel加入到group中
        channelGroup.add(channel);
    }

    /**
     * Pushes message, then message2 when it is non-empty, to the channel cached for uuid as two
     * separate text frames; nothing is sent when the uuid has no cached channel.
     */
    public static void getChannel(String uuid, String message,String message2){
        if(cache.containsKey(uuid)){
            Channel newChannel = (Channel)cache.get(uuid);
            newChannel.writeAndFlush(new TextWebSocketFrame(message));
            if(message2!=null&&!message2.isEmpty()){
                newChannel.writeAndFlush(new TextWebSocketFrame(message2));
            }

        }
    }

    /**
     * True only if the uuid has a cached channel and some channel in the group returns the very
     * same remoteAddress object, compared by reference.
     */
    public static boolean isChannel(String uuid){
        boolean isCh = false;
        if(cache.containsKey(uuid)){
            Channel newChannel = (Channel)cache.get(uuid);
           for(Channel channel : channelGroup){
               if(channel.remoteAddress()==newChannel.remoteAddress()){
                   isCh = true;
               }
           }
        }
        return isCh;
    }

    /**
     * Deletes a file, or a directory after recursively deleting its contents; a
     * NullPointerException, such as from listFiles returning null, is caught and only printed.
     */
    private void recurDelete(File file) {
        try {
            if (file.isDirectory()) {
                for (File child : file.listFiles()) {
                    if (child.isDirectory()) {
                        recurDelete(child);
                    } else {
                        child.delete();
                    }
                }
            }
            file.delete();
        }
        catch (NullPointerException e){
            System.out.println("Sorry,No such file");
        }
    }


}
