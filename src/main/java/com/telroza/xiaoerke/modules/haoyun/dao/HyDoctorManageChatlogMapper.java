/*
 * Mapper for the doctor's health-management chat log: single rows by id, lists by example in two
 * variants, and a paged conversation list filtered by an SpMessageQuery.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.beans.ManageChatList;
import com.telroza.xiaoerke.modules.haoyun.beans.SpMessageQuery;
import com.telroza.xiaoerke.modules.haoyun.entity.HyDoctorManageChatlog;
import com.telroza.xiaoerke.modules.haoyun.example.HyDoctorManageChatlogExample;

import java.util.List;

@MyBatisDao
public interface HyDoctorManageChatlogMapper {

    int insertSelective(HyDoctorManageChatlog record);

    /**
     * Empty list, not null, when nothing matches.
     */
    List<HyDoctorManageChatlog> selectByExample(HyDoctorManageChatlogExample example);

    List<HyDoctorManageChatlog> selectByExampleWithBLOBs(HyDoctorManageChatlogExample example);

    /**
     * Null when no entry has this id.
     */
    HyDoctorManageChatlog selectByPrimaryKey(String id);

    /**
     * Affected row count; 0 when the id is absent.
     */
    int updateByPrimaryKeySelective(HyDoctorManageChatlog record);

    /** 医生的健康管理会话列表 */
    Page<ManageChatList> findChatLogList(Page<ManageChatList> page, SpMessageQuery spMessageQuery);
}
