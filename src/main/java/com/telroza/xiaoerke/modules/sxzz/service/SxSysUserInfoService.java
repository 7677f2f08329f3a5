/*
 * Declares user lookups by open id, union id, login name, user id or example object, along with
 * inserts and updates. It also declares clearing of open ids, a list of doctors, lookup by a list
 * of ids, and a doctor tree that spans departments and hospitals.
 */
package com.telroza.xiaoerke.modules.sxzz.service;

import com.telroza.xiaoerke.modules.sxzz.entity.SxSysUserInfo;

import java.util.List;

import net.sf.json.JSONObject;

/**
 * 首席专家用户表Service
 */
public interface SxSysUserInfoService {

    SxSysUserInfo findUserByUserOpenId(String sxUserOpenId);

    SxSysUserInfo findUserByUserUnionId(String sxUserUnionId);

    SxSysUserInfo findUserByUserLoginName(String loginName);

    SxSysUserInfo findUserByUserId(String sxUserId);

    int saveOrUpdateFirstDoctor(SxSysUserInfo sxSysUserInfo);

    int emptySxUserOpenId(String sxUserOpenId);

    int emptySxUserOpenIdWithoutUserId(String sxUserOpenId, String id);

    int insert(SxSysUserInfo sxSysUserInfo);

    int update(SxSysUserInfo sxSysUserInfo);

    int updateSxUserOpenId(SxSysUserInfo sxSysUserInfo);

    /**
     * Takes three string filters (region, hospital id and doctor name) and returns the tree as a
     * json-lib JSONObject.
     */
    JSONObject findAllDoctorTreeContainDeptAndHospital(String queryRegion,String hospitalId,String queryDoctorName);

    SxSysUserInfo findSxSysUserByCondition(SxSysUserInfo sxSysUserInfo);

    List<SxSysUserInfo> findAllSxDoctor();

    List<SxSysUserInfo> getSxSysUserInfoListByIds(List<String> doctorIds);
}
