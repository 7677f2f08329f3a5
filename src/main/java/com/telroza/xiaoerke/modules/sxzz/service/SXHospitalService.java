/*
 * Declares hospital operations: paged hospital and referral-relation queries, several hospital
 * lists returned as HospitalVo, lookups by id, hospital id and user id, create and update, picture
 * upload, and filling referral-relation counts into a list of hospitals.
 */
package com.telroza.xiaoerke.modules.sxzz.service;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.modules.sxzz.beans.SxReferralRelationsCondition;
import com.telroza.xiaoerke.modules.sxzz.entity.SXHospital;
import com.telroza.xiaoerke.modules.sxzz.entity.SxReferralRelations;
import com.telroza.xiaoerke.modules.sys.entity.HospitalVo;

import java.io.IOException;
import java.util.List;

import org.springframework.web.multipart.MultipartFile;

/**
 * 首席专家医院表Service
 */
public interface SXHospitalService {

    Page<SXHospital> findList(Page<SXHospital> page, SXHospital sxHospital);

    Page<SxReferralRelations> findSxReferralRelationList(Page<SxReferralRelations> page, SxReferralRelationsCondition sxReferralRelations);

    List<HospitalVo> findALLHospital();

    List<HospitalVo> findALLSystemHospital();

    List<HospitalVo> findTopHospital(String doctorId);

    int deleteHospitalByDoctorId(String id);

    SXHospital findHospitalById(String id);

    int updateSXHospital(SXHospital sxHospital);

    int addSXHospital(SXHospital sxHospital);

    /**
     * Takes the uploaded file and a target name and returns a String; it is declared to throw
     * IOException, so callers must handle an I/O failure.
     */
    String uploadPic(MultipartFile uploadFile, String targetFile) throws IOException;

    void updateSXHospitalPic(SXHospital sxHospital);

    /**
     * Looks a hospital up by name rather than by id, unlike most lookups here.
     */
    boolean isTopHospital(String hospitalName);

    List<HospitalVo> findTopHospitalAndLocalHospitalByUid(String doctorId);

    List<HospitalVo> findHospitalList();

    HospitalVo findHospitalBySxUserId(String sxUserId);

    SXHospital findSxHospitalByHospitalId(String hospitalId);

    SXHospital hospitalIsExist(SXHospital sxHospital);

    SXHospital findSxHospitalIdByUid(String hospitalId);

    List<SXHospital> fillReferralRelationCount(List<SXHospital> findAllHospital);

    HospitalVo findHospitalNameById(String hospitalId);
}
