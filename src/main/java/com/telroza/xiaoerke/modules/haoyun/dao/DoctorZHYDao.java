/*
 * Declares the MyBatis mapper for DoctorZHY rows, with no SQL of its own, so each method needs a
 * mapped statement with the same id. Callers either build a DoctorZHYExample to count, select,
 * delete or update every matching row, or address a single row by its String id. Write methods
 * return an int count from MyBatis.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.entity.DoctorZHY;
import com.telroza.xiaoerke.modules.haoyun.example.DoctorZHYExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisDao
public interface DoctorZHYDao {
    int countByExample(DoctorZHYExample example);

    int deleteByExample(DoctorZHYExample example);

    int deleteByPrimaryKey(String id);

    int insert(DoctorZHY record);

    int insertSelective(DoctorZHY record);

    List<DoctorZHY> selectByExample(DoctorZHYExample example);

    /**
     * The Page is both argument and return value. Paging settings go in with the first argument,
     * the DoctorZHY carries the filter values, and what comes back filled depends on the mapped
     * statement and the Page class.
     */
    Page<DoctorZHY> selectPage(Page<DoctorZHY> doctorZHYPage,DoctorZHY doctorZHY);

    DoctorZHY selectByPrimaryKey(String id);

    int updateByExampleSelective(@Param("record") DoctorZHY record, @Param("example") DoctorZHYExample example);

    int updateByExample(@Param("record") DoctorZHY record, @Param("example") DoctorZHYExample example);

    int updateByPrimaryKeySelective(DoctorZHY record);

    int updateByPrimaryKey(DoctorZHY record);
}
