/*
 * Exposes MyBatis operations on SysPersonalHistory records, which are selected, counted, deleted
 * or updated either by SysPersonalHistoryExample criteria or by a String id.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.entity.SysPersonalHistory;
import com.telroza.xiaoerke.modules.haoyun.example.SysPersonalHistoryExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisDao
public interface SysPersonalHistoryDao {
    int countByExample(SysPersonalHistoryExample example);

    int deleteByExample(SysPersonalHistoryExample example);

    /**
     * The int is the affected row count that MyBatis reports, so 0 means no row had this id.
     */
    int deleteByPrimaryKey(String id);

    int insert(SysPersonalHistory record);

    int insertSelective(SysPersonalHistory record);

    List<SysPersonalHistory> selectByExample(SysPersonalHistoryExample example);

    SysPersonalHistory selectByPrimaryKey(String id);

    int updateByExampleSelective(@Param("record") SysPersonalHistory record, @Param("example") SysPersonalHistoryExample example);

    int updateByExample(@Param("record") SysPersonalHistory record, @Param("example") SysPersonalHistoryExample example);

    int updateByPrimaryKeySelective(SysPersonalHistory record);

    int updateByPrimaryKey(SysPersonalHistory record);
}
