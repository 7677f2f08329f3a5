/*
 * Maps HyScheme rows through MyBatis by key or by HySchemeExample criteria.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyScheme;
import com.telroza.xiaoerke.modules.haoyun.example.HySchemeExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisDao
public interface HySchemeDao {
    int countByExample(HySchemeExample example);

    int deleteByExample(HySchemeExample example);

    int deleteByPrimaryKey(String id);

    int insert(HyScheme record);

    int insertSelective(HyScheme record);

    List<HyScheme> selectByExample(HySchemeExample example);

    /**
     * selectById and selectByPrimaryKey take the same String and return one HyScheme, yet they are
     * separate mapped statements. What each one selects therefore depends on its own mapping, and
     * either gives null when no row is found.
     */
    HyScheme selectById(String id);

    HyScheme selectByPrimaryKey(String id);

    int updateByExampleSelective(@Param("record") HyScheme record, @Param("example") HySchemeExample example);

    int updateByExample(@Param("record") HyScheme record, @Param("example") HySchemeExample example);

    int updateByPrimaryKeySelective(HyScheme record);

    int updateByPrimaryKey(HyScheme record);
}
