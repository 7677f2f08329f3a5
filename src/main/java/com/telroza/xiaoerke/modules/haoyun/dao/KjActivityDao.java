/*
 * Maps KjActivity rows for count, insert, read, update and delete, addressed by String id or by
 * the criteria in a KjActivityExample, and each int result is the number of rows affected or
 * counted.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.entity.KjActivity;
import com.telroza.xiaoerke.modules.haoyun.example.KjActivityExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisDao
public interface KjActivityDao {
    int countByExample(KjActivityExample example);

    int deleteByExample(KjActivityExample example);

    int deleteByPrimaryKey(String id);

    int insert(KjActivity record);

    int insertSelective(KjActivity record);

    List<KjActivity> selectByExample(KjActivityExample example);

    /**
     * Returns null when no row carries the id, and MyBatis throws if the statement yields more
     * than one.
     */
    KjActivity selectByPrimaryKey(String id);

    int updateByExampleSelective(@Param("record") KjActivity record, @Param("example") KjActivityExample example);

    int updateByExample(@Param("record") KjActivity record, @Param("example") KjActivityExample example);

    int updateByPrimaryKeySelective(KjActivity record);

    int updateByPrimaryKey(KjActivity record);
}
