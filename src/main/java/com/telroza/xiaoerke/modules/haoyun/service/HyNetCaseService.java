/*
 * Declares a query that takes a page of HyCaseMaterial plus a user id and type, and returns a page
 * of HyCaseGroupByCreator instead.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.modules.haoyun.beans.HyCaseGroupByCreator;
import com.telroza.xiaoerke.modules.haoyun.entity.HyCaseMaterial;

/**
 * 网络接口病例service接口
 */
public interface HyNetCaseService {
    Page<HyCaseGroupByCreator> findWithCreateInfo(Page<HyCaseMaterial> page, String userId, String userType);
}
