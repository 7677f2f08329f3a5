/*
 * Declares HyProjectHistory access: insert, update, delete by record id with an int result, and
 * lookup by id or the latest per project code. It also declares a ProjectPackageVo list by
 * condition, a project code list, and a paged query filtered by another HyProjectHistory.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.modules.haoyun.beans.HyProjectHistoryCondition;
import com.telroza.xiaoerke.modules.haoyun.beans.ProjectPackageVo;
import com.telroza.xiaoerke.modules.haoyun.entity.HyProjectHistory;

import java.util.List;

public interface HyProjectHistoryService {

    List<ProjectPackageVo> findListByCondition(HyProjectHistoryCondition condition);

    void insert(HyProjectHistory hyProjectHistory);

    HyProjectHistory findLatestByProjectCode(String projectCode);

    HyProjectHistory findProjectHistoryById(String recordId);

    void update(HyProjectHistory hyProjectHistory);

    int del(String recordId);

    Page<HyProjectHistory> findAppVersionList(Page<HyProjectHistory> page,HyProjectHistory hyProjectHistory);

    List<HyProjectHistory> findProjectCode();
}
