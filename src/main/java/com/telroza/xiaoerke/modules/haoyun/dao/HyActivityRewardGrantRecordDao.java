/*
 * MyBatis mapper bound to mapped statements of the same names; the int results are affected row
 * counts, and a record is reached by id or by an example filter.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyActivityRewardGrantRecord;
import com.telroza.xiaoerke.modules.haoyun.example.HyActivityRewardGrantRecordExample;

import java.util.List;

@MyBatisDao
public interface HyActivityRewardGrantRecordDao {

    int insertSelective(HyActivityRewardGrantRecord record);

    List<HyActivityRewardGrantRecord> selectByExample(HyActivityRewardGrantRecordExample example);

    /**
     * Returns null when no row has this id.
     */
    HyActivityRewardGrantRecord selectByPrimaryKey(String id);

    int updateByPrimaryKeySelective(HyActivityRewardGrantRecord record);
}
