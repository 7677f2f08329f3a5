/*
 * Starts a Netty server that accepts HTTP connections, upgrades requests under "/ws" to WebSocket,
 * and routes text frames to annotated handler objects. start() binds the port with this same
 * instance as the child initializer, so initChannel builds a fresh pipeline for every accepted
 * connection. It then calls loadHander, which scans handPackPath for classes marked @Path and
 * fills the HandlerBeans registry that every TextHandler reads. Handler objects come from the
 * Spring context when one is set, otherwise from their no-argument constructor. end() stops the
 * single event loop group.
 */
package com.telroza.xiaoerke.modules;

import com.telroza.xiaoerke.modules.channelhandler.Bean;
import com.telroza.xiaoerke.modules.channelhandler.HandlerBeans;
import com.telroza.xiaoerke.modules.channelhandler.HttpHandler;
import com.telroza.xiaoerke.modules.channelhandler.TextHandler;
import com.telroza.xiaoerke.modules.entity.Path;
import com.telroza.xiaoerke.modules.entity.UserEvent;
import com.telroza.xiaoerke.modules.util.ClassUtil;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.handler.codec.http.websocketx.WebSocketServerProtocolHandler;
import io.netty.handler.stream.ChunkedWriteHandler;

import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * WebSocket数据接收服务启动器
 */
public class StartService extends ChannelInitializer<Channel> implements ApplicationContextAware,DisposableBean{
    /**
     * Optional callback that HttpHandler notifies on connect and disconnect; when null, no
     * notifications are sent.
     */
    private UserEvent userEvent;
    /*启用接收数据服务的端口*/
    private String port;
    /*处理类所在包*/
    private String handPackPath;

    /**
     * Injected by Spring through ApplicationContextAware and used only in loadHander to look up
     * handler instances first.
     */
    private ApplicationContext applicationContext;

    /**
     * 为新接入的连接搭建pipeline
     *
     * @param channel 新接入的连接
     * @throws Exception 出错时抛出
     */
    protected void initChannel(Channel channel) throws Exception {
        // Overwritten on every new connection, so it holds the most recently initialized channel.
        this.channel = channel;
        // Order matters: HttpHandler sits after the aggregator so it receives one FullHttpRequest.
        // The WebSocket protocol handler comes next, matching "/ws" as a prefix (last flag true),
        // so "/ws?i=..." still upgrades, and frames up to 131072 bytes are allowed.
        ChannelPipeline pipeline = channel.pipeline();
        // HttpServerCodec：将请求和应答消息解码为HTTP消息
        pipeline.addLast(new HttpServerCodec());
        // ChunkedWriteHandler：向客户端发送HTML5文件
        pipeline.addLast(new ChunkedWriteHandler());
        // HttpObjectAggregator：将HTTP消息的多个部分合成一条完整的HTTP消息
        pipeline.addLast(new HttpObjectAggregator(65536));
        //自订添加
        pipeline.addLast(new HttpHandler(this));
        // WebSocketServerProtocolHandler：处理WebSocket响应
        pipeline.addLast(new WebSocketServerProtocolHandler("/ws",null,false,131072,false,true));
        // Placed last, so it only receives the text frames produced after the handshake completes.
        pipeline.addLast(new TextHandler(this));
    }

    /**
     * 启动服务
     */
    public  void start(){
        boot = new ServerBootstrap();
        // group() with one argument makes workerGroup serve both accepting and connection I/O.
        boot.group(workerGroup).channel(NioServerSocketChannel.class).childHandler(this);
        // Blocks until the bind finishes and rethrows a bind failure, such as the port already
        // being in use.
        boot.bind(new InetSocketAddress(this.getPort())).syncUninterruptibly();
        // The registry is filled only after binding returns, while the server is already accepting
        // connections.
        this.loadHander();
    }

    /**
     * 关闭服务
     */
    public void end(){
        // Shutting down the only group stops both the acceptor and all connection loops.
        workerGroup.shutdownGracefully();
        System.out.println("websocket服务关闭=======================================new");

    }

