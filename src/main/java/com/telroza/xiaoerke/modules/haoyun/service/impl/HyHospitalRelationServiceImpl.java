/*
 * Looks up hospital relation data by sub hospital id, passing the id straight to
 * HyHospitalRelationDao for either the single relation or the list of related hospitals. The
 * class-level @Transactional(readOnly = false) runs each public method in a Spring transaction
 * that is not marked read-only.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.modules.haoyun.dao.HyHospitalRelationDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyHospitalRelation;
import com.telroza.xiaoerke.modules.haoyun.service.HyHospitalRelationService;
import com.telroza.xiaoerke.modules.sys.entity.HospitalVo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = false)
public class HyHospitalRelationServiceImpl implements HyHospitalRelationService {

    @Autowired
    HyHospitalRelationDao hyHospitalRelationDao;

    public HyHospitalRelation selectBySubHospitalId(String sub_hospital_id) {
        return hyHospitalRelationDao.selectBySubHospitalId(sub_hospital_id);
    }

    public List<HospitalVo> selectHospitalListBySubHospitalId(String sub_hospital_id) {
        return hyHospitalRelationDao.selectHospitalListBySubHospitalId(sub_hospital_id);
    }


}
