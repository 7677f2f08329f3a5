/*
 * Declares HyUserDiary access: example-based queries with and without BLOB columns, and save,
 * update and remove returning boolean. It also declares paged and single HyUserDiaryVo reads, and
 * weight and monthly counts per user id.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.modules.haoyun.beans.CountWeightDayVo;
import com.telroza.xiaoerke.modules.haoyun.beans.HyUserDiaryVo;
import com.telroza.xiaoerke.modules.haoyun.beans.MonthlyCountVo;
import com.telroza.xiaoerke.modules.haoyun.entity.HyUserDiary;
import com.telroza.xiaoerke.modules.haoyun.example.HyUserDiaryExample;
import com.telroza.xiaoerke.modules.sys.entity.User;

import java.util.List;

public interface HyUserDiaryService {

    /**
     * Takes the same example type as findByExample; pick this one only when the BLOB columns are
     * needed.
     */
    List<HyUserDiary> findByExampleWithBLOBs(HyUserDiaryExample example);

    List<HyUserDiary> findByExample(HyUserDiaryExample example);

    /**
     * Year and month arrive as Strings, not numbers.
     */
    List<CountWeightDayVo> queryBetweenSect(String userId, String dyear, String dmonth);

    CountWeightDayVo queryLatelyWeigh(String userId);

    boolean save(HyUserDiary record);

    boolean update(HyUserDiary record);

    /**
     * Takes a User rather than a diary record and returns a boolean.
     */
    boolean updateUserWeight(User user);

    boolean remove(String id);

    Page<HyUserDiaryVo> findVoByPage(Page<HyUserDiaryVo> hyUserDiaryVoPage, HyUserDiaryExample eDiary);

    HyUserDiaryVo findVoById(String id);

    List<MonthlyCountVo> countYearMonths(String userId);
}
