/*
 * Maps HyHdYudengji rows through MyBatis by key or by HyHdYudengjiExample criteria, and adds
 * checkoutRewardList, which takes and returns the shared Page type.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyHdYudengji;
import com.telroza.xiaoerke.modules.haoyun.example.HyHdYudengjiExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisDao
public interface HyHdYudengjiMapper {
    int countByExample(HyHdYudengjiExample example);

    int deleteByExample(HyHdYudengjiExample example);

    int deleteByPrimaryKey(String id);

    int insert(HyHdYudengji record);

    int insertSelective(HyHdYudengji record);

    List<HyHdYudengji> selectByExample(HyHdYudengjiExample example);

    HyHdYudengji selectByPrimaryKey(String id);

    int updateByExampleSelective(@Param("record") HyHdYudengji record, @Param("example") HyHdYudengjiExample example);

    int updateByExample(@Param("record") HyHdYudengji record, @Param("example") HyHdYudengjiExample example);

    int updateByPrimaryKeySelective(HyHdYudengji record);

    int updateByPrimaryKey(HyHdYudengji record);

    Page<HyHdYudengji> checkoutRewardList(Page<HyHdYudengji> example);
}
