/*
 * Declares the MyBatis mapper contract for WechatQrcodeForever rows. Each method is bound by name
 * to a mapped SQL statement, and the int results are the row counts that MyBatis reports for
 * count, insert, update and delete statements.
 */
package com.telroza.xiaoerke.wechat.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.wechat.entity.WechatQrcodeForever;
import com.telroza.xiaoerke.wechat.example.WechatQrcodeForeverExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisDao
public interface WechatQrcodeForeverDao {
    int countByExample(WechatQrcodeForeverExample example);

    int deleteByExample(WechatQrcodeForeverExample example);

    int deleteByPrimaryKey(Long id);

    int insert(WechatQrcodeForever record);

    int insertSelective(WechatQrcodeForever record);

    List<WechatQrcodeForever> selectByExample(WechatQrcodeForeverExample example);

    WechatQrcodeForever selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") WechatQrcodeForever record, @Param("example") WechatQrcodeForeverExample example);

    int updateByExample(@Param("record") WechatQrcodeForever record, @Param("example") WechatQrcodeForeverExample example);

    int updateByPrimaryKeySelective(WechatQrcodeForever record);

    int updateByPrimaryKey(WechatQrcodeForever record);
}
