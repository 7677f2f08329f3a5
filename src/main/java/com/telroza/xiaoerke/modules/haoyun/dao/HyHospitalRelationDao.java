package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyHospitalRelation;
import com.telroza.xiaoerke.modules.sys.entity.HospitalVo;

import java.util.List;

@MyBatisDao
public interface HyHospitalRelationDao {
    /**
     * 根据主键删除记录
     * @param id
     * @return 影响的行数
     */
    int deleteByPrimaryKey(String id);

    /**
     * 根据主表实体参数插入记录，如果参数字段为空的话，对应的默认值在表字段也为空
     * @param hospitalRelation
     * @return 影响的行数
     */
    int insert(HyHospitalRelation hospitalRelation);

    /**
     * 根据主表实体参数插入记录，如果参数字段为空的话，对应的默认值在表字段也为默认值
     * @param hospitalRelation
     * @return 影响的行数
     */
    int insertSelective(HyHospitalRelation hospitalRelation);

    /**
     * 根据主键得到一条记录
     * @param id
     * @return 结果集
     */
    HyHospitalRelation selectByPrimaryKey(String id);

    /**
     * 根据主表实体参数更新记录，如果参数某个字段为空，则更新后数据库对应字段还是原来的值
     * @param hyHospitalRelation
     * @return 影响的行数
     */
    int updateByPrimaryKeySelective(HyHospitalRelation hyHospitalRelation);

    /**
     * 根据主表实体参数更新记录，如果参数某个字段为空，则更新后数据库对应字段也为空
     * @param hospitalRelation
     * @return 影响的行数
     */
    int updateByPrimaryKey(HyHospitalRelation hospitalRelation);

    /**
     * Returns one relation. More than one match for the sub-hospital id makes MyBatis throw
     * TooManyResultsException.
     */
    HyHospitalRelation selectBySubHospitalId(String id);


    /**
     * Maps rows to HospitalVo from the sys module rather than to HyHospitalRelation.
     */
    List<HospitalVo> selectHospitalListBySubHospitalId(String subHospitalId);

}
