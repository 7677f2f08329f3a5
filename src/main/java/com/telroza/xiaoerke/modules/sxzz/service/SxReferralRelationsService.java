/*
 * Declares lookup, insertion, editing and deletion of referral relations. The list lookup takes a
 * single id string, while the other methods key by record id or take the whole entity.
 */
package com.telroza.xiaoerke.modules.sxzz.service;

import com.telroza.xiaoerke.modules.sxzz.entity.SxReferralRelations;

import java.util.List;

public interface SxReferralRelationsService {

    List<SxReferralRelations> findSxReferralRelationsBySxUserIdAndSxHospitalId(String id);

    SxReferralRelations findSxReferralRelationsById(String id);

    int deleteSxReferralRelationsId(String id);

    int insertSxReferralRelations(SxReferralRelations sxReferralRelations);

    int editSxReferralRelations(SxReferralRelations sxReferralRelations);
}
