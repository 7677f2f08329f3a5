/*
 * Reads and writes a user's schedule entries, listing them inside a date range or fetching,
 * updating or inserting one entry at a time.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyUserSchedule;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 每月安排Dao
 */
@MyBatisDao
public interface HyUserScheduleDao {

    List<HyUserSchedule> queryUserScheduleList(@Param("startTime") Date startTime , @Param("endTime") Date endTime , @Param("userId") String userId);

    HyUserSchedule queryUserScheduleById(String id);

    int updateUserSchedule(HyUserSchedule hyUserSchedule);
    int insertUserSchedule(HyUserSchedule hyUserSchedule);
}
