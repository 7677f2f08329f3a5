/*
 * One condition object drives four queries, so the same filter yields the order list, a paged view
 * with user, doctor and scheme details, and the distinct labels and schemes among the matched
 * orders.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.beans.HyDoctorManageOrderBean;
import com.telroza.xiaoerke.modules.haoyun.beans.HyDoctorManageOrderCondition;
import com.telroza.xiaoerke.modules.haoyun.entity.HyDoctorManageOrder;
import com.telroza.xiaoerke.modules.haoyun.entity.HyLabelSubCategory;
import com.telroza.xiaoerke.modules.haoyun.entity.HyScheme;

import java.util.List;

/**
 * 医生健康管理订单。条件（HyDoctorManageOrderCondition）中非空的项都要满足：userId、doctorUserId、
 * orderNo 相等，订单状态在 statusList 中，方案在 schemeList 中，用户有 labelList 中的标签，
 * 用户当前孕育阶段在 yunStatusList 中；只查 del_flag 为 "0" 的订单。
 */
@MyBatisDao
public interface HyDoctorManageOrderDao {

    /**
     * Returns the affected row count.
     */
    int insertSelective(HyDoctorManageOrder record);

    /**
     * Null when no order has this id.
     */
    HyDoctorManageOrder selectByPrimaryKey(String id);

    /**
     * Affected row count; 0 when the id matches no order.
     */
    int updateByPrimaryKeySelective(HyDoctorManageOrder record);

    /** 满足条件的订单，按创建时间倒序 */
    List<HyDoctorManageOrder> queryList(HyDoctorManageOrderCondition condition);

    /** 满足条件的订单及其用户、医生、方案信息，按更新时间倒序 */
    Page<HyDoctorManageOrderBean> queryPage(Page<HyDoctorManageOrderBean> page, HyDoctorManageOrderCondition condition);

    /** 满足条件的订单的用户所带的标签（去重） */
    List<HyLabelSubCategory> queryDistinctLabel(HyDoctorManageOrderCondition condition);

    /** 满足条件的订单的方案（去重） */
    List<HyScheme> queryDistinctScheme(HyDoctorManageOrderCondition condition);
}
