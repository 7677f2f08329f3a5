/*
 * Declares insertion, lookup by user id or record id, deletion, picture update and status
 * agreement for SxFamilyMember records, with int results for the writes.
 */
package com.telroza.xiaoerke.modules.sxzz.service;

import com.telroza.xiaoerke.modules.sxzz.entity.SxFamilyMember;

public interface SxFamilyMemberService {

    int insertRelation(SxFamilyMember sxFamilyMember);

    SxFamilyMember getFamilyMemberByUserId(String userId);

    int deleteFamilyMember(SxFamilyMember sxFamilyMember);

    int updatePic(SxFamilyMember sxFamilyMember);

    int agreeStatus(SxFamilyMember sxFamilyMember);

    SxFamilyMember getFamilyMemberById(String id);
}
