/*
 * Holds KjBargainLog persistence: the usual count, insert, select, update and delete calls keyed
 * by String id or by a KjBargainLogExample. It also adds selectByInvitationId, which takes a
 * KjBargainLogExample and returns a list of the same type rather than KjBargainLog entities.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.entity.KjBargainLog;
import com.telroza.xiaoerke.modules.haoyun.example.KjBargainLogExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisDao
public interface KjBargainLogDao {
    int countByExample(KjBargainLogExample example);

    int deleteByExample(KjBargainLogExample example);

    int deleteByPrimaryKey(String id);

    int insert(KjBargainLog record);

    int insertSelective(KjBargainLog record);

    /**
     * An empty list, not null, comes back when the example matches no row.
     */
    List<KjBargainLog> selectByExample(KjBargainLogExample example);

    KjBargainLog selectByPrimaryKey(String id);

    int updateByExampleSelective(@Param("record") KjBargainLog record, @Param("example") KjBargainLogExample example);

    int updateByExample(@Param("record") KjBargainLog record, @Param("example") KjBargainLogExample example);

    int updateByPrimaryKeySelective(KjBargainLog record);

    int updateByPrimaryKey(KjBargainLog record);

    /**
     * 根据所有的助力  查本人助力的 列表
     * @param record
     * @return
     */
    List<KjBargainLogExample> selectByInvitationId(KjBargainLogExample record);
}
