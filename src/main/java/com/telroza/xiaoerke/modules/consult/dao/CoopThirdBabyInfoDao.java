/*
 * Declares MyBatis mapper calls that add CoopThirdBabyInfoVo records and list the ones that match
 * a CoopThirdBabyInfoVo passed as the filter.
 */
package com.telroza.xiaoerke.modules.consult.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.consult.entity.CoopThirdBabyInfoVo;

import java.util.List;

@MyBatisDao
public interface CoopThirdBabyInfoDao {
    public int addCoopThirdBabyInfo(CoopThirdBabyInfoVo coopThirdBabyInfoVo);
    public List<CoopThirdBabyInfoVo> findCoopThirdBabyInfo(CoopThirdBabyInfoVo coopThirdBabyInfoVo);
}
