/*
 * Runs a fixed set of long-lived worker threads that take PushContent items from a shared
 * in-memory queue and send them as Apple push notifications through one IOSPushPools instance.
 * Each outcome goes to an optional IPushCallBack. Items reach that queue directly through put or
 * onMessage, or indirectly: push writes to a Redis queue, and a RedisQueueListener such as this
 * class or PushThreadPoolRedisQueue hands each item back to put. Spring drives the lifecycle:
 * afterPropertiesSet builds the executor, the queue and the workers, and destroy sets the shared
 * isShutdown flag and feeds stop markers until no worker is active. A static main sends one test
 * notification outside the pool.
 */
package com.telroza.xiaoerke.modules.send.service.impl;

import com.telroza.xiaoerke.common.queue.RedisQueue;
import com.telroza.xiaoerke.common.queue.RedisQueueListener;
import com.telroza.xiaoerke.modules.send.beans.IPushCallBack;
import com.telroza.xiaoerke.modules.send.beans.PushContent;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javapns.communication.exceptions.CommunicationException;
import javapns.communication.exceptions.KeystoreException;
import javapns.devices.Device;
import javapns.devices.Devices;
import javapns.devices.exceptions.InvalidDeviceTokenFormatException;
import javapns.devices.implementations.basic.BasicDevice;
import javapns.notification.AppleNotificationServer;
import javapns.notification.AppleNotificationServerBasicImpl;
import javapns.notification.Payload;
import javapns.notification.PushNotificationManager;
import javapns.notification.PushNotificationPayload;
import javapns.notification.PushedNotification;
import javapns.notification.PushedNotifications;

import org.json.JSONException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;

/**
 * 推送线程池
 * 注意：
 * 1、非使用命令 pool.push 方法提供的数据，意味着数据不会转发到其他线程池上，等同于单一线程池。
 * 2、使用push提供数据，就需要指定的redis 订阅监听线程 redisPushQueue。
 * 3、push 发送的数据将转发到其他线程池上，然后进入 pushQueue队列等待发送。
 * */
public class PushThreadPool implements RedisQueueListener<PushContent> , InitializingBean, DisposableBean {

