/*
 * Gives MyBatis access to HyInspect rows: count, select, insert, update and delete, either by
 * String primary key or by HyInspectExample criteria.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyInspect;
import com.telroza.xiaoerke.modules.haoyun.example.HyInspectExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisDao
public interface HyInspectDao {
    int countByExample(HyInspectExample example);

    int deleteByExample(HyInspectExample example);

    /**
     * Like the other write methods, it returns the number of rows the statement affected, so 0
     * means no row had this id.
     */
    int deleteByPrimaryKey(String id);

    int insert(HyInspect record);

    int insertSelective(HyInspect record);

    List<HyInspect> selectByExample(HyInspectExample example);

    HyInspect selectByPrimaryKey(String id);

    int updateByExampleSelective(@Param("record") HyInspect record, @Param("example") HyInspectExample example);

    int updateByExample(@Param("record") HyInspect record, @Param("example") HyInspectExample example);

    int updateByPrimaryKeySelective(HyInspect record);

    int updateByPrimaryKey(HyInspect record);
}
