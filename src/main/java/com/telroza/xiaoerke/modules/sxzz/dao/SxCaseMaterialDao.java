/*
 * MyBatis mapper and Spring repository for SxCaseMaterial records. Reads go through a dedicated
 * SxCaseMaterialCondition object, while writes take the entity or its primary key.
 */
package com.telroza.xiaoerke.modules.sxzz.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.sxzz.beans.SxCaseMaterialCondition;
import com.telroza.xiaoerke.modules.sxzz.entity.SxCaseMaterial;

import java.util.List;

import org.springframework.stereotype.Repository;

@MyBatisDao
@Repository
public interface SxCaseMaterialDao {
    /**
     * Returns every match as a list, which is empty rather than null when nothing matches.
     */
    List<SxCaseMaterial> selectByCondition(SxCaseMaterialCondition condition);

    int insert(SxCaseMaterial record);

    int deleteByPrimaryKey(String id);

    int updateByPrimaryKeySelective(SxCaseMaterial record);
}
