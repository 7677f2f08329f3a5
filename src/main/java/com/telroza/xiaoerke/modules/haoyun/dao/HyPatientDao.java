/*
 * Declares the MyBatis mapper for HyPatient rows. Rows are written and read by String id.
 * Condition reads use a HyPatientCondition, either as a plain list, as a list limited to valid
 * patients, or as a Page that is passed in and returned.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.beans.HyPatientCondition;
import com.telroza.xiaoerke.modules.haoyun.entity.HyPatient;

import java.util.List;

/**
 * The list query and the paged query share one condition type, so a new filter field should be
 * honoured in both mapped statements to keep the two views consistent.
 */
@MyBatisDao
public interface HyPatientDao {
   /**
    *根据主键删除就诊人信息
    */
    int deleteByPrimaryKey(String id);

    /**
     *插入新增的就诊人信息
     */
    int insert(HyPatient hyPatient);

    /**
     *插入非空的就诊人信息
     */
    int insertSelective(HyPatient hyPatient);

    /**
     * 根据主键查询就诊人信息
     */
    HyPatient selectByPrimaryKey(String id);

    /**
     * 根据条件查询就诊人列表
     */
    List<HyPatient> findListByCondition(HyPatientCondition hyPatientCondition);

    /**
     * 根据条件查询有效就诊人列表
     */
    List<HyPatient> findValidListByCondition(HyPatientCondition hyPatientCondition);

    /**
     *根据主键更新(非空)就诊人信息
     */
    int updateByPrimaryKeySelective(HyPatient hyPatient);

    /**
     *根据主键更新就诊人全部信息
     */
    int updateByPrimaryKey(HyPatient hyPatient);

    /**
     * 根据条件分页查询就诊人列表
     */
    Page<HyPatient> findPageByCondition(Page<HyPatient> hyPatientPage,HyPatientCondition hyPatientCondition);
}