    /**
     * Items delivered from a Redis queue go straight to the in-memory push queue, with no further
     * Redis call.
     */
    @Override
    public void onMessage(PushContent message) {
        put(message);
    }
    Logger logger = LoggerFactory.getLogger(this.getClass());
    /**
     * 待发送到队列。
     * @param p
     */
    void put(PushContent p){
        // Until startPool has created the queue, items are dropped silently rather than buffered.
        if(pushQueue==null){ return; }
        try {
            // The queue is created with no capacity limit, so this does not wait for space; if the
            // calling thread is interrupted, the item is lost after the stack trace is printed.
            pushQueue.put(p);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * These sizes are read only by startPool. corePoolSize is both the executor's core size and
     * the number of MyPush workers submitted, so the default 10 gives 10 workers sharing
     * pushQueue.
     */
    private Integer corePoolSize = 10;
    private Integer maximumPoolSize = 20;
    private Long     keepAliveTime  = 60l;
    //队列数量
    private Integer workQueueSize = 10;
    /**
     * 生产环境或调试环境
     */
    private Boolean production = false;
    /**
     * Created once by startPool; once it is non-null, later startPool calls return early.
     */
    private ThreadPoolExecutor threadPool;
    /**
     * Optional; every worker checks it for null before calling beFore, success or failed.
     */
    private IPushCallBack IPushCallBack;

    /**
     * 如果向使用分发队列，请指定此对象。
     * 如果不指定，则表示此线程池为单一线程池，需要指定分发队列泄露给 redis ，方便其他线程池同时订阅。
     */
    private RedisQueue<PushContent> redisPushQueue;

    /**
     * Holds executor tasks that have not started yet; destroy drains it and interrupts what it
     * finds.
     */
    private ArrayBlockingQueue workQueue; //存放线程的队列

    /**
     * 推送队列消息 发送之前放入此队列。
     */
    public LinkedBlockingQueue<PushContent> pushQueue; // 推送队列


    /**
     * Callback and logging exceptions are caught here, so a callback that throws cannot end the
     * worker loop.
     */
    public void success(PushContent pushContent, PushedNotification pushedNotification) {
        try{
            IPushCallBack.onSuccess(pushContent, pushedNotification);

            logger.info("推送成功 succ|"+pushedNotification.getDevice().getToken() );

        }catch (Exception e){
            e.printStackTrace();
            logger.error("推送失败：", e);
        }
    }

    /**
     * pushedNotification is null when the worker was interrupted while waiting or sending failed.
     */
    public void failed(PushContent pushContent,PushedNotification pushedNotification)  {
        try{
            IPushCallBack.onFailed(pushContent, pushedNotification);

            // A null notification has no device or exception to log, so a fixed message is written
            // instead.
            if (pushedNotification != null) {
                logger.info("推送失败 fail|"+pushedNotification.getDevice().getToken() +"|"+ pushedNotification.getException().getMessage());
            } else {
                logger.info("推送失败 fail| IPushCallBack 为空");
            }
        }catch (Exception e){
            e.printStackTrace();
            logger.error("推送失败：",e);
        }
    }


    /**
     * Runs once per item, before sending, and shields the worker from callback exceptions the same
     * way success and failed do.
     */
    public void beFore(PushContent pushContent) {
        try{
            IPushCallBack.beForePush(pushContent);
        }catch (Exception e){
            e.printStackTrace();
            logger.error("before 错误",e);
        }
    }


    /**
     * Guarded by the threadPool null check, so calling this both from Spring init and by hand
     * starts the workers only once.
     */
    public void startPool(){
        if(threadPool!=null){
            return;
        }
        this.workQueue = new ArrayBlockingQueue(workQueueSize); //参数表示队列容量
        this.threadPool = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, TimeUnit.SECONDS, workQueue);

        // One IOSPushPools instance is shared by all workers; destroy releases it.
        pushPools = new IOSPushPools(1);
        // Assigned before the workers are submitted, so no worker reads a null queue.
        this.pushQueue = new LinkedBlockingQueue();
        for (int i = 0; i < corePoolSize; i++) {
            // A MyPush returns only on shutdown, so each one keeps its executor thread for the
            // pool's whole life; the index only labels log lines.
            threadPool.submit(new MyPush(""+(i+1)));
        }
    }

    /**
     * Does not touch pushQueue: the item reaches the workers only after a listener passes it to
     * put. Requires redisPushQueue to be set.
     */
    public void push(PushContent pushContent) {
        redisPushQueue.pushFromHead(pushContent);
    }


    @Override
    public void afterPropertiesSet() throws Exception {
        // Spring calls this after injecting the properties, so the sizes and callback set through
        // the setters are in place before the workers start.
        startPool();
    }

    @Override
    public void destroy() throws Exception {
        System.out.println("----shutdown push threadpool");
        // Workers check this flag only at the top of their loop, so a worker blocked in take still
        // needs a stop marker to wake.
        isShutdown = true;
        // Drains tasks still waiting in the executor queue before they start.
        for (MyPush p = (MyPush) workQueue.poll(); p != null; p = (MyPush) workQueue.poll()) {
            p.interrupt();
        }
        // Each pass adds one marker. A worker that takes a marker breaks out and its thread goes
        // idle, so the active count falls until every worker has stopped; extra markers may stay
        // in pushQueue.
        while (threadPool.getActiveCount()>0){
            pushQueue.put(createShutdownSign());
            System.out.println("剩余"+threadPool.getActiveCount() +"个...");
        }
        // Reached only after no worker is active; then leftovers are cleared and the shared
        // IOSPushPools is released.
        threadPool.shutdownNow();
        workQueue.clear();
        pushPools.releaseAll();
        System.out.println("----shutdown push threadpool finish");
    }

    /**
     * Marker item recognized by isShutdownSign; it carries no tokens and workers never send it.
     */
    public static PushContent createShutdownSign(){
        PushContent p = new PushContent();
        p.setCustomAlertSubtitle("<shutdown>");
        return p;
    }

    /**
     * Matches any item whose custom alert subtitle is exactly the marker text, including a real
     * message with that subtitle; a null item or a null subtitle does not match.
     */
    public static boolean isShutdownSign(PushContent p){
        return p!=null&&p.getCustomAlertSubtitle()!=null&&p.getCustomAlertSubtitle().equals("<shutdown>");
    }

    /**
     * Worker loop: take one item, run beFore, send it, then report each per-device result. It
     * exits on a stop marker or once it sees isShutdown.
     */
    public class MyPush extends Thread {
        private String index;
        public MyPush(String index) {
            this.index = index;
        }

        @Override
        public void run() {
            String _name = super.getName();

            // The classpath certs folder is used, or the classpath root when that folder is
            // absent, and its path is prepended as-is to each item's cerpath.
            URL url = PushThreadPool.class.getResource("/certs");
            if(url==null){
                url = PushThreadPool.class.getResource("/");
            }
            String url_a=null;
            // Decoding turns percent escapes in the URL path, such as %20 for a space, back into
            // file system characters; if decoding fails, the raw path is used.
            try {
                url_a = URLDecoder.decode(url.getPath(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                url_a = url.getPath();
            }
            final String path = url_a;
            PushContent pushContent=null;
            while (isShutdown==false) {
                System.out.println("推送线程(" + _name + ")"+index+"开始监听...");
                try {
                    // Reset so that an interrupted take reports null rather than the previous
                    // item.
                    pushContent=null;
                    pushContent = pushQueue.take();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // An interrupt does not stop the worker: failed is called with a null item and
                    // a null notification, and the loop goes on while isShutdown is false.
                    if(IPushCallBack != null) { //推送回调
                        failed(pushContent, null);
                    }
                    continue;
                }
                // Checked before beFore, so the marker never reaches the callback or the push
                // pool.
                if(isShutdownSign(pushContent)){
                    System.out.println("推送线程(" + _name + ")"+index+"停止!");
                    break;
                }

                System.out.println("推送线程(" + _name + ")"+index+"启动...");
                PushedNotifications notifications = null;

                if(IPushCallBack != null) { //推送回调
                    beFore(pushContent);
                }
                try {
                    // Sends one payload to every token of the item, using that item's own
                    // certificate path, password and production flag.
                    notifications = pushPools.push(pushContent.convertToPayLoad(),
                            path + pushContent.getCerpath(),
                            pushContent.getPassword(),
                            pushContent.isProduction(),
                            pushContent.getTokens());
                } catch (CommunicationException e) {
                    e.printStackTrace();
                    if(IPushCallBack != null) { //推送回调
                        failed(pushContent, null);
                    }
                } catch (KeystoreException e) {
                    e.printStackTrace();
                    if(IPushCallBack != null) { //推送回调
                        failed(pushContent, null);
                    }
                } catch (JSONException e) {
                    // When the payload cannot be built, failed is not called, so the callback sees
                    // beFore with no matching result.
                    e.printStackTrace();
                }
                System.out.println("推送线程(" + _name + ")"+index+"执行完成");
                // 推送出错时没有结果，继续监听下一条
                if (notifications == null) {
                    // Every exception path above leaves notifications null, so no per-device
                    // results are reported for that item.
                    continue;
                }
                // One result per device, so an item with three tokens can trigger success twice
                // and failed once.
                for (PushedNotification result : notifications) {
                    if (result.isSuccessful()) {
                        if(IPushCallBack != null) { //推送回调
                            success(pushContent, result);
                        }
                    } else{
                        if(IPushCallBack != null) { //推送回调
                            failed(pushContent, result);
                        }
                    }
                }

            } // while

        }

    }


    public Integer getCorePoolSize() {
        return corePoolSize;
    }

    public void setCorePoolSize(Integer corePoolSize) {
        this.corePoolSize = corePoolSize;
    }

    public Integer getMaximumPoolSize() {
        return maximumPoolSize;
    }

    public void setMaximumPoolSize(Integer maximumPoolSize) {
        this.maximumPoolSize = maximumPoolSize;
    }

    public Long getKeepAliveTime() {
        return keepAliveTime;
    }

    public void setKeepAliveTime(Long keepAliveTime) {
        this.keepAliveTime = keepAliveTime;
    }

    public Integer getWorkQueueSize() {
        return workQueueSize;
    }

    public void setWorkQueueSize(Integer workQueueSize) {
        this.workQueueSize = workQueueSize;
    }

    public Boolean getProduction() {
        return production;
    }

    public void setProduction(Boolean production) {
        this.production = production;
    }

    public ThreadPoolExecutor getThreadPool() {
        return threadPool;
    }

    public void setThreadPool(ThreadPoolExecutor threadPool) {
        this.threadPool = threadPool;
    }

    public LinkedBlockingQueue<PushContent> getPushQueue() {
        return pushQueue;
    }

    public void setPushQueue(LinkedBlockingQueue<PushContent> pushQueue) {
        this.pushQueue = pushQueue;
    }

    public IPushCallBack getIPushCallBack() {
        return IPushCallBack;
    }

    public void setIPushCallBack(IPushCallBack IPushCallBack) {
        this.IPushCallBack = IPushCallBack;
    }

    public RedisQueue<PushContent> getRedisPushQueue() {
        return redisPushQueue;
    }
    public void setRedisPushQueue(RedisQueue<PushContent> redisPushQueue) {
        this.redisPushQueue = redisPushQueue;
    }

    /**
     * Shared by all workers and set only by destroy.
     */
    private Boolean isShutdown=false;

    /**
     * Created by startPool with the argument 1 and used by every worker.
     */
    private IOSPushPools pushPools;


    /**
     * Builds the payload for main, with a fixed title and the given text as its body.
     */
    private static Payload getPayload(String message) throws JSONException {
        final PushNotificationPayload payLoad = new PushNotificationPayload();
        payLoad.addCustomAlertTitle("测试推送");
        payLoad.addCustomAlertBody(message);
        return payLoad;
    }

    /**
     * Standalone manual check that opens one connection, sends one notification and prints the
     * elapsed milliseconds for each phase. It does not use the pool.
     */
    public static void main(String[] args) throws CommunicationException, KeystoreException {
        final PushedNotifications notifications = new PushedNotifications();
        // 获取推送的服务对象
        final PushNotificationManager pushManager = new PushNotificationManager();

        final Long t = new Date().getTime();
        try {
            final AppleNotificationServer server = new AppleNotificationServerBasicImpl("/Users/developer/Documents/workspace/myproject/push/src/main/resources/certs/angel_test.p12", "<keystore-password>", true);
            // 初始化服务
            System.out.println("0ms,开始建立连接...");
            pushManager.initializeConnection(server);
            System.out.println(new Date().getTime()-t+"ms,建立连接成功！");
            System.out.println(new Date().getTime()-t+"ms,开始推送");
            // 组装要推送的数据
            final String token = "1682ed74643537a3d28bbd2c575c3c4fa9db756823d8a6b688fde8e73402e052";
            List<Device> devices = Devices.asDevices(new String[]{token});
            notifications.setMaxRetained(devices.size());
            Iterator<Device> iterator = devices.iterator();// 获取所有推送的对象
            Payload payload = getPayload("2");// 获取内容
            while (iterator.hasNext()) {
                final Device device = iterator.next();
                try {
                    // A malformed token is recorded as a failed notification carrying the
                    // exception, and the loop goes on to the next device.
                    BasicDevice.validateTokenFormat(device.getToken()); // 验证设备token
                    final PushedNotification notification = pushManager.sendNotification(device, payload, false);
                    notifications.add(notification);
                } catch (final InvalidDeviceTokenFormatException ex) {
                    notifications.add(new PushedNotification(device, payload, ex));
                }
            }
            System.out.println(new Date().getTime()-t+"ms,开始验证");
            for (final PushedNotification result : notifications) {
                if (result.isSuccessful()) {
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } finally{
            try {
                System.out.println(new Date().getTime()-t+"ms,关闭连接");
                // Runs in finally, so the connection is stopped even after a JSON error; any
                // exception while stopping is ignored.
                pushManager.stopConnection();
                System.out.println(new Date().getTime()-t+"ms,关闭连接成功");
            }catch (Exception e){}
        }
    }
}
