package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.beans.HyGraphicOrderCondition;
import com.telroza.xiaoerke.modules.haoyun.entity.HyGraphicOrder;

import java.util.List;

@MyBatisDao
public interface HyGraphicOrderDao {

	int insert(HyGraphicOrder hyGraphicOrder);
	
	int updateByPrimaryKeySelective(HyGraphicOrder hyGraphicOrder);
	
	int deleteByPrimaryKey(String id);
	
	/**
	 * Returns null when no row has this id.
	 */
	HyGraphicOrder findByPrimaryKey(String id);
	
	List<HyGraphicOrder> findListByStatusCondition(HyGraphicOrderCondition hyGraphicOrderCondition);

	List<HyGraphicOrder> findListByCondition(HyGraphicOrderCondition hyGraphicOrderCondition);
	
	Page<HyGraphicOrder> findPageByCondtion(Page<HyGraphicOrder> hyGraphicOrderPage, HyGraphicOrderCondition hyGraphicOrderCondition);

	List<HyGraphicOrder> findListUserinfoByCondition(HyGraphicOrderCondition hyGraphicOrderCondition);

	/**
	 * The result is a boxed Float, so a null result is passed through. Unboxing it unchecked
	 * throws NullPointerException.
	 */
	Float findIncome(HyGraphicOrder hyGraphicOrder);
}
