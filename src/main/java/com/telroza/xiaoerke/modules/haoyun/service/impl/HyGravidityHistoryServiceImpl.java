/*
 * Reads and writes pregnancy history rows through HyGravidityHistoryDao, keyed by patient id.
 * findFamilyGravidities fetches a father's and a mother's history in one query by a list of
 * patient ids, then sorts the rows into a FamilyPatient by matching each row's patient id.
 * findGravidities uses the same list condition for a single patient, and update and insert pass
 * straight to the DAO.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.modules.haoyun.beans.FamilyPatient;
import com.telroza.xiaoerke.modules.haoyun.beans.HyGravidityHistoryCondition;
import com.telroza.xiaoerke.modules.haoyun.dao.HyGravidityHistoryDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyGravidityHistory;
import com.telroza.xiaoerke.modules.haoyun.service.HyGravidityHistoryService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HyGravidityHistoryServiceImpl implements HyGravidityHistoryService {

    @Autowired
    private HyGravidityHistoryDao hyGravidityHistoryDao;

    /**
     * 获取 家庭妊娠成员 历史信息
     *
     * @param maleId   父亲id,可为null
     * @param femaleId 母亲id，可为null
     * @return 如果两者都为null或查询无结果, 则返回null。 否则返回FamilyPatient对象(未查到的父亲或者母亲为null)
     */
    @Override
    public FamilyPatient<HyGravidityHistory> findFamilyGravidities(String maleId, String femaleId) {
        // With both ids null no query runs; with one id given, only that patient is queried.
        if (maleId == null && femaleId == null) {
            return null;
        }
        List<String> idIn = new ArrayList<>();
        if (maleId != null) {
            idIn.add(maleId);
        }
        if (femaleId != null) {
            idIn.add(femaleId);
        }
        HyGravidityHistoryCondition condition = new HyGravidityHistoryCondition();
        condition.setPatientIdIn(idIn);
        List<HyGravidityHistory> list = hyGravidityHistoryDao.selectListByCondition(condition);
        if (list== null || list.size() == 0) {
            return null;
        }
        FamilyPatient<HyGravidityHistory> result = new FamilyPatient<>();
        // Each row is checked against both ids. If maleId equals femaleId the same row fills both
        // slots, and when one patient has several rows the last one read wins.
        for (HyGravidityHistory hyGravidityHistory : list) {
            if (maleId != null && maleId.equals(hyGravidityHistory.getPatient().getId())) {
                result.setMale(hyGravidityHistory);
            }
            if (femaleId != null && femaleId.equals(hyGravidityHistory.getPatient().getId())) {
                result.setFemale(hyGravidityHistory);
            }
        }
        return result;
    }

    /**
     * 获取 妊娠成员 历史信息
     *
     * @param patientId 患者id
     * @return 如果为null或查询无结果, 则返回null。
     */
    @Override
    public HyGravidityHistory findGravidities(String patientId) {
        if (patientId == null) {
            return null;
        }
        HyGravidityHistoryCondition condition = new HyGravidityHistoryCondition();
        // A one-element list reuses the list condition of the family lookup.
        condition.setPatientIdIn(Arrays.asList(patientId));
        List<HyGravidityHistory> list = hyGravidityHistoryDao.selectListByCondition(condition);
        if (list== null || list.size() == 0) {
            return null;
        }
        // When the DAO returns several rows for the patient, only the first is returned.
        return list.get(0);
    }



    @Override
    public void update(HyGravidityHistory hyGravidityHistory) {
        hyGravidityHistoryDao.updateByPrimaryKey(hyGravidityHistory);
    }

    @Override
    public void insert(HyGravidityHistory hyGravidityHistory) {
        hyGravidityHistoryDao.insert(hyGravidityHistory);
    }
}
