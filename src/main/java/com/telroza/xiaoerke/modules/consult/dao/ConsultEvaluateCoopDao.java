/*
 * Declares MyBatis mapper calls that save and search ConsultEvaluateCoopVo records.
 */
package com.telroza.xiaoerke.modules.consult.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.consult.entity.ConsultEvaluateCoopVo;

import java.util.List;

@MyBatisDao
public interface ConsultEvaluateCoopDao {

    /**
     * Takes one ConsultEvaluateCoopVo, named list here, and returns the affected row count.
     */
    int saveConsultEvaluateCoops(ConsultEvaluateCoopVo list);

    List<ConsultEvaluateCoopVo> findConsultEvaluateCoops(ConsultEvaluateCoopVo consultEvaluateCoopVo);
}
