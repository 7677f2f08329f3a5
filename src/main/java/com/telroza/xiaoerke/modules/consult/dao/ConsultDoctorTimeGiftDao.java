/*
 * Declares MyBatis mapper calls that add ConsultDoctorTimeGiftVo records and read them back one
 * page at a time.
 */
package com.telroza.xiaoerke.modules.consult.dao;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.consult.entity.ConsultDoctorTimeGiftVo;

@MyBatisDao
public interface ConsultDoctorTimeGiftDao {

    public int insert(ConsultDoctorTimeGiftVo consultDoctorTimeGiftVo);


    /**
     * Takes a Page with the paging settings and a ConsultDoctorTimeGiftVo holding the search
     * conditions.
     */
    public Page<ConsultDoctorTimeGiftVo> findConsultDoctorOrderListByInfo(Page<ConsultDoctorTimeGiftVo> page, ConsultDoctorTimeGiftVo consultDoctorTimeGiftVo);
}
