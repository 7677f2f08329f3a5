/*
 * Provides a MyBatis mapper for doctor records. It offers lookups by user id or id, list and paged
 * searches that take a DoctorVo as the filter, minimum prices, an insert and a partial update. The
 * paged methods pass the Page under the name page and the filter under d, and the mapped
 * statements refer to those names, so renaming either breaks the binding.
 */
package com.telroza.xiaoerke.modules.sys.dao;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import org.apache.ibatis.annotations.Param;
import com.telroza.xiaoerke.modules.sys.beans.DoctorVoBeans;
import com.telroza.xiaoerke.modules.sys.entity.DoctorDetailInfoVo;
import com.telroza.xiaoerke.modules.sys.entity.DoctorVo;

import java.util.List;

/**
 * 医生DAO接口，表 sys_doctor
 */
@MyBatisDao
public interface DoctorDao {

    /**
     * 按医生的用户id查询
     */
    DoctorDetailInfoVo findDoctorByUserId(String sysUserId);

    /**
     * 按 id、sysUserId（医生的用户id）、relationType 查询医生详情
     */
    List<DoctorVo> findDoctorDetailInfo(DoctorVo doctorVo);

    /**
     * 开通问医生的医生详情；未开通时为 null
     */
    DoctorVo findAskDoctorDetailById(String id);

    /**
     * 问医生列表；sysUserId 为当前患者，用于带出与该患者的订单
     */
    Page<DoctorVoBeans> findAskDoctorList(@Param("page") Page<DoctorVoBeans> page, @Param("d") DoctorVo doctorVo);

    /**
     * 推荐的问医生
     */
    List<DoctorVoBeans> findTuijianAskDoctorList(DoctorVo doctorVo);

    /**
     * Runs a paged search by doctor name or hospital name, taking its filter from the DoctorVo
     * bound as d.
     */
    Page<DoctorVo> findDoctorByNameOrByHospitalNamePage(@Param("page") Page<DoctorVo> page, @Param("d") DoctorVo doctorVo);

    /**
     * 开通病程管理的医生，name 为模糊查询条件
     */
    Page<DoctorVo> queryManageDoctor(@Param("page") Page<DoctorVo> page, @Param("d") DoctorVo doctorVo);

    /**
     * 医生的最低服务价格
     */
    Float findMinPrice(String doctorId);

    /**
     * 医生的最低手术价格
     */
    Float findMinOperationPrice(String doctorId);

    /**
     * Returns the number of rows inserted, as MyBatis does for insert statements.
     */
    int insert(DoctorVo doctorVo);

    /**
     * 按 sysUserId 更新不为 null 的字段
     */
    int updateBySysUserId(DoctorVo doctorVo);
}
