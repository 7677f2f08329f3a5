/*
 * Passes each department call straight to SXDepartDao inside a write-enabled transaction and
 * returns the DAO's page, entity or int result unchanged. addDepart maps to the DAO's
 * insertDepart.
 */
package com.telroza.xiaoerke.modules.sxzz.service.impl;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.modules.sxzz.dao.SXDepartDao;
import com.telroza.xiaoerke.modules.sxzz.entity.Depart;
import com.telroza.xiaoerke.modules.sxzz.service.SXDepartService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = false)
public class SXDepartServiceImpl implements SXDepartService{

    @Autowired
    SXDepartDao sxDepartDao;

    /**
     * The page is handed to the DAO with the department as filter criteria, and the DAO's page is
     * returned.
     */
    public Page<Depart> findList(Page<Depart> page, Depart depart){
        return sxDepartDao.findList(page,depart);
    }

    public Depart findDepartById(String id){
        return sxDepartDao.findDepartById(id);
    }

    public int deleteDepartById(String id){
        return sxDepartDao.deleteDepartById(id);
    }

    public int updateDepart(Depart depart){
        return sxDepartDao.updateDepart(depart);
    }

    public int addDepart(Depart depart){
        return sxDepartDao.insertDepart(depart);
    }
}
