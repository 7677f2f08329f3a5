/*
 * Handles the JSON text frames of a consultation chat over WebSocket between two parties on an
 * order, dispatching on the "type" field. An "openchannel" frame stores the sender's channel and
 * details in the shared cache. A "sendmsg" frame finds that entry and the recipient's entry,
 * writes the message to the recipient's channel when it is open, and otherwise publishes an unread
 * notification carrying running counters. Every message except "loadpic" ones is then stored in
 * Mongo, and the first question or first reply updates the order. A "closechannel" frame drops the
 * sender's entry, so "sendmsg" depends on an earlier "openchannel" from the same user.
 */
package com.telroza.xiaoerke.modules.consult.service.core;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.common.bean.MongoDictionary;
import com.telroza.xiaoerke.common.config.Global;
import com.telroza.xiaoerke.common.filter.MUserInfo;
import com.telroza.xiaoerke.common.service.MongoDictionaryService;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.common.utils.SpringContextHolder;
import com.telroza.xiaoerke.modules.consult.entity.ConsultRecordMongoVo;
import com.telroza.xiaoerke.modules.consult.entity.Message;
import com.telroza.xiaoerke.modules.consult.enums.MessageStatus;
import com.telroza.xiaoerke.modules.consult.event.DownloadEvent;
import com.telroza.xiaoerke.modules.consult.event.SendMsgEvent;
import com.telroza.xiaoerke.modules.consult.event.UnReadEvent;
import com.telroza.xiaoerke.modules.consult.service.GraphicChatService;
import com.telroza.xiaoerke.modules.consult.service.impl.ConsultRecordMongoDBServiceImpl;
import com.telroza.xiaoerke.modules.haoyun.entity.HyGraphicOrder;
import com.telroza.xiaoerke.modules.haoyun.service.HyGraphicOrderService;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.zthzinfo.delaytask.service.DelayTaskService;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Service;

/**
 * Each decoded frame is handled by channelRead0, and all instances share the static cache.
 */
@Service
public class TextPictureInterrogationChat extends SimpleChannelInboundHandler<TextWebSocketFrame> {

    /**
     * Keyed by order number followed by user id, e.g. order "A1" and user "42" give "A142". Each
     * value holds orderSource, orderno, recipid, minename, minetype, docterUserid, recheard,
     * feednum and the live Channel.
     */
    public static Map<String,Map<String,Object>> cache = new ConcurrentHashMap<String,Map<String,Object>>();

