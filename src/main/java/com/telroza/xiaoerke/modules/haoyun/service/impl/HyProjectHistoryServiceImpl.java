/*
 * Reads project history records through the DAO and shapes them for callers. findListByCondition
 * groups the matching rows by project code, with one package object per code;
 * findLatestByProjectCode and findProjectHistoryById each return the first row of a query.
 * findLatestByProjectCode depends on the DAO applying the order-by text it sets, so that the first
 * row is the newest. Insert, selective update, delete, the project-code list and the paged
 * app-version search pass straight through to the DAO.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.modules.haoyun.beans.HyProjectHistoryCondition;
import com.telroza.xiaoerke.modules.haoyun.beans.ProjectPackageVo;
import com.telroza.xiaoerke.modules.haoyun.dao.HyProjectHistoryDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyProjectHistory;
import com.telroza.xiaoerke.modules.haoyun.service.HyProjectHistoryService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HyProjectHistoryServiceImpl implements HyProjectHistoryService {

    @Autowired
    private HyProjectHistoryDao hyProjectHistoryDao;

    /**
     * 按项目编码分组历史记录
     */
    @Override
    public List<ProjectPackageVo> findListByCondition(HyProjectHistoryCondition condition) {
        // The query runs before the empty check. A null or empty result makes the method return
        // null, not an empty list, so callers must test for null.
        List<HyProjectHistory> hyProjectHistoryList = hyProjectHistoryDao.selectListByCondition(condition);
        Map<String, List<HyProjectHistory>> historyMap = new HashMap<>();
        if (hyProjectHistoryList == null || hyProjectHistoryList.size() == 0) {
            return null;
        }
        // Rows that share a project code go into one list in DAO order. For example, rows A1, B1,
        // A2 give A -> [A1, A2] and B -> [B1].
        for (HyProjectHistory hyProjectHistory : hyProjectHistoryList) {
            // 如果存在
            if (historyMap.containsKey(hyProjectHistory.getProjectCode())) {
                historyMap.get(hyProjectHistory.getProjectCode()).add(hyProjectHistory);
            }

            // 如果不存在
            else {
                List<HyProjectHistory> tempList = new ArrayList<>();
                tempList.add(hyProjectHistory);
                historyMap.put(hyProjectHistory.getProjectCode(),tempList);
            }
        }
        List<ProjectPackageVo> voList = new ArrayList<>();

        //ProjectPackageVo封装
        for (Iterator iterator = historyMap.keySet().iterator(); iterator.hasNext();) {
            ProjectPackageVo vo = new ProjectPackageVo();
            String key = (String) iterator.next();
            vo.setProjectCode(key);
            vo.setProjectHistoryList(historyMap.get(key));
            voList.add(vo);
        }
        return voList;
    }

    @Override
    public void insert(HyProjectHistory hyProjectHistory) {
        // A null record is ignored without error and never reaches the DAO.
        if (hyProjectHistory == null)
            return;
        hyProjectHistoryDao.insert(hyProjectHistory);
    }

    @Override
    public HyProjectHistory findLatestByProjectCode(String projectCode) {
        HyProjectHistoryCondition condition = new HyProjectHistoryCondition();
        condition.setProjectCode(projectCode);
        // The sort text goes to the DAO as given. latest_version comes first, so the row flagged
        // as latest sorts ahead of newer upload or creation times.
        condition.setOrderByCondition(" latest_version  desc ,upload_time desc,create_date desc ");
        List<HyProjectHistory> hyProjectHistoryList = hyProjectHistoryDao.selectListByCondition(condition);
        // When no row matches, the caller gets a new empty record rather than null, unlike
        // findProjectHistoryById.
        HyProjectHistory hyProjectHistory = new HyProjectHistory();
        if(hyProjectHistoryList != null && hyProjectHistoryList.size()>0){
            hyProjectHistory = hyProjectHistoryList.get(0);
        }
        return hyProjectHistory;
    }

	@Override
	public HyProjectHistory findProjectHistoryById(String recordId) {
		if(recordId==null)
			return null;
		HyProjectHistoryCondition condition = new HyProjectHistoryCondition();
		condition.setId(recordId);
		List<HyProjectHistory> list = hyProjectHistoryDao.selectListByCondition(condition);
		// Only the first match is returned, since an id is expected to select at most one row.
		return (list==null||list.size()==0) ? null : list.get(0);
	}

	@Override
	public void update(HyProjectHistory hyProjectHistory) {
		hyProjectHistoryDao.updateByPrimaryKeySelective(hyProjectHistory);
	}

	@Override
	public int del(String recordId) {
		return hyProjectHistoryDao.deleteByPrimaryKey(recordId);
	}

	@Override
	public Page<HyProjectHistory> findAppVersionList(Page<HyProjectHistory> page,HyProjectHistory hyProjectHistory) {
		Page<HyProjectHistory> list = hyProjectHistoryDao.findAppVersionByProjectCodeOrByUploadTime(page,hyProjectHistory);
		return list;
	}

	@Override
	public List<HyProjectHistory> findProjectCode() {
		return hyProjectHistoryDao.findProjectCode();
	}
}
