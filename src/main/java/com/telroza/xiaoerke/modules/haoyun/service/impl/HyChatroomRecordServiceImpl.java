/*
 * Stores and reads chat room records through HyChatroomRecordDao: a single insert, a paged query
 * that passes the caller's Page straight to the DAO, and a time-based query that swaps each
 * record's sender for a photo URL. The time-based query returns the list together with the
 * timestamp the next fetch should use. The injected DAO is the only state.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.modules.haoyun.beans.ChatRecordPage;
import com.telroza.xiaoerke.modules.haoyun.beans.HyChatroomRecordCondition;
import com.telroza.xiaoerke.modules.haoyun.dao.HyChatroomRecordDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyChatroomRecord;
import com.telroza.xiaoerke.modules.haoyun.service.HyChatroomRecordService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HyChatroomRecordServiceImpl implements HyChatroomRecordService {


    @Autowired
    HyChatroomRecordDao hyChatroomRecordDao;

    /**
     * A null record returns null and the DAO is not called; otherwise the caller gets back the
     * same instance it passed in.
     */
    @Override
    public HyChatroomRecord insert(HyChatroomRecord order) {
        if (order == null) {
            return null;
        }
        hyChatroomRecordDao.insert(order);
        return order;
    }

    public Page<HyChatroomRecord> findChatroomRecordByPage(Page<HyChatroomRecord> page, HyChatroomRecordCondition condition) {
        // The page and condition go to the DAO unchanged, and the result is cast to the record
        // type.
        Page<HyChatroomRecord> chatroomRecordByPage =(Page<HyChatroomRecord>) hyChatroomRecordDao.findChatroomRecordByPage(page,condition);

        return chatroomRecordByPage;
    }

    public ChatRecordPage findChatroomRecordByTime(HyChatroomRecordCondition condition) {
        List<HyChatroomRecord> chatroomRecordByTime =hyChatroomRecordDao.findChatroomRecordByTime(condition);
        for(HyChatroomRecord vo:chatroomRecordByTime) {
            // A record with a sender gets the sender's full photo URL copied into userPhone when a
            // photo is set, and the sender is then cleared so it is not returned; a record without
            // a sender is left as is.
            if (vo.getFromUser() != null) {
                if (vo.getFromUser().getPhoto() != null) {
                    vo.setUserPhone(vo.getFromUser().getFullPhoto());
                }
                vo.setFromUser(null);
            }
        }
        ChatRecordPage chatRecordPage=new ChatRecordPage();
        // An empty result leaves both list and nextTimestamp unset on the returned page.
        if(chatroomRecordByTime!=null && chatroomRecordByTime.size()>0){
            chatRecordPage.setList(chatroomRecordByTime);
            // The last record in the DAO's order supplies the value, in milliseconds; a last
            // message at 1000 ms gives 1000.
            chatRecordPage.setNextTimestamp(chatroomRecordByTime.get(chatroomRecordByTime.size()-1).getMsgTimestamp().getTime());
        }

        return chatRecordPage;
    }
}
