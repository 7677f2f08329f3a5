/*
 * Generic data-access contract for one entity type; in the list methods the entity object itself
 * carries the query conditions.
 */
package com.telroza.xiaoerke.common.persistence;

import java.util.List;

/**
 * DAO支持类：增删改查
 */
public interface CrudDao<T> {

	/**
	 * 按条件查询数据列表
	 */
	List<T> findList(T entity);

	/**
	 * 查询所有数据列表
	 */
	List<T> findAllList(T entity);

	int insert(T entity);

	int update(T entity);

	/**
	 * 删除数据（一般为逻辑删除，更新del_flag字段为1）
	 */
	int delete(T entity);
}
