/*
 * Reads dochelper hospital relations by user id, or by a list of hospital ids through
 * selectFirstListByHospitalIds.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.modules.haoyun.entity.HyDochelperHospitalRelation;

import java.util.List;

public interface HyDochelperHospitalRelationService {

    List<HyDochelperHospitalRelation> selectListByUserId(String userId);

    List<HyDochelperHospitalRelation> selectFirstListByHospitalIds(List<String> hospitalIds);
}