    /*加载所有带注解的方法*/
    private void loadHander(){
        // A null or empty result leaves the registry empty.
        List<Class<?>> allClass = ClassUtil.getClasses(handPackPath);
        if(allClass==null||allClass.size()==0){
            return;
        }
        // Entries are put straight into the shared map that HandlerBeans.run reads.
        Map<String,Bean> map = handlerBeans.getHandlerBeans();
        for(int i=0;i<allClass.size();i++){
            Class temp = allClass.get(i);
            // Only classes annotated with @Path are registered; the class key is the value matched
            // against the message's "c" field.
            Path handler = (Path) temp.getAnnotation(Path.class);
            if(handler!=null){
                String key = handler.key();
                Object obj = null;
                if(applicationContext != null){
                    try {
                        // A Spring-managed instance is preferred. A BeansException, for example no
                        // matching bean or more than one, falls back to plain construction.
                        obj = applicationContext.getBean(temp);
                    }catch (BeansException e){
                        obj = null;
                    }
                }
                if(obj==null){
                    //上面没加载到obj
                    try {
                        // This needs an accessible no-argument constructor; on failure the class
                        // is logged and skipped.
                        obj = temp.newInstance();
                    }catch (Exception e){
                        System.out.println("loadHander:初始化bean="+key+"失败！");
                    }
                }
                //反射获取所有方法
                if(obj!=null){
                    // getMethods returns only public methods, inherited ones included; among them,
                    // only methods carrying @Path are kept.
                    Method[] methods = temp.getMethods();
                    if(methods==null||methods.length==0){
                        System.out.println("loadHander:初始化bean="+key+"获得方法列表为空！");
                    }else{
                        Bean bean = new Bean();
                        bean.setTager(obj);
                        Map<String,Method> beanmethods = bean.getMethods();
                        for(int j=0;j<methods.length;j++){
                            Path pathmethod = methods[j].getAnnotation(Path.class);
                            if(pathmethod!=null){
                                String keymethods = pathmethod.key();
                                // The method key is matched against the message's "m" field. Two
                                // methods with the same key leave whichever comes last in
                                // getMethods order.
                                beanmethods.put(keymethods,methods[j]);
                            }
                        }
                        // A class without annotated public methods is not registered. A later
                        // class with the same key replaces an earlier one.
                        if(beanmethods.size()==0){
                            System.out.println("loadHander:初始化bean="+key+"获得带注解的方法列表为空！");
                        }else{
                            //将bean以key：bean的形式保存
                            map.put(key,bean);
                        }
                    }
                }
            }
        }
    }

    /**
     * The single registry shared by all connections through getHandlerBeans.
     */
    private HandlerBeans handlerBeans = new HandlerBeans();
    private EventLoopGroup workerGroup = new NioEventLoopGroup();
    private ServerBootstrap boot;
    private ChannelPipeline pipeline;
    private Channel channel;

    public void setPort(String port) {
        this.port = port;
    }

    /**
     * 获得服务端口，未配置时为7619
     */
    private int getPort(){
        // Example: port null or "  " gives 7619; "8080" gives 8080; " 8080 " throws
        // NumberFormatException, because the value is checked with trim but parsed untrimmed.
        int def_port = 7619;
        if(port!=null&&port.trim().length()>0){
            def_port = Integer.valueOf(port);
        }
        return def_port;
    }

    public UserEvent getUserEvent() {
        return userEvent;
    }

    public void setUserEvent(UserEvent userEvent) {
        this.userEvent = userEvent;
    }

    public HandlerBeans getHandlerBeans() {
        return handlerBeans;
    }

    public String getHandPackPath() {
        return handPackPath;
    }

    public void setHandPackPath(String handPackPath) {
        this.handPackPath = handPackPath;
    }

    public void setApplicationContext(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * Called by Spring on context shutdown; it does not stop the server, which only end() does.
     */
    @Override
    public void destroy() throws Exception {
    }
}
