/*
 * MyBatis mapper for Dict rows that inherits the generic CRUD operations of CrudDao and adds one
 * query.
 */
package com.telroza.xiaoerke.modules.sxzz.dao;

import com.telroza.xiaoerke.common.persistence.CrudDao;
import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.sys.entity.Dict;

import java.util.List;

/**
 * 字典DAO接口
 */
@MyBatisDao
public interface SXDictDao extends CrudDao<Dict> {

	/**
	 * Returns plain String values rather than Dict objects, filtered by the given Dict.
	 */
	public List<String> findTypeList(Dict dict);

}
