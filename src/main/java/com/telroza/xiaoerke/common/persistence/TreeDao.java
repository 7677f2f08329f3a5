package com.telroza.xiaoerke.common.persistence;

import java.util.List;

/**
 * DAO支持类：树结构
 */
public interface TreeDao<T> extends CrudDao<T> {

	/**
	 * 找到所有子节点（parentIds 用 like）
	 */
	List<T> findByParentIdsLike(T entity);
}
