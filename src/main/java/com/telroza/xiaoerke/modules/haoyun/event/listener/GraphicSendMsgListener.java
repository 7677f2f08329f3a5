/*
 * Records the latest message of each consult order, with its sender and time, in a last-message
 * table. Spring delivers each send-message event to onApplicationEvent on an async thread. The
 * handler casts the event source to a consult record, looks up rows by order number, then updates
 * the found row or inserts a new one. Because the method is synchronized, calls on this bean run
 * one at a time, so two events for a new order cannot both see no row and both insert.
 */
package com.telroza.xiaoerke.modules.haoyun.event.listener;

import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.consult.entity.ConsultRecordMongoVo;
import com.telroza.xiaoerke.modules.consult.event.SendMsgEvent;
import com.telroza.xiaoerke.modules.haoyun.dao.HyGraphicLastmsgMapper;
import com.telroza.xiaoerke.modules.haoyun.entity.HyGraphicLastmsg;
import com.telroza.xiaoerke.modules.haoyun.entity.HyGraphicLastmsgExample;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.stereotype.Component;

/**
 * 图文会诊聊天记录保存
 */
@Component
@EnableAsync
public class GraphicSendMsgListener implements ApplicationListener<SendMsgEvent> {

    @Autowired
    HyGraphicLastmsgMapper hyGraphicLastmsgMapper;

    @Override
    @Async
    public synchronized void onApplicationEvent(SendMsgEvent sendMsgEvent) {

        // A source that is not a ConsultRecordMongoVo throws ClassCastException here, and nothing
        // is stored.
        ConsultRecordMongoVo consultRecordMongoVo = (ConsultRecordMongoVo)sendMsgEvent.getSource();
        // Keeps one last-message row per order number: the first matching row is updated,
        // otherwise a new row is inserted.
        HyGraphicLastmsgExample query = new HyGraphicLastmsgExample();
        query.createCriteria().andOrderidEqualTo(consultRecordMongoVo.getOrderno());
        List<HyGraphicLastmsg> list = hyGraphicLastmsgMapper.selectByExample(query);
        HyGraphicLastmsg hyGraphicLastmsg = null;
        // A null or empty result leads to an insert. If several rows share the order number, only
        // the first returned is changed.
        if(list!=null && list.size()>0){
            hyGraphicLastmsg = list.get(0);
            // The selective update changes only sender, message and last time; other stored
            // columns keep their values.
            hyGraphicLastmsg.setSenduserid(consultRecordMongoVo.getSenderId());
            hyGraphicLastmsg.setMessage(consultRecordMongoVo.getMessage());
            // The stored time is when this listener handles the event, not a time carried by the
            // record.
            hyGraphicLastmsg.setLasttime(new Date());
            hyGraphicLastmsgMapper.updateByPrimaryKeySelective(hyGraphicLastmsg);
        }else{
            // New rows get a generated id, the creation date, the order number and delFlag "0".
            hyGraphicLastmsg = new HyGraphicLastmsg();
            hyGraphicLastmsg.setId(IdGen.vestaId());
            hyGraphicLastmsg.setCreateDate(new Date());
            hyGraphicLastmsg.setOrderid(consultRecordMongoVo.getOrderno());
            hyGraphicLastmsg.setMessage(consultRecordMongoVo.getMessage());
            hyGraphicLastmsg.setLasttime(new Date());
            hyGraphicLastmsg.setSenduserid(consultRecordMongoVo.getSenderId());
            hyGraphicLastmsg.setDelFlag("0");
            hyGraphicLastmsgMapper.insertSelective(hyGraphicLastmsg);
        }
    }
}
