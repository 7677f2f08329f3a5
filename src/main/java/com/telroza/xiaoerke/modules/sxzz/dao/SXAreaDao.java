package com.telroza.xiaoerke.modules.sxzz.dao;

import com.telroza.xiaoerke.common.persistence.TreeDao;
import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.sys.entity.Area;

/**
 * 区域DAO接口
 */
@MyBatisDao
public interface SXAreaDao extends TreeDao<Area> {
	
}
