/*
 * Spring application event whose source is a ConsultRecordMongoVo, so listeners can read that
 * record back through getSource.
 */
package com.telroza.xiaoerke.modules.consult.event;

import com.telroza.xiaoerke.modules.consult.entity.ConsultRecordMongoVo;

import org.springframework.context.ApplicationEvent;

public class SendMsgEvent extends ApplicationEvent {
    public SendMsgEvent(ConsultRecordMongoVo consultRecordMongoVo) {
        super(consultRecordMongoVo);
    }
}
