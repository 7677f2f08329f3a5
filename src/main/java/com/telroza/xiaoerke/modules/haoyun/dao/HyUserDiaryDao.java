/*
 * Maps parent diary records to and from the database through MyBatis: create, read, update and
 * delete by primary key or by a criteria object, plus weight and per-month queries and paged reads
 * of a view object. Each method is bound to the mapped statement with the same name, so this
 * interface holds no SQL and renaming a method breaks that link. Writes return the affected row
 * count.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.beans.CountWeightDayVo;
import com.telroza.xiaoerke.modules.haoyun.beans.HyUserDiaryVo;
import com.telroza.xiaoerke.modules.haoyun.beans.MonthlyCountVo;
import com.telroza.xiaoerke.modules.haoyun.entity.HyUserDiary;
import com.telroza.xiaoerke.modules.haoyun.example.HyUserDiaryExample;
import com.telroza.xiaoerke.modules.sys.entity.User;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 家长日记
 */
@MyBatisDao
public interface HyUserDiaryDao {
    int countByExample(HyUserDiaryExample example);

    int deleteByExample(HyUserDiaryExample example);

    int deleteByPrimaryKey(String id);

    int insert(HyUserDiary record);

    int insertSelective(HyUserDiary record);

    /**
     * A separate mapped statement from selectByExample below, though both take the same criteria
     * object; a change to one does not reach the other.
     */
    List<HyUserDiary> selectByExampleWithBLOBs(HyUserDiaryExample example);

    List<HyUserDiary> selectByExample(HyUserDiaryExample example);

    List<CountWeightDayVo> queryBetweenSect(@Param("userId") String userId, @Param("dyear") String dyear, @Param("dmonth") String dmonth);

    List<MonthlyCountVo> countYearMonths(String userId);

    /**
     * With a single-object return, MyBatis yields null when no row matches and throws when more
     * than one row comes back.
     */
    CountWeightDayVo queryLatelyWeigh(String userId);

    HyUserDiary selectByPrimaryKey(String id);

    int updateByExampleSelective(@Param("record") HyUserDiary record, @Param("example") HyUserDiaryExample example);

    int updateByExampleWithBLOBs(@Param("record") HyUserDiary record, @Param("example") HyUserDiaryExample example);

    int updateByExample(@Param("record") HyUserDiary record, @Param("example") HyUserDiaryExample example);

    int updateByPrimaryKeySelective(HyUserDiary record);

    int updateByPrimaryKeyWithBLOBs(HyUserDiary record);

    int updateByPrimaryKey(HyUserDiary record);

    int updateUserWeight(User hyUser);

    /**
     * The criteria object is bound under the name eDiary, so the statement must refer to it by
     * that name.
     */
    Page<HyUserDiaryVo> selectVoByPage(Page<HyUserDiaryVo> page, @Param("eDiary")HyUserDiaryExample example);
    HyUserDiaryVo selectVoById(String id);
}
