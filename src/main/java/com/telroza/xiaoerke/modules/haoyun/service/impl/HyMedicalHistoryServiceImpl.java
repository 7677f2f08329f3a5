/*
 * Reads and writes medical-history records through HyMedicalHistoryDao and pairs the histories of
 * a male and a female patient. Lookups turn null ids and empty results into null. insert and
 * update pass the record straight to the DAO.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.modules.haoyun.beans.FamilyPatient;
import com.telroza.xiaoerke.modules.haoyun.beans.HyMedicalHistoryCondition;
import com.telroza.xiaoerke.modules.haoyun.dao.HyMedicalHistoryDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyMedicalHistory;
import com.telroza.xiaoerke.modules.haoyun.service.HyMedicalHistoryService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HyMedicalHistoryServiceImpl implements HyMedicalHistoryService {
    @Autowired
    private HyMedicalHistoryDao hyMedicalHistoryDao;

    /**
     * Queries once with the non-null ids. Returns null when both ids are null or no rows match.
     * Each row goes to the male or female slot by its patient's id, and a slot with no match stays
     * unset. If the same id is given for both, one row fills both slots. If several rows share an
     * id, the last one in list order wins. Each row must carry a patient, since its id is read
     * without a null check.
     */
    @Override
    public FamilyPatient<HyMedicalHistory> findFamilyMedicalHistory(String maleId, String femaleId) {
        if (maleId == null && femaleId == null) {
            return null;
        }
        List<String> idIn = new ArrayList<String>();
        if (maleId != null) {
            idIn.add(maleId);
        }
        if (femaleId != null) {
            idIn.add(femaleId);
        }
        HyMedicalHistoryCondition condition = new HyMedicalHistoryCondition();
        condition.setPatientIdIn(idIn);
        List<HyMedicalHistory> list = hyMedicalHistoryDao.selectListByCondition(condition);
        if (list == null || list.size() == 0) {
            return null;
        }else{
            FamilyPatient<HyMedicalHistory> result = new FamilyPatient<HyMedicalHistory>();
            for(HyMedicalHistory hyMedicalHistory : list){
                if (maleId != null && maleId.equals(hyMedicalHistory.getPatient().getId())) {
                    result.setMale(hyMedicalHistory);
                }
                if (femaleId != null && femaleId.equals(hyMedicalHistory.getPatient().getId())) {
                    result.setFemale(hyMedicalHistory);
                }
            }
            return result;
        }
    }

    @Override
    public void insert(HyMedicalHistory hyMedicalHistory) {
        hyMedicalHistoryDao.insert(hyMedicalHistory);
    }

    @Override
    public void update(HyMedicalHistory hyMedicalHistory) {
        hyMedicalHistoryDao.updateByPrimaryKey(hyMedicalHistory);
    }

    /**
     * When a patient has several rows, only the first is returned; which row comes first depends
     * on the DAO query.
     */
    @Override
    public HyMedicalHistory findMedicalHistory(String patientId){
        if (patientId == null) {
            return null;
        }
        HyMedicalHistoryCondition condition = new HyMedicalHistoryCondition();
        condition.setPatientIdIn(Arrays.asList(patientId));
        List<HyMedicalHistory> list = hyMedicalHistoryDao.selectListByCondition(condition);
        if (list == null || list.size() == 0) {
            return null;
        }else{
            return list.get(0);
        }
    }

    /**
     * A null id returns null without querying.
     */
    @Override
    public HyMedicalHistory findMedicalHistoryById(String recordId){
        if (recordId == null) {
            return null;
        }
        return hyMedicalHistoryDao.selectByPrimaryKey(recordId);
    }
}
