package com.telroza.xiaoerke.modules.sxzz.dao;

import com.telroza.xiaoerke.common.persistence.TreeDao;
import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.sys.entity.Office;

/**
 * 机构DAO接口
 */
@MyBatisDao
public interface SXOfficeDao extends TreeDao<Office> {}
