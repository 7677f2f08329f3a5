/*
 * Wraps SXFamilyMemberDao for family-member records inside a writable transaction declared on the
 * class. Each write method returns 0 without calling the DAO when the member or its id is null,
 * and otherwise returns the DAO's int result. Reads by user id return null for a null or empty id.
 */
package com.telroza.xiaoerke.modules.sxzz.service.impl;

import com.telroza.xiaoerke.modules.sxzz.dao.SXFamilyMemberDao;
import com.telroza.xiaoerke.modules.sxzz.entity.SxFamilyMember;
import com.telroza.xiaoerke.modules.sxzz.service.SxFamilyMemberService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = false)
public class SxFamilyMemberServiceImpl implements SxFamilyMemberService {
    @Autowired
    SXFamilyMemberDao sxFamilyMemberDao;

    /**
     * The id must already be set by the caller; none is generated here.
     */
    @Override
    public int insertRelation(SxFamilyMember sxFamilyMember) {
        if(sxFamilyMember==null || sxFamilyMember.getId() ==null ){
           return 0;
        }
        int result = sxFamilyMemberDao.insertRelation(sxFamilyMember);
        return result;
    }

    @Override
    public SxFamilyMember getFamilyMemberByUserId(String userId) {
        // An empty or null userId returns null without querying.
        if(userId==null || userId.equals("")){
            return null;
        }
        SxFamilyMember sxFamilyMember = sxFamilyMemberDao.getFamilyMemberByUserId(userId);
        return sxFamilyMember;
    }

    /**
     * Only the member's id is passed to the DAO, so other fields do not affect which row is
     * deleted.
     */
    @Override
    public int deleteFamilyMember(SxFamilyMember sxFamilyMember) {
        if(sxFamilyMember==null || sxFamilyMember.getId() ==null ){
            return 0;
        }
        int result = sxFamilyMemberDao.deleteFamilyMember(sxFamilyMember.getId());
        return result;
    }

    @Override
    public int updatePic(SxFamilyMember sxFamilyMember) {
        if(sxFamilyMember==null || sxFamilyMember.getId() ==null ){
            return 0;
        }
        int result = sxFamilyMemberDao.updatePic(sxFamilyMember);
        return result;
    }

    @Override
    public int agreeStatus(SxFamilyMember sxFamilyMember) {
        if(sxFamilyMember==null || sxFamilyMember.getId() ==null ){
            return 0;
        }
        int result = sxFamilyMemberDao.agreeStatus(sxFamilyMember);
        return result;
    }

    /**
     * Unlike the other methods, there is no null guard here, so the id goes straight to the DAO.
     */
    @Override
    public SxFamilyMember getFamilyMemberById(String id) {
        SxFamilyMember sxFamilyMember = sxFamilyMemberDao.getFamilyMemberById(id);
        return sxFamilyMember;
    }

}
