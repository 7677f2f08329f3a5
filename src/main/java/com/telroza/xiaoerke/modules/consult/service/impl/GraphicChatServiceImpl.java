package com.telroza.xiaoerke.modules.consult.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.telroza.xiaoerke.common.utils.SpringContextHolder;
import com.telroza.xiaoerke.modules.consult.beans.HyGraphicChatLogCondition;
import com.telroza.xiaoerke.modules.consult.dao.HyGraphicChatLogDao;
import com.telroza.xiaoerke.modules.consult.entity.ChatListVo;
import com.telroza.xiaoerke.modules.consult.entity.ConsultRecordMongoVo;
import com.telroza.xiaoerke.modules.consult.entity.Message;
import com.telroza.xiaoerke.modules.consult.enums.MessageStatus;
import com.telroza.xiaoerke.modules.consult.event.UnReadEvent;
import com.telroza.xiaoerke.modules.consult.event.UnReadNumEvent;
import com.telroza.xiaoerke.modules.consult.service.GraphicChatService;
import com.telroza.xiaoerke.modules.haoyun.entity.HyGraphicOrder;
import com.telroza.xiaoerke.modules.haoyun.service.HyGraphicOrderService;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.service.UserInfoService;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.data.redis.core.RedisCallback;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

/**
 * 聊天记录在 MongoDB（ConsultRecordMongoDBServiceImpl），历史归档在 MySQL（HyGraphicChatLogDao），
 * 每人的未读总数在 Redis 键 "graphic.chat.num."+userId（十进制字符串，不经 RedisTemplate 的序列化）
 */
@Service
public class GraphicChatServiceImpl implements GraphicChatService {

    private static final String CHAT_NUM = "graphic.chat.num.";

    @Autowired
    private ConsultRecordMongoDBServiceImpl consultRecordMongoDBService;
    @Autowired
    private HyGraphicChatLogDao hyGraphicChatLogDao;
    @Autowired
    private RedisTemplate<String, Object> redisTemplate;
    @Autowired
    @Lazy
    private HyGraphicOrderService hyGraphicOrderService;
    @Autowired
    private UserInfoService userInfoService;

    @Override
    public List<ConsultRecordMongoVo> getUnReadChatLog(String orderno, long time, User user) {
        Query query = new Query(unread(orderno, user.getId()).and("timestamp").gt(time));
        return consultRecordMongoDBService.queryList(query.with(new Sort(Sort.Direction.ASC, "timestamp")));
    }

    @Override
    public List<ConsultRecordMongoVo> getChatLogByMongoOrMysql(String orderno, long time, User user) {
        Criteria criteria = Criteria.where("orderno").is(orderno);
        if (time > 0) {
            criteria.and("timestamp").lt(time);
        }
        List<ConsultRecordMongoVo> list = consultRecordMongoDBService.queryList(
                new Query(criteria).with(new Sort(Sort.Direction.DESC, "timestamp")).limit(20));
        if (list.isEmpty()) {
            HyGraphicChatLogCondition condition = new HyGraphicChatLogCondition();
            condition.setOrderno(orderno);
            condition.setBeforeTime(time > 0 ? time : null);
            list.addAll(hyGraphicChatLogDao.findListByCondition(condition));
            return list;
        }
        list = new ArrayList<ConsultRecordMongoVo>(list);
        Collections.reverse(list);
        return list;
    }

    @Override
    public int queryCount(String orderId, String userId) {
        return (int) consultRecordMongoDBService.queryCount(new Query(unread(orderId, userId)));
    }

    @Override
    public void updateUnreadNum(String orderno, User user) {
        List<ConsultRecordMongoVo> unread = consultRecordMongoDBService.queryList(new Query(unread(orderno, user.getId())).limit(1));
        if (unread.isEmpty()) {
            return;
        }
        deleteUnread(orderno, user.getId());
        int pushnum = queryCount(null, user.getId());
        setChatDocterNum(user.getId(), pushnum);
        Message message = new Message();
        message.setSendusertype(user.getUserType());
        message.setUserId(user.getId());
        message.setFromAccount(unread.get(0).getSenderId());
        message.setOrderid(orderno);
        message.setFeedcount("0");
        message.setPushcount(String.valueOf(pushnum));
        SpringContextHolder.getApplicationContext().publishEvent(new UnReadNumEvent(message));
    }

