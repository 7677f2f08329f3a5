/*
 * Declares the MyBatis mapper for HyProjectHistory rows. It offers id-based writes and reads and a
 * condition list query, plus two extra reads: a page filtered by a HyProjectHistory entity and an
 * unfiltered list.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.beans.HyProjectHistoryCondition;
import com.telroza.xiaoerke.modules.haoyun.entity.HyProjectHistory;

import java.util.List;

@MyBatisDao
public interface HyProjectHistoryDao {

    int deleteByPrimaryKey(String id);

    int insert(HyProjectHistory hyProjectHistory);

    int insertSelective(HyProjectHistory hyProjectHistory);

    HyProjectHistory selectByPrimaryKey(String id);

    List<HyProjectHistory> selectListByCondition(HyProjectHistoryCondition hyProjectHistoryCondition);

    int updateByPrimaryKeySelective(HyProjectHistory hyProjectHistory);

    int updateByPrimaryKey(HyProjectHistory hyProjectHistory);

    /**
     * The entity carries the filter fields and the Page is returned filled; which fields are
     * applied is decided by the mapped SQL.
     */
    Page<HyProjectHistory> findAppVersionByProjectCodeOrByUploadTime(Page<HyProjectHistory> hyProjectHistoryPage, HyProjectHistory hyProjectHistory);


    /**
     * Takes no argument, so its result depends only on the mapped SQL.
     */
    List<HyProjectHistory> findProjectCode();
}
