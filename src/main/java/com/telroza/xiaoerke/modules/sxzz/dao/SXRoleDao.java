/*
 * MyBatis mapper for Role rows built on CrudDao. Besides single-role lookups, it has a delete
 * method and an insert method for the role's menu links, and another pair for its office links,
 * all taking the whole Role.
 */
package com.telroza.xiaoerke.modules.sxzz.dao;

import com.telroza.xiaoerke.common.persistence.CrudDao;
import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.sys.entity.Role;

/**
 * 角色DAO接口
 */
@MyBatisDao
public interface SXRoleDao extends CrudDao<Role> {

	/**
	 * getByName and getByEnname each return a single Role. When a statement matches more than one
	 * row, MyBatis throws TooManyResultsException instead of picking one.
	 */
	public Role getByName(Role role);
	
	public Role getByEnname(Role role);

	/**
	 * 维护角色与菜单权限关系
	 * @param role
	 * @return
	 */
	public int deleteRoleMenu(Role role);
	
	public int insertRoleMenu(Role role);

	/**
	 * 维护角色与公司部门关系
	 * @param role
	 * @return
	 */
	public int deleteRoleOffice(Role role);
	
	public int insertRoleOffice(Role role);
	
}
