/*
 * MyBatis mapper contract for Depart rows, bound through the @MyBatisDao marker. Lookups go by id,
 * by hospital id or by a Depart filled in as a filter, and writes return int results.
 */
package com.telroza.xiaoerke.modules.sxzz.dao;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.sxzz.entity.Depart;

import java.util.List;

@MyBatisDao
public interface SXDepartDao{
	/**
	 * Takes a Page carrying the paging settings in, plus a Depart used as the filter, and returns
	 * a Page holding the matching rows.
	 */
	Page<Depart> findList(Page<Depart> page, Depart depart);
	
	int deleteDepartById(String id);

    Depart findDepartById(String id);

    List<Depart> findAllList(Depart depart);

    int updateDepart(Depart depart);

    int insertDepart(Depart depart);

    List<Depart> findDepartByHospitalId(String hospitalId);
}
