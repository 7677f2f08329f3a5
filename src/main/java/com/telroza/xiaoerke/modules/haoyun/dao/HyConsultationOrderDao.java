/*
 * Declares the MyBatis mapper for HyConsultationOrder rows, the largest in this package. Orders
 * are read and written by String id or by order number, and filtered through
 * HyConsultationOrderCondition. The condition is also used for bulk status and schedule updates.
 * Report queries return HyConsultationOrderBean pages or User lists instead of the entity, so
 * their mapped SQL shapes results differently from the CRUD statements.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.beans.HyConsultationOrderBean;
import com.telroza.xiaoerke.modules.haoyun.beans.HyConsultationOrderCondition;
import com.telroza.xiaoerke.modules.haoyun.entity.HyConsultationOrder;
import com.telroza.xiaoerke.modules.haoyun.example.HyConsultationOrderExample;
import com.telroza.xiaoerke.modules.sys.entity.User;

import java.util.List;

@MyBatisDao
public interface HyConsultationOrderDao {
    int deleteByPrimaryKey(String id);

    int insert(HyConsultationOrder hyConsultationOrder);

    int insertSelective(HyConsultationOrder hyConsultationOrder);

    HyConsultationOrder selectByPrimaryKey(String id);

    /**
     * Paged form of findOrderListByCondition; both take the same condition type, so filters added
     * to one statement should appear in both.
     */
    Page<HyConsultationOrder> findOrderListByPage(Page<HyConsultationOrder> orderListByPage,HyConsultationOrderCondition hyConsultationOrderCondition);

    List<HyConsultationOrder> findOrderListByCondition(HyConsultationOrderCondition hyConsultationOrderCondition);

    int updateByPrimaryKeySelective(HyConsultationOrder record);

    int updateByPrimaryKey(HyConsultationOrder record);

    /**
     * Looks an order up by its order number rather than its id, and returns a single object.
     */
    HyConsultationOrder selectByOrderNo(String orderNo);

    /**
     * Returns void, so callers cannot learn how many orders were changed.
     */
    void updateThreeMinuteOrderStatus(HyConsultationOrderCondition orderCondition);

    /**
     * Runs from an order condition but targets schedule data, so it is a cross-table write driven
     * by order criteria; it returns nothing.
     */
    void updateHySubShiftScheduleByOrderItem(HyConsultationOrderCondition orderCondition);

    /**
     * The read side of the bulk status update above, taking the same condition type.
     */
    List<HyConsultationOrder> findThreeMinuteOrderStatus(HyConsultationOrderCondition orderCondition);

    List<HyConsultationOrder> findContactsListByOrder(HyConsultationOrderCondition hyConsultationOrderCondition);

    /**
     * Declared to return one order, so the mapped SQL must limit its result to a single row, or
     * MyBatis throws on more than one.
     */
    HyConsultationOrder findLatelyHistoryByCondition(HyConsultationOrderCondition hyConsultationOrderCondition);

    /**
     * Boxed Integer, so a caller that unboxes it must handle null if the statement yields no row.
     */
    Integer findWaitPayNumByUserId(String userId);

    /**
     * The one Example-based method in this mapper; every other filter here uses the condition
     * bean.
     */
    List<HyConsultationOrder> selectByExample(HyConsultationOrderExample example);

    /** 已支付（alreadyPaid）或按退款状态筛选的订单 */
    Page<HyConsultationOrderBean> queryPage(Page<HyConsultationOrderBean> page, HyConsultationOrderBean bean);

    /**
     * Takes the condition bean, not the order bean that queryPage uses, though both return
     * HyConsultationOrderBean pages.
     */
    Page<HyConsultationOrderBean> queryDoctorHistoryPage(Page<HyConsultationOrderBean> page, HyConsultationOrderCondition condition);

    /** 有咨询订单的医生 */
    List<User> queryDoctorList();

    /** 有咨询订单的医生（另一口径，由 SQL 决定） */
    List<User> queryDoctorList2();
}
