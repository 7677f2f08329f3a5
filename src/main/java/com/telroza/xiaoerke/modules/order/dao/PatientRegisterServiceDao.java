/*
 * MyBatis mapper for patient register and operation orders. PatientRegisterServiceImpl inserts an
 * order and then its property row, reads an order back by id or number, pages a user's orders, and
 * changes the status for cancellation and payment.
 */
package com.telroza.xiaoerke.modules.order.dao;

import org.apache.ibatis.annotations.Param;
import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.order.entity.OrderPropertyVo;
import com.telroza.xiaoerke.modules.order.entity.PatientRegisterServiceVo;

import java.util.Map;

/**
 * 患者挂号/手术订单
 */
@MyBatisDao
public interface PatientRegisterServiceDao {

    /**
     * Inserts an order whose id, registerNo, status and createDate the service has already filled
     * in, and returns the affected row count.
     */
    int insert(PatientRegisterServiceVo patientRegisterServiceVo);

    /**
     * Called after insert, once the property carries the new order's id in
     * patientRegisterServiceId.
     */
    int insertOrderProperty(OrderPropertyVo orderPropertyVo);

    /**
     * 按 id 或 registerNo 查一个订单
     */
    PatientRegisterServiceVo findDetail(PatientRegisterServiceVo patientRegisterServiceVo);

    /**
     * sys_user_id 的挂号订单（专家、普通号源），按非空的 status 筛选，新订单在前
     */
    Page<PatientRegisterServiceVo> findRegisterList(@Param("page") Page<PatientRegisterServiceVo> page, @Param("r") PatientRegisterServiceVo patientRegisterServiceVo);

    /**
     * sys_user_id 的手术订单，按非空的 status 筛选，新订单在前
     */
    Page<PatientRegisterServiceVo> findOperationList(@Param("page") Page<PatientRegisterServiceVo> page, @Param("r") PatientRegisterServiceVo patientRegisterServiceVo);

    /**
     * Writes the status already set on the passed order; applyCancleRegister sets it to "3" before
     * calling this.
     */
    int updateStatus(PatientRegisterServiceVo patientRegisterServiceVo);

    /**
     * 支付完成：map 的 patientRegisterServiceId 为订单id，payWay 为支付方式
     */
    int update(Map<String, Object> map);
}
