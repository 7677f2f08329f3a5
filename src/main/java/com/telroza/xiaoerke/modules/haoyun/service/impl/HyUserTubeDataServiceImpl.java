/*
 * Loads and saves a user's tube progress record and builds a display list of tube steps, each with
 * a passed flag. findByUserId fetches the user's first live record as a view object.
 * fillHyTubeStepVo then reads every live step in ascending sort order and marks as passed each
 * step up to the furthest one named in the record's comma-separated tubeStepId. saveOrUpdate
 * chooses insert or update by whether the record already has an id. Step definitions are read from
 * HyTubeStepDao fresh on every call.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.haoyun.beans.HyTubeStepVo;
import com.telroza.xiaoerke.modules.haoyun.beans.HyUserTubeDataVo;
import com.telroza.xiaoerke.modules.haoyun.dao.HyTubeStepDao;
import com.telroza.xiaoerke.modules.haoyun.dao.HyUserTubeDataDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyTubeStep;
import com.telroza.xiaoerke.modules.haoyun.entity.HyUserTubeData;
import com.telroza.xiaoerke.modules.haoyun.example.HyTubeStepExample;
import com.telroza.xiaoerke.modules.haoyun.example.HyUserTubeDataExample;
import com.telroza.xiaoerke.modules.haoyun.service.HyUserTubeDataService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HyUserTubeDataServiceImpl implements HyUserTubeDataService {

    @Autowired
    HyUserTubeDataDao hyUserTubeDataDao;

    @Autowired
    HyTubeStepDao     hyTubeStepDao;

    @Override
    public List<HyUserTubeData> findByExample(HyUserTubeDataExample example) {
        return hyUserTubeDataDao.selectByExample(example);
    }

    @Override
    public HyUserTubeDataVo findByUserId(String userId) {
        // A blank user id returns null without a query, and so does a user with no live record.
        // When several live records match, only the first returned by the DAO is used.
        if(userId == null || userId.trim().length() == 0){
            return null;
        }
        HyUserTubeDataExample example = new HyUserTubeDataExample();
        HyUserTubeDataExample.Criteria exampleCriteria = example.createCriteria();
        exampleCriteria.andDelFlagEqualTo("0");
        exampleCriteria.andUserIdEqualTo(userId);

        List<HyUserTubeDataVo> userTubeDataList = hyUserTubeDataDao.selectVoByExample(example);
        if(userTubeDataList == null || userTubeDataList.size() == 0){
            return null;
        }

        HyUserTubeDataVo vo = userTubeDataList.get(0);
        fillHyTubeStepVo(vo);

        return vo;
    }

    @Override
    public boolean saveOrUpdate(HyUserTubeData record) {
        if(record == null){
            return false;
        }

        int saveOrUpdateFlag = 0;
        // A null or whitespace id means a new record: a generated id and a creation time are set
        // on the argument, and its non-null fields are inserted. Otherwise updateDate is set and
        // the row is updated through updateById. Either path returns true only when exactly one
        // row was affected.
        if(record.getId() == null || record.getId().trim().length() == 0){
            record.setId(IdGen.vestaId());
            record.setCreateDate(new Date());
            saveOrUpdateFlag = hyUserTubeDataDao.insertSelective(record);
        }else{
            record.setUpdateDate(new Date());
            saveOrUpdateFlag = hyUserTubeDataDao.updateById(record);
        }
        if (saveOrUpdateFlag != 1) {
            return false;
        }

        return true;
    }

    /**
     * Scans the ordered steps from last to first and stops at the first step whose id appears in
     * tubeStepId, so the listed step latest in sort order decides the current index. Example: with
     * steps A, B, C, D and tubeStepId "B,D", the scan stops at D (index 3) and all four steps are
     * passed. With "B", the index is 1, so A and B are passed and C and D are not.
     */
    private void fillHyTubeStepVo(HyUserTubeDataVo vo){
        if(vo == null){
            return;
        }

        HyTubeStepExample stepExample = new HyTubeStepExample();
        // Only live steps (delFlag "0") are read, in ascending sort order. The WithBLOBs query
        // variant also loads the large-object columns.
        stepExample.setOrderByClause(" sort asc ");
        HyTubeStepExample.Criteria stepExampleCriteria = stepExample.createCriteria();
        stepExampleCriteria.andDelFlagEqualTo("0");
        List<HyTubeStep> hyTubeStepList = hyTubeStepDao.selectByExampleWithBLOBs(stepExample);
        if(hyTubeStepList != null && hyTubeStepList.size() > 0){
            List<HyTubeStepVo> hyTubeStepVoList = new ArrayList<HyTubeStepVo>();
            // The index stays 0 when tubeStepId is blank or matches no step, so the first step is
            // still marked passed. Each comma-separated token is compared with exact string
            // equality against the step ids.
            int currentStepIndex = 0;
            for(int i = hyTubeStepList.size() - 1; i >= 0; i--) {
                HyTubeStep step = hyTubeStepList.get(i);
                boolean breakFlag = false;
                if(vo.getTubeStepId() != null && vo.getTubeStepId().trim().length() > 0){
                    String[] tubeStepIdArray =  vo.getTubeStepId().split(",");
                    for(String tubeStepId : tubeStepIdArray) {
                        if(tubeStepId.equals(step.getId())){
                            currentStepIndex = i;
                            breakFlag = true;
                            break;
                        }
                    }
                }
                if(breakFlag){
                    break;
                }
            }
            for(int i = 0; i < hyTubeStepList.size(); i++) {
                HyTubeStep step = hyTubeStepList.get(i);
                HyTubeStepVo tubeStepVo = new HyTubeStepVo();
                tubeStepVo.setId(step.getId());
                tubeStepVo.setName(step.getName());
                tubeStepVo.setCode(step.getCode());
                tubeStepVo.setSort(step.getSort());
                tubeStepVo.setSummary(step.getSummary());
                tubeStepVo.setRemarks(step.getRemarks());
                // Steps at or before the current index are passed, and the list keeps the sort
                // order of the query. If there are no live steps, the view object's step list is
                // left unset rather than set to an empty list.
                if(i <= currentStepIndex){
                    tubeStepVo.setHasPass(true);
                }else{
                    tubeStepVo.setHasPass(false);
                }
                hyTubeStepVoList.add(tubeStepVo);
            }
            vo.setHyTubeStepVoList(hyTubeStepVoList);
        }
    }

    private void fillHyTubeStepVo(  List<HyUserTubeDataVo> dataVoList) {
        if(dataVoList == null || dataVoList.size() == 0){
            return;
        }

        HyTubeStepExample stepExample = new HyTubeStepExample();
        stepExample.setOrderByClause(" sort asc ");
        List<HyTubeStep> hyTubeStepList = hyTubeStepDao.selectByExample(stepExample);
        for(HyUserTubeDataVo vo : dataVoList) {
            if (hyTubeStepList != null && hyTubeStepList.size() > 0) {
                List<HyTubeStepVo> hyTubeStepVoList = new ArrayList<HyTubeStepVo>();
                int currentStepIndex = 0;
                for(int i = hyTubeStepList.size() - 1; i >= 0; i--) {
                    HyTubeStep step = hyTubeStepList.get(i);
                    boolean breakFlag = false;
                    if(vo.getTubeStepId() != null && vo.getTubeStepId().trim().length() > 0){
                        String[] tubeStepIdArray =  vo.getTubeStepId().split(",");
                        for(String tubeStepId : tubeStepIdArray) {
                            if(tubeStepId.equals(step.getId())){
                                currentStepIndex = i;
                                breakFlag = true;
                                break;
                            }
                        }
                    }
                    if(breakFlag){
                        break;
                    }
                }
                for(int i = 0; i < hyTubeStepList.size(); i++) {
                    HyTubeStep step = hyTubeStepList.get(i);
                    HyTubeStepVo tubeStepVo = new HyTubeStepVo();
                    tubeStepVo.setId(step.getId());
                    tubeStepVo.setName(step.getName());
                    tubeStepVo.setCode(step.getCode());
                    tubeStepVo.setSort(step.getSort());
                    tubeStepVo.setSummary(step.getSummary());
                    if(i <= currentStepIndex){
                        tubeStepVo.setHasPass(true);
                    }else{
                        tubeStepVo.setHasPass(false);
                    }
                    hyTubeStepVoList.add(tubeStepVo);
                }
                vo.setHyTubeStepVoList(hyTubeStepVoList);
            }
        }


    }
}
