/*
 * Starts a Netty WebSocket server. Each new connection gets a pipeline of HTTP codec, aggregator,
 * WebSocket handshake on /ws, optional read-idle detection, and a fresh Spring-built instance of
 * the handler class. Set handler, port and optionally readerIdleSeconds, then call start; end
 * shuts down the single event loop group.
 */
package com.telroza.xiaoerke.modules;

import com.telroza.xiaoerke.common.utils.SpringContextHolder;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.handler.codec.http.websocketx.WebSocketServerProtocolHandler;
import io.netty.handler.timeout.IdleStateHandler;

/**
 * 咨询 WebSocket 服务启动器（consult/service/core 的处理类：图文咨询、扫码登录通知、视频会议），ws://主机:端口/ws；
 * 处理类每个连接新建一个，其 @Autowired 字段由 Spring 填入
 */
public class ConsultStartService extends ChannelInitializer<Channel> {
    /*处理类*/
    private Class<? extends ChannelHandler> handler;
    /*启用接收数据服务的端口*/
    private int port;
    /*读空闲秒数，大于 0 时在处理类前加空闲检测*/
    private int readerIdleSeconds;

    /**
     * The single-argument group() call makes this one group both accept connections and run their
     * I/O.
     */
    private EventLoopGroup workerGroup = new NioEventLoopGroup();

    protected void initChannel(Channel channel) throws Exception {
        ChannelPipeline pipeline = channel.pipeline();
        // The aggregator allows a full HTTP message of up to 65536 bytes before the handshake
        // handler upgrades requests for /ws.
        pipeline.addLast(new HttpServerCodec(), new HttpObjectAggregator(65536), new WebSocketServerProtocolHandler("/ws"));
        // Zero or less disables idle detection. With 60, the handler receives an IdleStateEvent
        // after 60 seconds without a read and decides what to do.
        if (readerIdleSeconds > 0) {
            pipeline.addLast(new IdleStateHandler(readerIdleSeconds, 0, 0));
        }
        // createBean builds and autowires a new instance for every connection, so a handler may
        // keep per-connection state.
        pipeline.addLast(SpringContextHolder.getApplicationContext().getAutowireCapableBeanFactory().createBean(handler));
    }

    /**
     * 启动服务
     */
    public void start() {
        // syncUninterruptibly blocks until the bind completes and rethrows a bind failure, such as
        // a port already in use. The server channel is not kept, so stopping goes through end.
        new ServerBootstrap().group(workerGroup).channel(NioServerSocketChannel.class).childHandler(this).bind(port).syncUninterruptibly();
    }

    /**
     * 关闭服务
     */
    public void end() {
        workerGroup.shutdownGracefully();
    }

    public void setHandler(Class<? extends ChannelHandler> handler) {
        this.handler = handler;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setReaderIdleSeconds(int readerIdleSeconds) {
        this.readerIdleSeconds = readerIdleSeconds;
    }
}
