/*
 * Spring service that answers helper-district lookups by passing the user id straight to
 * DocotrHelperDistrictDao and returning its result unchanged.
 */
package com.telroza.xiaoerke.modules.sys.service.impl;

import com.telroza.xiaoerke.modules.sys.dao.DocotrHelperDistrictDao;
import com.telroza.xiaoerke.modules.sys.entity.DocotrHelperDistrict;
import com.telroza.xiaoerke.modules.sys.service.DocotrHelperDistrictService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DocotrHelperDistrictServiceImpl implements DocotrHelperDistrictService {

    @Autowired
    private DocotrHelperDistrictDao docotrHelperDistrictDao;

    @Override
    public DocotrHelperDistrict findHelperByUserId(String sysUserId) {
        // No null or empty check is made on sysUserId; whatever the DAO does with it applies.
        return docotrHelperDistrictDao.findHelperByUserId(sysUserId);
    }
}
