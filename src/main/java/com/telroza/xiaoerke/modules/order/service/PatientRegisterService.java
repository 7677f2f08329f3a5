/*
 * Order contract that PatientRegisterServiceImpl fulfils. A save creates an unpaid order plus its
 * property, and later calls read the order, cancel it or mark it paid.
 */
package com.telroza.xiaoerke.modules.order.service;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.modules.order.entity.OrderPropertyVo;
import com.telroza.xiaoerke.modules.order.entity.PatientRegisterServiceVo;

import java.util.Map;

/**
 * 患者挂号/手术订单
 */
public interface PatientRegisterService {

    /**
     * 新建待支付订单（生成 id 与订单号）及其附加属性
     */
    void savePatientRegisterService(PatientRegisterServiceVo patientRegisterServiceVo, OrderPropertyVo orderPropertyVo);

    /**
     * 按 id 或 registerNo 查订单
     */
    PatientRegisterServiceVo findPatientRegisterDetail(PatientRegisterServiceVo patientRegisterServiceVo);

    /**
     * Pages a user's register orders, filtered on sys_user_id and an optional status.
     */
    Page<PatientRegisterServiceVo> findPatientRegisterList(Page<PatientRegisterServiceVo> page, PatientRegisterServiceVo patientRegisterServiceVo);

    /**
     * Same paging, but over operation orders instead of register orders.
     */
    Page<PatientRegisterServiceVo> findOperationRegisterList(Page<PatientRegisterServiceVo> page, PatientRegisterServiceVo patientRegisterServiceVo);

    /**
     * 申请取消订单
     */
    void applyCancleRegister(PatientRegisterServiceVo patientRegisterServiceVo);

    /**
     * 支付完成后更新订单：map 的 patientRegisterServiceId 为订单id，payWay 为支付方式
     */
    void update(Map<String, Object> map);
}
