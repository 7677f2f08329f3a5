/*
 * Declares MyBatis mapper calls that create, query, update and delete BabyCoinRecordVo records,
 * each tied by method name to a mapped SQL statement.
 */
package com.telroza.xiaoerke.modules.consult.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.consult.entity.BabyCoinRecordVo;

import java.util.List;

import org.springframework.stereotype.Repository;

@MyBatisDao
@Repository
public interface BabyCoinRecordDao {
    /**
     * The int results of insert, update and delete calls are affected row counts.
     */
    int deleteByPrimaryKey(Integer id);

    int insert(BabyCoinRecordVo babyCoinRecordVo);

    int insertSelective(BabyCoinRecordVo babyCoinRecordVo);


    /**
     * Takes a BabyCoinRecordVo as the match criteria.
     */
    List<BabyCoinRecordVo> selectByBabyCoinRecordVo(BabyCoinRecordVo babyCoinRecordVo);

    int updateByPrimaryKeySelective(BabyCoinRecordVo babyCoinRecordVo);

    int updateByPrimaryKey(BabyCoinRecordVo babyCoinRecordVo);
}
