/*
 * Maps HyMessageTemplet rows through MyBatis: count, select, insert, update and delete, either by
 * String primary key or by HyMessageTempletExample criteria.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyMessageTemplet;
import com.telroza.xiaoerke.modules.haoyun.example.HyMessageTempletExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisDao
public interface HyMessageTempletDao {
    int countByExample(HyMessageTempletExample example);

    int deleteByExample(HyMessageTempletExample example);

    int deleteByPrimaryKey(String id);

    int insert(HyMessageTemplet record);

    int insertSelective(HyMessageTemplet record);

    List<HyMessageTemplet> selectByExample(HyMessageTempletExample example);

    /**
     * MyBatis yields null when no row has this id and throws if more than one row comes back.
     */
    HyMessageTemplet selectByPrimaryKey(String id);

    int updateByExampleSelective(@Param("record") HyMessageTemplet record, @Param("example") HyMessageTempletExample example);

    int updateByExample(@Param("record") HyMessageTemplet record, @Param("example") HyMessageTempletExample example);

    int updateByPrimaryKeySelective(HyMessageTemplet record);

    int updateByPrimaryKey(HyMessageTemplet record);
}