    /**
     * These services are looked up in the Spring context when the handler is constructed, so the
     * context must already be ready at that point.
     */
    private ConsultRecordMongoDBServiceImpl consultRecordMongoDBService =
            SpringContextHolder.getBean(ConsultRecordMongoDBServiceImpl.class);
    private HyGraphicOrderService hyGraphicOrderService = SpringContextHolder.getBean(HyGraphicOrderService.class);
    private GraphicChatService graphicChatService = SpringContextHolder.getBean(GraphicChatService.class);
    private DelayTaskService delayTaskService = SpringContextHolder.getBean(DelayTaskService.class);
    private MongoDictionaryService mongoDictionaryService = SpringContextHolder.getBean(MongoDictionaryService.class);

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, TextWebSocketFrame msg) throws Exception {
        String msgText = msg.text();
        // The cast requires the frame to hold a JSON object; a JSON array or a plain value makes
        // it throw ClassCastException.
        JSONObject jsonmsg = (JSONObject)JSON.parse(msgText);
        if("openchannel".equals(jsonmsg.getString("type"))){
            System.out.println("用户连接打开通道=================================start");
            String currentLoginUserid = jsonmsg.getString("currid");
            String orderid = jsonmsg.getString("orderno");
            String orderno_loginid = orderid+currentLoginUserid;
            HyGraphicOrder hyGraphicOrder = hyGraphicOrderService.findByPrimaryKey(orderid);
            // Reopening reuses the existing entry and overwrites its fields, so the newest channel
            // replaces the old one.
            Map<String,Object> recipinfo = cache.get(orderno_loginid);
            if(recipinfo == null){
                recipinfo = new HashMap<String,Object>();
                cache.put(orderno_loginid,recipinfo);
            }
            recipinfo.put("orderSource",hyGraphicOrder.getOrderSource());
            recipinfo.put("orderno",jsonmsg.getString("orderno"));
            recipinfo.put("recipid",jsonmsg.getString("recipid"));
            recipinfo.put("minename",jsonmsg.getString("minename"));
            recipinfo.put("minetype",jsonmsg.getString("minetype"));
            recipinfo.put("docterUserid",jsonmsg.getString("docterUserid"));
            recipinfo.put("channel",ctx.channel());
            recipinfo.put("recheard",jsonmsg.getString("recheard"));
            // This count for the order and doctor becomes the starting value of the feedcount that
            // offline messages increment.
            int feednum = graphicChatService.queryCount(jsonmsg.getString("orderno"),jsonmsg.getString("docterUserid"));
            recipinfo.put("feednum",feednum);
            // The count with no order number is stored per doctor id and is later bumped by
            // incrementChatDocterNum for offline pushes.
            int pushnum = graphicChatService.queryCount(null,jsonmsg.getString("docterUserid"));
            graphicChatService.setChatDocterNum(jsonmsg.getString("docterUserid"),pushnum);
            System.out.println("用户连接打开通道=================================currentLoginUserid="+currentLoginUserid);
        }else if("sendmsg".equals(jsonmsg.getString("type"))){

            String currentLoginUserid = jsonmsg.getString("currid");
            String orderno_loginid = jsonmsg.getString("orderno")+currentLoginUserid;

            Map<String,Object> recipinfo = cache.get(orderno_loginid);
            String dfr = jsonmsg.getString("docfr");
            // The recipient's entry is the one created by the other party's own openchannel, found
            // with the same order-plus-user key scheme.
            String orderno_recipid = jsonmsg.getString("orderno")+recipinfo.get("recipid");
            Map<String,Object> recipchannelinfo = cache.get(orderno_recipid);
            // A message starting with "loadpic" is only forwarded live. It is never stored or
            // notified offline, and it returns before any record is built.
            if((jsonmsg.getString("msg")).indexOf("loadpic") == 0){
                if(recipchannelinfo!=null){
                    Channel channel = (Channel)recipchannelinfo.get("channel");
                    if(channel.isOpen()){
                        JSONObject rmsg = new JSONObject();
                        rmsg.put("msg",jsonmsg.getString("msg"));
                        TextWebSocketFrame heartBeatCsUser = new TextWebSocketFrame(rmsg.toString());
                        channel.writeAndFlush(heartBeatCsUser);
                    }else{
                        cache.remove(orderno_recipid);
                    }
                }
                return;
            }
            // Voice messages also start a download through the event, then carry on through normal
            // delivery and storage.
            if((jsonmsg.getString("msg")).indexOf("wxvoice") == 0){
                SpringContextHolder.getApplicationContext().publishEvent(new DownloadEvent(jsonmsg));//下载语音
            }

            ConsultRecordMongoVo consultRecordMongoVo = new ConsultRecordMongoVo();
            String logid = IdGen.vestaId();
            consultRecordMongoVo.setId(logid);
            // The record starts as UNREAD and becomes READ only when it is delivered live below.
            consultRecordMongoVo.setIsRead(MessageStatus.UNREAD.getValue());
            boolean acceptOffLine = true;
            if(recipchannelinfo!=null) {
                Channel channel = (Channel) recipchannelinfo.get("channel");

                if(channel.isOpen()){
                    JSONObject rmsg = new JSONObject();
                    rmsg.put("msg",jsonmsg.getString("msg"));
                    rmsg.put("logid",logid);
                    // A docfr of "empty" marks the first reply, so the recipient's frame carries
                    // the "isfr" flag.
                    if("empty".equals(dfr)){
                        rmsg.put("docfr","isfr");
                    }
                    acceptOffLine = false;
                    TextWebSocketFrame heartBeatCsUser = new TextWebSocketFrame(rmsg.toString());
                    channel.writeAndFlush(heartBeatCsUser);
                    consultRecordMongoVo.setIsRead(MessageStatus.READ.getValue());
                }else{
                    // Evicting the stale entry sends later messages to this recipient straight
                    // down the offline path until they reopen.
                    cache.remove(orderno_recipid);
                }
            }


            // The offline notice is built from the sender's cached entry: sendname is the sender's
            // minename, while userId and userHeard come from the recipient fields.
            if(acceptOffLine){
                //异步推送到消息中心
                Message message = new Message();
                message.setSendname(recipinfo.get("minename").toString());
                message.setMsg(jsonmsg.getString("msg"));
                Object os = recipinfo.get("orderSource");
                // A null value is set as null. A non-Integer value throws ClassCastException,
                // which is swallowed, so orderSource stays unset.
                try{
                    message.setOrderSource((Integer)os);
                }catch(Exception e){

                }
                message.setUserId(recipinfo.get("recipid").toString());
                message.setFromAccount(currentLoginUserid);//当前登录用户id(即发送消息者)
                message.setUserHeard(recipinfo.get("recheard").toString());
                String usertype = recipinfo.get("minetype").toString();
                // Any minetype other than "user" or "doctor" leaves openurl unset.
                if("user".equals(usertype)){
                    message.setOpenurl(jsonmsg.getString("orderno"),true);
                }else if("doctor".equals(usertype)){
                    message.setOpenurl(jsonmsg.getString("orderno"),false);
                }
                message.setOrderid(jsonmsg.getString("orderno"));
                message.setSendusertype(usertype);

                // The counter lives in the sender's entry. For example, an entry opened with 3
                // gives feedcounts 4 and then 5 for two offline messages.
                int feednum = (int)recipinfo.get("feednum");
                feednum++;
                recipinfo.put("feednum",feednum);
                message.setFeedcount(String.valueOf(feednum));

                // The push counter is incremented under the recipient's id, which matches the
                // per-doctor count set at openchannel when the recipient is the doctor.
                String pushcount = String.valueOf(graphicChatService.incrementChatDocterNum(recipinfo.get("recipid").toString()));
                message.setPushcount(pushcount);

                try{
                    SpringContextHolder.getApplicationContext().publishEvent(new UnReadEvent(message));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            // The record is saved on both delivery paths. Its id is the logid already sent in the
            // live frame, so the client can match the two.
            consultRecordMongoVo.setAcceptId((String)recipinfo.get("recipid"));
            consultRecordMongoVo.setSenderId(currentLoginUserid);
            consultRecordMongoVo.setMessage(jsonmsg.getString("msg"));
            consultRecordMongoVo.setOrderno(jsonmsg.getString("orderno"));
            consultRecordMongoVo.setTimestamp(System.currentTimeMillis());
            // SendMsgEvent is published after the insert, and any failure is only printed so the
            // steps below still run.
            consultRecordMongoDBService.insert(consultRecordMongoVo);
            try{
                SpringContextHolder.getApplicationContext().publishEvent(new SendMsgEvent(consultRecordMongoVo));
            }catch (Exception e){
                e.printStackTrace();
            }

            //保存首次提问ID
            String userfa = jsonmsg.getString("userfa");
            // The current user from MUserInfo is handed to each saveOrUpdate call below.
            User current = MUserInfo.getUserInfoValue();
            // A userfa of "empty" stores this record's id as the order's first user question.
            if("empty".equals(userfa)){
                HyGraphicOrder hyGraphicOrder = hyGraphicOrderService.findByPrimaryKey(jsonmsg.getString("orderno"));
                hyGraphicOrder.setUserfirstask(consultRecordMongoVo.getId());
                hyGraphicOrderService.saveOrUpdate(hyGraphicOrder , current);
            }

            //如果是首次回复，则需要生成定时任务
            if("empty".equals(dfr)){
                // On the first reply, the order records the reply id and a start time of now, then
                // a delayed task is scheduled to call endOrder.
                HyGraphicOrder hyGraphicOrder = hyGraphicOrderService.findByPrimaryKey(jsonmsg.getString("orderno"));
                hyGraphicOrder.setDocterfirstreplyid(consultRecordMongoVo.getId());
                hyGraphicOrder.setStartTime(new Date());
                hyGraphicOrderService.saveOrUpdate(hyGraphicOrder,current);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("orderId",hyGraphicOrder.getId());
                long delaytime = 172800000L;//默认48小时
                MongoDictionary mongoDictionary = mongoDictionaryService.queryDictionary("graphic_time");
                // A non-blank str1 in the "graphic_time" dictionary overrides the default delay in
                // milliseconds, e.g. "3600000" gives one hour. An unparseable value is printed and
                // the default is kept.
                if(mongoDictionary != null && mongoDictionary.getStr1() != null && mongoDictionary.getStr1().length() > 0){
                    try{
                        delaytime = Long.parseLong(mongoDictionary.getStr1());
                        System.out.println("读取mongo中配置订单最大关闭时间："+delaytime + "毫秒；");
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
                // The task gets the "angel" label, this URL, a JSON body holding only orderId, and
                // the delay.
                String baseUrl = "http://"+ Global.getConfig("baseUrl")+"/hy/usersidespweb/graphicorder/endOrder";
                delayTaskService.genQuartzTask("angel",baseUrl,jsonObject.toJSONString(),delaytime);
            }

        }else if("closechannel".equals(jsonmsg.getString("type"))){
            String currentLoginUserid = jsonmsg.getString("currid");
            String orderno_loginid = jsonmsg.getString("orderno")+currentLoginUserid;
            // Only the sender's cache entry is removed. The channel itself is not closed here.
            cache.remove(orderno_loginid);
        }
    }

}
