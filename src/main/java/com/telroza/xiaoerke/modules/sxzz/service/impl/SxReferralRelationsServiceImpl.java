/*
 * Reads and writes referral-relation records through SxReferralRelationsDao and uses SXHospitalDao
 * to resolve the target hospital before each insert or update.
 */
package com.telroza.xiaoerke.modules.sxzz.service.impl;

import com.telroza.xiaoerke.modules.sxzz.beans.SxReferralRelationsCondition;
import com.telroza.xiaoerke.modules.sxzz.dao.SXHospitalDao;
import com.telroza.xiaoerke.modules.sxzz.dao.SxReferralRelationsDao;
import com.telroza.xiaoerke.modules.sxzz.entity.SXHospital;
import com.telroza.xiaoerke.modules.sxzz.entity.SxReferralRelations;
import com.telroza.xiaoerke.modules.sxzz.entity.SxSysUserInfo;
import com.telroza.xiaoerke.modules.sxzz.service.SxReferralRelationsService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = false)
public class SxReferralRelationsServiceImpl implements SxReferralRelationsService {

    @Autowired
    SxReferralRelationsDao sxReferralRelationsDao;

    @Autowired
    SXHospitalDao sxHospitalDao;

    /**
     * Filters only by the given user id, wrapped in a user object on the condition; no hospital
     * filter is applied here.
     */
    @Override
    public List<SxReferralRelations> findSxReferralRelationsBySxUserIdAndSxHospitalId(String sxUserId) {
        SxSysUserInfo su = new SxSysUserInfo();
        SxReferralRelationsCondition condition = new SxReferralRelationsCondition();
        su.setId(sxUserId);
        condition.setUser(su);
        return sxReferralRelationsDao.findCondition(condition);
    }

    /**
     * Builds a condition carrying only the id and returns the single relation the DAO finds for
     * it.
     */
    @Override
    public SxReferralRelations findSxReferralRelationsById(String id){
        SxReferralRelationsCondition condition = new SxReferralRelationsCondition();
        condition.setId(id);
        SxReferralRelations relations = sxReferralRelationsDao.findById(condition);
        return relations;
    }

    /**
     * Passes the id straight to the DAO and returns its int result.
     */
    @Override
    public int deleteSxReferralRelationsId(String id){
        return sxReferralRelationsDao.deleteSxReferralRelationsId(id);
    }

    /**
     * The target hospital is replaced by the first stored hospital with the same hospital id, so
     * the caller only needs to supply that id; at least one hospital row must exist or get(0)
     * throws.
     */
    @Override
    public int insertSxReferralRelations(SxReferralRelations sxReferralRelations) {
        List<SXHospital> sxHospitals = sxHospitalDao.findSxHospitalByHospitalId(sxReferralRelations.getToSxHospital().getHospitalId());
        sxReferralRelations.setToSxHospital(sxHospitals.get(0));
        return sxReferralRelationsDao.insertSxReferralRelations(sxReferralRelations);
    }

    /**
     * Resolves the target hospital by hospital id in the same way as the insert before updating,
     * with the same need for at least one matching row.
     */
    public int editSxReferralRelations(SxReferralRelations sxReferralRelations) {
        List<SXHospital> sxHospitals = sxHospitalDao.findSxHospitalByHospitalId(sxReferralRelations.getToSxHospital().getHospitalId());
        sxReferralRelations.setToSxHospital(sxHospitals.get(0));
        return sxReferralRelationsDao.updateSxReferralRelations(sxReferralRelations);
    }
}
