/*
 * Links disease entries to diary records. Incomplete records and duplicates are refused before
 * insert. The other methods pass queries, paging and deletes straight to the DAO. save signals
 * every rejection by returning false, not by throwing.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.haoyun.beans.HyUserDiseaseHistoryVo;
import com.telroza.xiaoerke.modules.haoyun.dao.HyUserDiseaseHistoryDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyUserDiseaseHistory;
import com.telroza.xiaoerke.modules.haoyun.example.HyUserDiseaseHistoryExample;
import com.telroza.xiaoerke.modules.haoyun.service.HyUserDiseaseHistoryService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HyUserDiseaseHistoryServiceImpl implements HyUserDiseaseHistoryService {


	@Autowired
    private HyUserDiseaseHistoryDao hyUserDiseaseHistoryDao;


	@Override
	public List<HyUserDiseaseHistory> findByExample(HyUserDiseaseHistoryExample example) {
		return hyUserDiseaseHistoryDao.selectByExample(example);
	}

	@Override
	public List<HyUserDiseaseHistoryVo> findVoByExample(HyUserDiseaseHistoryExample example) {
		return hyUserDiseaseHistoryDao.selectVoByExample(example);
	}

	@Override
	public Page<HyUserDiseaseHistoryVo> findVoByPage(Page<HyUserDiseaseHistoryVo> page, HyUserDiseaseHistoryExample example) {
		return hyUserDiseaseHistoryDao.selectVoByPage(page, example);
	}

	@Override
	public boolean save(HyUserDiseaseHistory hyUserDiseaseHistory) {
		if(hyUserDiseaseHistory == null){
			return  false;
		}
		// Diary id and disease id must be non-blank. User id only has to be non-null here, so an
		// empty user id passes this check.
		if(hyUserDiseaseHistory.getDiaryId() == null || hyUserDiseaseHistory.getDiaryId().trim().length() == 0
				|| hyUserDiseaseHistory.getDiseaseId() == null || hyUserDiseaseHistory.getDiseaseId().trim().length() == 0
				|| hyUserDiseaseHistory.getUserId() == null){
			return  false;
		}
		HyUserDiseaseHistoryExample diseaseHistoryExample = new HyUserDiseaseHistoryExample();
		HyUserDiseaseHistoryExample.Criteria diseaseHistoryExampleCriteria = diseaseHistoryExample.createCriteria();
		// Looks for an existing row with delFlag "0" for the same diary and disease. The user is
		// added to the match only when the user id is non-blank; with an empty user id the match
		// covers all users.
		diseaseHistoryExampleCriteria.andDelFlagEqualTo("0");
		diseaseHistoryExampleCriteria.andDiaryIdEqualTo(hyUserDiseaseHistory.getDiaryId());
		diseaseHistoryExampleCriteria.andDiseaseIdEqualTo(hyUserDiseaseHistory.getDiseaseId());
		if(hyUserDiseaseHistory.getUserId() != null && hyUserDiseaseHistory.getUserId().trim().length() > 0){
			diseaseHistoryExampleCriteria.andUserIdEqualTo(hyUserDiseaseHistory.getUserId());
		}

		List<HyUserDiseaseHistory> diseaseHistoryList = hyUserDiseaseHistoryDao.selectByExample(diseaseHistoryExample);
		// Any match counts as a duplicate. For example, saving diary D with disease X a second
		// time returns false, while a row with another delFlag does not block it.
		if(diseaseHistoryList != null && diseaseHistoryList.size() > 0){
			return false;
		}

		// Id and creation date are always overwritten, so values set by the caller are not kept.
		hyUserDiseaseHistory.setId(IdGen.vestaId());
		hyUserDiseaseHistory.setCreateDate(new Date());
		int saveFlag =  hyUserDiseaseHistoryDao.insertSelective(hyUserDiseaseHistory);
		if(saveFlag != 1){
			return false;
		}
		return true;

	}

	@Override
	public boolean remove(String id) {
		// A null or blank id returns false without calling the DAO, and a delete that affects
		// anything other than one row also returns false.
		if(id == null || id.trim().length() == 0){
			return false;
		}
		int deleteFlag = hyUserDiseaseHistoryDao.deleteByPrimaryKey(id);
		if(deleteFlag != 1){
			return false;
		}
		return true;
	}
}
