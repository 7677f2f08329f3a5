/*
 * Spring service behind PatientRegisterService that turns caller-supplied order beans into DAO
 * calls. Saving runs in one transaction: it stamps a new id, order number, status "0" and creation
 * time, fills the user from MUserInfo when missing, inserts the order, then inserts the property
 * that points at the new id. The other methods pass straight through to PatientRegisterServiceDao,
 * except that cancellation first sets the status to "3".
 */
package com.telroza.xiaoerke.modules.order.service.impl;

import com.telroza.xiaoerke.common.filter.MUserInfo;
import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.order.dao.PatientRegisterServiceDao;
import com.telroza.xiaoerke.modules.order.entity.OrderPropertyVo;
import com.telroza.xiaoerke.modules.order.entity.PatientRegisterServiceVo;
import com.telroza.xiaoerke.modules.order.service.PatientRegisterService;

import java.util.Date;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class PatientRegisterServiceImpl implements PatientRegisterService {

    @Autowired
    private PatientRegisterServiceDao patientRegisterServiceDao;

    /**
     * Both inserts share one transaction, so a failure while inserting the property also rolls
     * back the order row. The passed beans are changed in place, so the caller can read the new id
     * and registerNo afterwards.
     */
    @Override
    @Transactional(readOnly = false)
    public void savePatientRegisterService(PatientRegisterServiceVo patientRegisterServiceVo, OrderPropertyVo orderPropertyVo) {
        patientRegisterServiceVo.setId(IdGen.uuid());
        patientRegisterServiceVo.setRegisterNo(IdGen.orderNo());
        patientRegisterServiceVo.setStatus("0");
        patientRegisterServiceVo.setCreateDate(new Date());
        // A caller-supplied user takes precedence; MUserInfo is consulted only when sys_user_id is
        // null, and if no user is present the order is saved without one.
        if (patientRegisterServiceVo.getSys_user_id() == null && MUserInfo.getUserInfoValue() != null) {
            patientRegisterServiceVo.setSys_user_id(MUserInfo.getUserInfoValue().getId());
        }
        patientRegisterServiceDao.insert(patientRegisterServiceVo);
        // Must come after the order's id is assigned above, because the property row refers to
        // that id.
        orderPropertyVo.setId(IdGen.uuid());
        orderPropertyVo.setPatientRegisterServiceId(patientRegisterServiceVo.getId());
        patientRegisterServiceDao.insertOrderProperty(orderPropertyVo);
    }

    @Override
    public PatientRegisterServiceVo findPatientRegisterDetail(PatientRegisterServiceVo patientRegisterServiceVo) {
        return patientRegisterServiceDao.findDetail(patientRegisterServiceVo);
    }

    @Override
    public Page<PatientRegisterServiceVo> findPatientRegisterList(Page<PatientRegisterServiceVo> page, PatientRegisterServiceVo patientRegisterServiceVo) {
        return patientRegisterServiceDao.findRegisterList(page, patientRegisterServiceVo);
    }

    @Override
    public Page<PatientRegisterServiceVo> findOperationRegisterList(Page<PatientRegisterServiceVo> page, PatientRegisterServiceVo patientRegisterServiceVo) {
        return patientRegisterServiceDao.findOperationList(page, patientRegisterServiceVo);
    }

    /**
     * Replaces whatever status the passed bean carries with "3", then writes it through
     * updateStatus.
     */
    @Override
    public void applyCancleRegister(PatientRegisterServiceVo patientRegisterServiceVo) {
        patientRegisterServiceVo.setStatus("3");
        patientRegisterServiceDao.updateStatus(patientRegisterServiceVo);
    }

    /**
     * Passes the payment map unchanged; the DAO reads patientRegisterServiceId and payWay from it.
     */
    @Override
    public void update(Map<String, Object> map) {
        patientRegisterServiceDao.update(map);
    }
}