    @Override
    public void deleteUnread(String orderId, String userId) {
        consultRecordMongoDBService.updateMulti(new Query(unread(orderId, userId)),
                new Update().set("isRead", MessageStatus.READ.getValue()));
    }

    @Override
    public ChatListVo queryChatByMongo(String orderId, String userId) {
        ChatListVo vo = new ChatListVo();
        vo.setOrderId(orderId);
        vo.setUserId(userId);
        List<ConsultRecordMongoVo> last = consultRecordMongoDBService.queryList(new Query(Criteria.where("orderno").is(orderId))
                .with(new Sort(Sort.Direction.DESC, "timestamp")).limit(1));
        if (!last.isEmpty()) {
            vo.setContent(last.get(0).getMessage());
            vo.setLastTime(new Date(last.get(0).getTimestamp()));
        }
        vo.setCount(queryCount(orderId, userId));
        return vo;
    }

    @Override
    public void sendOrderOfflineMsg(String orderId, String userId) {
        HyGraphicOrder order = hyGraphicOrderService.findByPrimaryKey(orderId);
        User sender = userInfoService.getUserById(userId);
        boolean fromUser = userId.equals(order.getUser().getId());
        String recipient = fromUser ? order.getDoctor().getSysUserId() : order.getUser().getId();
        Message message = new Message();
        message.setSendname(sender.getName());
        message.setBinglxq();
        message.setUserId(recipient);
        message.setFromAccount(userId);
        message.setUserHeard(sender.getFullPhoto());
        message.setOpenurl(orderId, fromUser);
        message.setOrderid(orderId);
        message.setOrderSource(order.getOrderSource());
        message.setSendusertype(sender.getUserType());
        message.setFeedcount(String.valueOf(queryCount(orderId, recipient) + 1));
        message.setPushcount(String.valueOf(incrementChatDocterNum(recipient)));
        SpringContextHolder.getApplicationContext().publishEvent(new UnReadEvent(message));
    }

    @Override
    public void setChatDocterNum(String userId, int num) {
        final byte[] key = (CHAT_NUM + userId).getBytes(StandardCharsets.UTF_8);
        final byte[] value = String.valueOf(num).getBytes(StandardCharsets.UTF_8);
        redisTemplate.execute((RedisCallback<Object>) connection -> {
            connection.set(key, value);
            return null;
        });
    }

    @Override
    public long incrementChatDocterNum(String userId) {
        final byte[] key = (CHAT_NUM + userId).getBytes(StandardCharsets.UTF_8);
        return redisTemplate.execute((RedisCallback<Long>) connection -> connection.incr(key));
    }

    /**
     * 查询结果的 userId 为医生的用户id，用于统计其未读数
     */
    @Override
    public JSONArray queryList(String doctorId, int pageNo, int pageSize) {
        ChatListVo condition = new ChatListVo();
        condition.setDoctorId(doctorId);
        condition.setStart(pageNo * pageSize);
        condition.setPageSize(pageSize);
        List<ChatListVo> list = hyGraphicChatLogDao.queryChatInfoByDoctorId(condition);
        for (ChatListVo vo : list) {
            ChatListVo mongo = queryChatByMongo(vo.getOrderId(), vo.getUserId());
            vo.setContent(mongo.getContent());
            vo.setLastTime(mongo.getLastTime());
            vo.setCount(mongo.getCount());
        }
        return (JSONArray) JSON.toJSON(list);
    }

    /**
     * 订单（为 null 时不限）中发给 userId 的未读消息
     */
    private Criteria unread(String orderno, String userId) {
        Criteria criteria = Criteria.where("acceptId").is(userId).and("isRead").is(MessageStatus.UNREAD.getValue());
        return orderno == null ? criteria : criteria.and("orderno").is(orderno);
    }
}
