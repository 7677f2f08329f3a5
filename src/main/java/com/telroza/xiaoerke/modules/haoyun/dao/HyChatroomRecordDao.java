/*
 * Declares the MyBatis mapper for HyChatroomRecord rows, which can only be inserted and read,
 * never updated or deleted here. Reads take a HyChatroomRecordCondition either through a Page or
 * as an unpaged list.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.beans.HyChatroomRecordCondition;
import com.telroza.xiaoerke.modules.haoyun.entity.HyChatroomRecord;

import java.util.List;

@MyBatisDao
public interface HyChatroomRecordDao {

    int insert(HyChatroomRecord hyChatroomRecord);

    /**
     * The Page is passed in and returned, with the condition supplying the filters.
     */
    Page<HyChatroomRecord> findChatroomRecordByPage(Page<HyChatroomRecord> chatroomRecordByPage,HyChatroomRecordCondition hyChatroomRecordCondition);

    /**
     * Unpaged, so every record the condition's time criteria match is loaded at once.
     */
    List<HyChatroomRecord> findChatroomRecordByTime(HyChatroomRecordCondition hyChatroomRecordCondition);


}
