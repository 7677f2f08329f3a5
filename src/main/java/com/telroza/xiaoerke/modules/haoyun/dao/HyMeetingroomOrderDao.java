/*
 * Declares a write-only MyBatis mapper for HyMeetingroomOrder rows, which lets callers insert a
 * row or update one selectively but never read it back.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyMeetingroomOrder;

@MyBatisDao
public interface HyMeetingroomOrderDao {

	public int insert(HyMeetingroomOrder hyMeetingroomOrder);
	
	public int updateByPrimaryKeySelective(HyMeetingroomOrder hyMeetingroomOrder);
	
}
