/*
 * Maps parent cash withdrawal records for MyBatis. It has a paged read driven by a view object
 * used as the filter, plus the usual example-driven and primary-key reads and writes.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.beans.HyWithdrawCashVo;
import com.telroza.xiaoerke.modules.haoyun.entity.HyWithdrawCash;
import com.telroza.xiaoerke.modules.haoyun.example.HyWithdrawCashExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisDao
public interface HyWithdrawCashMapper {
    /**
     * 家长提现MAPPER接口
     *
     */

    /**
     * 家长提现列表信息查询并且用分页
     *
     */
    public Page<HyWithdrawCashVo> findPageByVo(Page<HyWithdrawCashVo> page,HyWithdrawCashVo hyWithdrawCashVo);

    /**
     * Counts the rows matching the criteria; the count comes back as an int.
     */
    int countByExample(HyWithdrawCashExample example);

    int deleteByExample(HyWithdrawCashExample example);

    /**
     * Returns 0 when no row has this id, since the result is the number of rows deleted.
     */
    int deleteByPrimaryKey(String id);

    int insert(HyWithdrawCash record);

    int insertSelective(HyWithdrawCash record);

    List<HyWithdrawCash> selectByExample(HyWithdrawCashExample example);

    HyWithdrawCash selectByPrimaryKey(String id);

    int updateByExampleSelective(@Param("record") HyWithdrawCash record, @Param("example") HyWithdrawCashExample example);

    int updateByExample(@Param("record") HyWithdrawCash record, @Param("example") HyWithdrawCashExample example);

    int updateByPrimaryKeySelective(HyWithdrawCash record);

    int updateByPrimaryKey(HyWithdrawCash record);
}
