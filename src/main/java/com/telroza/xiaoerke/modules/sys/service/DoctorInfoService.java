/*
 * Contract for doctor lookups and updates, implemented by DoctorInfoServiceImpl over DoctorDao and
 * DoctorHospitalRelationDao. Single-record lookups give null when nothing matches. The two load
 * methods fill a price on the DoctorVo passed in rather than returning one, and the update methods
 * key on sysUserId.
 */
package com.telroza.xiaoerke.modules.sys.service;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.modules.sys.beans.DoctorVoBeans;
import com.telroza.xiaoerke.modules.sys.entity.DoctorHospitalRelationVo;
import com.telroza.xiaoerke.modules.sys.entity.DoctorVo;
import com.telroza.xiaoerke.modules.sys.entity.User;

import java.util.List;
import java.util.Map;

/**
 * 医生信息
 */
public interface DoctorInfoService {

    /**
     * Returns every matching doctor; the single lookups by id and by user id reuse it and keep
     * only the first.
     */
    List<DoctorVo> findDoctorDetailInfo(DoctorVo doctorVo);

    /**
     * 按医生id查询；不存在时为 null
     */
    DoctorVo findDoctorDetailById(String id);

    /**
     * 按医生的用户id查询；不存在时为 null
     */
    DoctorVo findDoctorDetailByUserId(String sysUserId);

    /**
     * DoctorInfoServiceImpl makes this identical to findDoctorDetailByUserId.
     */
    DoctorVo queryDetailBySysUserId(String sysUserId);

    /**
     * 开通问医生的医生详情；未开通时为 null
     */
    DoctorVo findAskDoctorDetailById(String id);

    Page<DoctorVoBeans> findAskDoctorList(Page<DoctorVoBeans> page, DoctorVo doctorVo);

    /**
     * DoctorInfoServiceImpl answers this with the same DAO query as findAskDoctorList.
     */
    Page<DoctorVoBeans> findAskDoctorinfoList(Page<DoctorVoBeans> page, DoctorVo doctorVo);

    List<DoctorVoBeans> findTuijianAskDoctorList(DoctorVo doctorVo);

    Page<DoctorVo> findDoctorByNameOrByHospitalNamePage(Page<DoctorVo> page, DoctorVo doctorVo);

    Page<DoctorVo> queryManageDoctor(Page<DoctorVo> page, String name);

    List<DoctorHospitalRelationVo> queryAllDepartment();

    /**
     * 医生及其医院：doctorName hospitalId enableVideo ...；不存在时为 null
     */
    Map<String, Object> getDoctorHospitalRelationInfoById(String id);

    /**
     * Needs a non-null DoctorVo with its id set; the result is written into that object.
     */
    void loadDoctorMinPrice(DoctorVo doctorVo);

    void loadDoctorMinOperationPrice(DoctorVo doctorVo);

    /**
     * 为用户建立医生信息
     */
    DoctorVo saveDoctorInfo(User user);

    void updateDoctorInfoBySysUserId(DoctorVo doctorVo);

    void updateExperience(String sysUserId, String experience);

    void updateCardExperience(String sysUserId, String cardExperience);

    void updatePersonDetails(String sysUserId, String personDetails);
}
