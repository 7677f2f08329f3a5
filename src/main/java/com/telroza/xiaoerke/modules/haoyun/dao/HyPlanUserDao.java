/*
 * Maps HyPlanUser rows through MyBatis by key or by HyPlanUserExample criteria, and returns the
 * sys module's User entities for a plan id.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyPlanUser;
import com.telroza.xiaoerke.modules.haoyun.example.HyPlanUserExample;
import com.telroza.xiaoerke.modules.sys.entity.User;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisDao
public interface HyPlanUserDao {
    int countByExample(HyPlanUserExample example);

    int deleteByExample(HyPlanUserExample example);

    int deleteByPrimaryKey(String id);

    int insert(HyPlanUser record);

    int insertSelective(HyPlanUser record);

    List<HyPlanUser> selectByExample(HyPlanUserExample example);

    HyPlanUser selectByPrimaryKey(String id);

    int updateByExampleSelective(@Param("record") HyPlanUser record, @Param("example") HyPlanUserExample example);

    int updateByExample(@Param("record") HyPlanUser record, @Param("example") HyPlanUserExample example);

    int updateByPrimaryKeySelective(HyPlanUser record);

    int updateByPrimaryKey(HyPlanUser record);
    
    /**
     * Returns User objects rather than HyPlanUser. With one unannotated String argument, MyBatis
     * binds plan_id whatever name the SQL gives it, and no match gives an empty list.
     */
    List<User> queryUserListByPlanId(String plan_id);
}
