/*
 * Gives KjBargain its basic persistence: rows are counted, listed, inserted, updated or deleted
 * either through a KjBargainExample filter or through the String primary key.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.entity.KjBargain;
import com.telroza.xiaoerke.modules.haoyun.example.KjBargainExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisDao
public interface KjBargainDao {
    int countByExample(KjBargainExample example);

    int deleteByExample(KjBargainExample example);

    int deleteByPrimaryKey(String id);

    int insert(KjBargain record);

    int insertSelective(KjBargain record);

    List<KjBargain> selectByExample(KjBargainExample example);

    KjBargain selectByPrimaryKey(String id);

    int updateByExampleSelective(@Param("record") KjBargain record, @Param("example") KjBargainExample example);

    int updateByExample(@Param("record") KjBargain record, @Param("example") KjBargainExample example);

    int updateByPrimaryKeySelective(KjBargain record);

    int updateByPrimaryKey(KjBargain record);
}
