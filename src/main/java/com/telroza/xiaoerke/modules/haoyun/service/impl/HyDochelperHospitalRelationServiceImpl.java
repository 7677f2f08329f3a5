/*
 * Looks up HyDochelperHospitalRelation rows through its DAO, first by user id and then by a set of
 * hospital ids, building a relation object as the query condition. Both lookups return null
 * without calling the DAO when their input is missing or empty.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.modules.haoyun.dao.HyDochelperHospitalRelationDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyDochelperHospitalRelation;
import com.telroza.xiaoerke.modules.haoyun.service.HyDochelperHospitalRelationService;
import com.telroza.xiaoerke.modules.sys.entity.User;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HyDochelperHospitalRelationServiceImpl implements HyDochelperHospitalRelationService {


    @Autowired
    private HyDochelperHospitalRelationDao hyDochelperHospitalRelationDao;

    /**
     * 根据用户ID查询 医院信息
     *
     * @param userId 用户ID
     * @return 查询结果，如果没有，则为null
     */
    @Override
    public List<HyDochelperHospitalRelation> selectListByUserId(String userId) {
        // A null, empty or whitespace-only id such as "  " returns null, so callers must handle
        // null as well as an empty list.
        if (userId == null || userId.trim().length() == 0) {
            return null;
        }
        HyDochelperHospitalRelation condtion = new HyDochelperHospitalRelation();
        // Only the user id is set on the condition; every other field of the new relation stays at
        // its default.
        condtion.setUser(new User(userId));
        return hyDochelperHospitalRelationDao.selectListByCondition(condtion);
    }

    @Override
    public List<HyDochelperHospitalRelation> selectFirstListByHospitalIds(List<String> hospitalIds) {
        if (hospitalIds == null || hospitalIds.size() == 0) {
            return null;
        }
        HyDochelperHospitalRelation condtion = new HyDochelperHospitalRelation();
        // The ids go into hospitalIdIn so the DAO can match any of them; a null or empty list has
        // already returned null above.
        condtion.setHospitalIdIn(hospitalIds);
        return hyDochelperHospitalRelationDao.selectFirstListByCondition(condtion);
    }
}
