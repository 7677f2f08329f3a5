/*
 * Declares data-access calls for HyGraphicOrder records: insert, update, delete and lookup by id,
 * condition-driven list and paged queries, plus message views built from SpMessageQuery. The
 * interface holds no state, so each call stands alone and no call order is required. The paged
 * methods take a Page from the caller and return a Page.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.beans.HyGraphicOrderCondition;
import com.telroza.xiaoerke.modules.haoyun.beans.SpMessageQuery;
import com.telroza.xiaoerke.modules.haoyun.entity.HyGraphicOrder;
import com.telroza.xiaoerke.modules.haoyun.entity.QuickGraphic;
import com.telroza.xiaoerke.modules.haoyun.entity.QuickGraphicCondition;
import com.telroza.xiaoerke.modules.haoyun.entity.SpMessage;

import java.util.List;

@MyBatisDao
public interface HyGraphicOrderDao {

	/**
	 * The int result is the row count MyBatis reports for the statement.
	 */
	int insert(HyGraphicOrder hyGraphicOrder);
	
	int updateByPrimaryKeySelective(HyGraphicOrder hyGraphicOrder);
	
	/**
	 * A result of 0 means no row was removed, so check it when the deletion must have happened.
	 */
	int deleteByPrimaryKey(String id);
	
	/**
	 * Returns null when no row has this id.
	 */
	HyGraphicOrder findByPrimaryKey(String id);
	
	List<HyGraphicOrder> findListByStatusCondition(HyGraphicOrderCondition hyGraphicOrderCondition);

	List<HyGraphicOrder> findListByCondition(HyGraphicOrderCondition hyGraphicOrderCondition);
	
	/**
	 * The caller builds the Page holding the paging settings and reads the results from the
	 * returned Page.
	 */
	Page<HyGraphicOrder> findPageByCondtion(Page<HyGraphicOrder> hyGraphicOrderPage, HyGraphicOrderCondition hyGraphicOrderCondition);

	List<HyGraphicOrder> findListUserinfoByCondition(HyGraphicOrderCondition hyGraphicOrderCondition);

	/**
	 * The result is a boxed Float, so a null result is passed through. Unboxing it unchecked
	 * throws NullPointerException.
	 */
	Float findIncome(HyGraphicOrder hyGraphicOrder);

	/** 用户的订单（订单状态 orderStatus1 或 orderStatus2） */
	List<HyGraphicOrder> findListSource(HyGraphicOrderCondition hyGraphicOrderCondition);

	/** 快速问诊订单 */
	List<QuickGraphic> getQuickGraphic(QuickGraphicCondition quickGraphicCondition);

	/** 医生已支付（含已结束）的图文订单数 */
	int graphicOrderNum(String doctorId);

	/** 用户创建两小时后仍待支付的订单id */
	List<String> getOverdueOrderId(String userId);

	/** 医生回答过的订单（小程序） */
	Page<SpMessage> selectmyAnswer(Page<SpMessage> page, SpMessageQuery spMessageQuery);

	/** 医生的新消息（小程序） */
	Page<SpMessage> selectNewMessage(Page<SpMessage> page, SpMessageQuery spMessageQuery);

	/** 用户问过的医生（小程序） */
	Page<SpMessage> selectUserMessage(Page<SpMessage> page, SpMessageQuery spMessageQuery);
}
