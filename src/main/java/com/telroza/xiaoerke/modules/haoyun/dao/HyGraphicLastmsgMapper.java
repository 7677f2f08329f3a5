/*
 * Maps HyGraphicLastmsg rows through MyBatis by String key or by HyGraphicLastmsgExample criteria.
 * Select and update come in plain and WithBLOBs forms that are separate mapped statements, so a
 * caller gets the columns named by the statement it picks.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyGraphicLastmsg;
import com.telroza.xiaoerke.modules.haoyun.entity.HyGraphicLastmsgExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisDao
public interface HyGraphicLastmsgMapper {
    int countByExample(HyGraphicLastmsgExample example);

    int deleteByExample(HyGraphicLastmsgExample example);

    int deleteByPrimaryKey(String id);

    int insert(HyGraphicLastmsg record);

    int insertSelective(HyGraphicLastmsg record);

    List<HyGraphicLastmsg> selectByExampleWithBLOBs(HyGraphicLastmsgExample example);

    List<HyGraphicLastmsg> selectByExample(HyGraphicLastmsgExample example);

    HyGraphicLastmsg selectByPrimaryKey(String id);

    int updateByExampleSelective(@Param("record") HyGraphicLastmsg record, @Param("example") HyGraphicLastmsgExample example);

    int updateByExampleWithBLOBs(@Param("record") HyGraphicLastmsg record, @Param("example") HyGraphicLastmsgExample example);

    int updateByExample(@Param("record") HyGraphicLastmsg record, @Param("example") HyGraphicLastmsgExample example);

    int updateByPrimaryKeySelective(HyGraphicLastmsg record);

    int updateByPrimaryKeyWithBLOBs(HyGraphicLastmsg record);

    int updateByPrimaryKey(HyGraphicLastmsg record);
}
