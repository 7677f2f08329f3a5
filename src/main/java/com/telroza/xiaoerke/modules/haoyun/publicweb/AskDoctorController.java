/*
 * Base for controllers that list doctors one page at a time. The doctor service loads the page,
 * and then the order service sets a status on each doctor bean in place before the same page is
 * returned. Subclasses reach both services through the injected protected fields.
 */
package com.telroza.xiaoerke.modules.haoyun.publicweb;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.modules.haoyun.service.HyGraphicOrderService;
import com.telroza.xiaoerke.modules.sys.beans.DoctorVoBeans;
import com.telroza.xiaoerke.modules.sys.entity.DoctorVo;
import com.telroza.xiaoerke.modules.sys.service.DoctorInfoService;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 问医生公共部分：按条件分页查询医生，并标出患者（doctorVo.sysUserId）与每位医生之间的订单/优惠券状态
 */
public abstract class AskDoctorController {

    @Autowired
    protected DoctorInfoService doctorInfoService;

    @Autowired
    protected HyGraphicOrderService hyGraphicOrderService;

    /**
     * 医生列表，每位医生的 doctorGraphicOrderEnum 为 DoctorGraphicOrderEnum 的值
     */
    protected Page<DoctorVoBeans> selectDoctorList(Integer pageNo, Integer pageSize, DoctorVo doctorVo) {
        Page<DoctorVoBeans> page = doctorInfoService.findAskDoctorinfoList(new Page<DoctorVoBeans>(pageNo, pageSize), doctorVo);
        // A null page or a null list is returned unchanged, with no status lookups.
        if (page != null && page.getList() != null) {
            for (DoctorVoBeans doctorVoBeans : page.getList()) {
                // Runs one status lookup per doctor, so a page of 10 doctors costs 10 calls. The
                // enum's value, not the enum itself, is stored on the bean.
                doctorVoBeans.setDoctorGraphicOrderEnum(hyGraphicOrderService.checkDoctorStatus(doctorVoBeans).getValue());
            }
        }
        return page;
    }
}
