/*
 * Generic base for services that forwards each call to the injected DAO. The class-level read-only
 * transaction is made writable only for save and delete.
 */
package com.telroza.xiaoerke.common.service;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

import com.telroza.xiaoerke.common.persistence.CrudDao;
import com.telroza.xiaoerke.common.persistence.DataEntity;

/**
 * Service基类：增删改查
 */
@Transactional(readOnly = true)
public abstract class CrudService<D extends CrudDao<T>, T extends DataEntity<T>> {

	@Autowired
	protected D dao;

	public List<T> findList(T entity) {
		return dao.findList(entity);
	}

	/**
	 * 保存数据：没有主键时插入，否则更新
	 */
	@Transactional(readOnly = false)
	public void save(T entity) {
		// A null, empty or whitespace-only id such as "  " counts as new, so preInsert runs before
		// insert; any other id goes through preUpdate and update.
		if (entity.getId() == null || entity.getId().trim().length() == 0) {
			entity.preInsert();
			dao.insert(entity);
		} else {
			entity.preUpdate();
			dao.update(entity);
		}
	}

	@Transactional(readOnly = false)
	public void delete(T entity) {
		dao.delete(entity);
	}
}
