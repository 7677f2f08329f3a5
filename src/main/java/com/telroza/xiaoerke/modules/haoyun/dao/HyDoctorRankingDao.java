/*
 * Two parameterless queries each compute a full ranking list, and findDoctorRankingById returns
 * one row, or null when no row matches.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.entity.DoctorRanking;

import java.util.List;

@MyBatisDao
public interface HyDoctorRankingDao {

    /** 图文问诊得分统计 */
    List<DoctorRanking> findGraphicRankingList();

    /** 预约订单得分统计 */
    List<DoctorRanking> findOrderRankingList();

    DoctorRanking findDoctorRankingById(String id);
}
