/*
 * Persists KjInvitation rows through KjInvitationExample criteria or the String id, covering
 * count, insert, select, update and delete, and the update and delete calls return how many rows
 * they touched.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.entity.KjInvitation;
import com.telroza.xiaoerke.modules.haoyun.example.KjInvitationExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisDao
public interface KjInvitationDao {
    int countByExample(KjInvitationExample example);

    int deleteByExample(KjInvitationExample example);

    int deleteByPrimaryKey(String id);

    int insert(KjInvitation record);

    int insertSelective(KjInvitation record);

    List<KjInvitation> selectByExample(KjInvitationExample example);

    KjInvitation selectByPrimaryKey(String id);

    int updateByExampleSelective(@Param("record") KjInvitation record, @Param("example") KjInvitationExample example);

    int updateByExample(@Param("record") KjInvitation record, @Param("example") KjInvitationExample example);

    int updateByPrimaryKeySelective(KjInvitation record);

    int updateByPrimaryKey(KjInvitation record);
}
