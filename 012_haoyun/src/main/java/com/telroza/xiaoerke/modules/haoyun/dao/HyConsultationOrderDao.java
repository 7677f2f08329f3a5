package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.beans.HyConsultationOrderCondition;
import com.telroza.xiaoerke.modules.haoyun.entity.HyConsultationOrder;

import java.util.List;

@MyBatisDao
public interface HyConsultationOrderDao {
    int deleteByPrimaryKey(String id);

    int insert(HyConsultationOrder hyConsultationOrder);

    int insertSelective(HyConsultationOrder hyConsultationOrder);

    HyConsultationOrder selectByPrimaryKey(String id);

    Page<HyConsultationOrder> findOrderListByPage(Page<HyConsultationOrder> orderListByPage,HyConsultationOrderCondition hyConsultationOrderCondition);

    List<HyConsultationOrder> findOrderListByCondition(HyConsultationOrderCondition hyConsultationOrderCondition);

    int updateByPrimaryKeySelective(HyConsultationOrder record);

    int updateByPrimaryKey(HyConsultationOrder record);

    /**
     * Returns a single order. If the order number matches more than one row, MyBatis throws
     * TooManyResultsException.
     */
    HyConsultationOrder selectByOrderNo(String orderNo);

    /**
     * Returns void, so the caller cannot tell how many orders were changed.
     */
    void updateThreeMinuteOrderStatus(HyConsultationOrderCondition orderCondition);

    /**
     * Also void, so there is no row count to confirm that the schedule was touched.
     */
    void updateHySubShiftScheduleByOrderItem(HyConsultationOrderCondition orderCondition);

    List<HyConsultationOrder> findThreeMinuteOrderStatus(HyConsultationOrderCondition orderCondition);

    List<HyConsultationOrder> findContactsListByOrder(HyConsultationOrderCondition hyConsultationOrderCondition);

    HyConsultationOrder findLatelyHistoryByCondition(HyConsultationOrderCondition hyConsultationOrderCondition);

    /**
     * The result is a boxed Integer, so a null result reaches the caller instead of failing inside
     * MyBatis. Check it before unboxing.
     */
    Integer findWaitPayNumByUserId(String userId);

}
