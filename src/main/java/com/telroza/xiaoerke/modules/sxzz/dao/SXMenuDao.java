/*
 * MyBatis mapper for Menu rows. It inherits the CrudDao operations and adds two list queries that
 * take a Menu as the filter, plus two narrow updates that each take a whole Menu.
 */
package com.telroza.xiaoerke.modules.sxzz.dao;

import com.telroza.xiaoerke.common.persistence.CrudDao;
import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.sys.entity.Menu;

import java.util.List;

/**
 * 菜单DAO接口
 */
@MyBatisDao
public interface SXMenuDao extends CrudDao<Menu> {

	public List<Menu> findByParentIdsLike(Menu menu);
	
	public List<Menu> findByUserId(Menu menu);
	
	public int updateParentIds(Menu menu);
	
	public int updateSort(Menu menu);
	
}
