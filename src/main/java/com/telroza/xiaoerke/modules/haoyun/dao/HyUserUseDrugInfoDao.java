/*
 * Maps a user's drug-use records for MyBatis: example-driven and primary-key reads and writes,
 * plus two paged reads that share one criteria object. One page returns full view objects, the
 * other returns only name strings.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.beans.HyUserUseDrugInfoVo;
import com.telroza.xiaoerke.modules.haoyun.entity.HyUserUseDrugInfo;
import com.telroza.xiaoerke.modules.haoyun.example.HyUserUseDrugInfoExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisDao
public interface HyUserUseDrugInfoDao {
    int countByExample(HyUserUseDrugInfoExample example);

    int deleteByExample(HyUserUseDrugInfoExample example);

    int deleteByPrimaryKey(String id);

    int insert(HyUserUseDrugInfo record);

    int insertSelective(HyUserUseDrugInfo record);

    List<HyUserUseDrugInfo> selectByExample(HyUserUseDrugInfoExample example);

    HyUserUseDrugInfo selectByPrimaryKey(String id);

    int updateByExampleSelective(@Param("record") HyUserUseDrugInfo record, @Param("example") HyUserUseDrugInfoExample example);

    int updateByExample(@Param("record") HyUserUseDrugInfo record, @Param("example") HyUserUseDrugInfoExample example);

    int updateByPrimaryKeySelective(HyUserUseDrugInfo record);

    int updateByPrimaryKey(HyUserUseDrugInfo record);

    /**
     * The criteria object is bound as eUseDrug, so the statement refers to it by that name.
     */
    Page<HyUserUseDrugInfoVo> selectVoByPage(Page<HyUserUseDrugInfoVo> page, @Param("eUseDrug")HyUserUseDrugInfoExample example);

    /**
     * Uses the same eUseDrug binding as selectVoByPage, so one criteria object can drive both
     * pages, with this one holding only strings.
     */
    Page<String> selectNameByPage(Page<String> page, @Param("eUseDrug")HyUserUseDrugInfoExample example);
}
