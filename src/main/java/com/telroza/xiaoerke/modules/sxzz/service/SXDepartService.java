/*
 * Declares paged listing of Depart records by a filter object, lookup and deletion by id, and
 * update and insertion of one record.
 */
package com.telroza.xiaoerke.modules.sxzz.service;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.modules.sxzz.entity.Depart;

/**
 * 首席专家部门表Service
 */
public interface SXDepartService {

    Page<Depart> findList(Page<Depart> page, Depart depart);

    Depart findDepartById(String id);

    int deleteDepartById(String id);

    int updateDepart(Depart depart);

    int addDepart(Depart depart);
}
