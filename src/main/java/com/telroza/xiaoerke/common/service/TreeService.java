package com.telroza.xiaoerke.common.service;

import com.telroza.xiaoerke.common.persistence.DataEntity;
import com.telroza.xiaoerke.common.persistence.TreeDao;

/**
 * Service基类：树结构，DAO 另有按 parentIds 查找子节点
 */
public abstract class TreeService<D extends TreeDao<T>, T extends DataEntity<T>> extends CrudService<D, T> {
}
