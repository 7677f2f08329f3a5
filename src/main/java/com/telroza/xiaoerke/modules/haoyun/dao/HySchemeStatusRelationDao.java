/*
 * Maps HySchemeStatusRelation rows through MyBatis: count, select, insert, update and delete,
 * either by String primary key or by HySchemeStatusRelationExample criteria.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HySchemeStatusRelation;
import com.telroza.xiaoerke.modules.haoyun.example.HySchemeStatusRelationExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisDao
public interface HySchemeStatusRelationDao {
    int countByExample(HySchemeStatusRelationExample example);

    int deleteByExample(HySchemeStatusRelationExample example);

    /**
     * Returns the affected row count, so 0 means no row had this id rather than an error.
     */
    int deleteByPrimaryKey(String id);

    int insert(HySchemeStatusRelation record);

    int insertSelective(HySchemeStatusRelation record);

    List<HySchemeStatusRelation> selectByExample(HySchemeStatusRelationExample example);

    HySchemeStatusRelation selectByPrimaryKey(String id);

    int updateByExampleSelective(@Param("record") HySchemeStatusRelation record, @Param("example") HySchemeStatusRelationExample example);

    int updateByExample(@Param("record") HySchemeStatusRelation record, @Param("example") HySchemeStatusRelationExample example);

    int updateByPrimaryKeySelective(HySchemeStatusRelation record);

    int updateByPrimaryKey(HySchemeStatusRelation record);
}
