/*
 * Spring implementation of HospitalInfoService that passes each call straight to HospitalDao.
 */
package com.telroza.xiaoerke.modules.sys.service.impl;

import com.telroza.xiaoerke.modules.sys.dao.HospitalDao;
import com.telroza.xiaoerke.modules.sys.entity.HospitalVo;
import com.telroza.xiaoerke.modules.sys.service.HospitalInfoService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HospitalInfoServiceImpl implements HospitalInfoService {

    @Autowired
    private HospitalDao hospitalDao;

    @Override
    public HospitalVo getHospitalById(String id) {
        return hospitalDao.getHospitalById(id);
    }

    @Override
    public List<HospitalVo> findHospitalList(HospitalVo hospitalVo) {
        // A null condition is passed on unchanged; the interface's promise of all hospitals in
        // that case rests on the DAO query.
        return hospitalDao.findHospitalList(hospitalVo);
    }
}
