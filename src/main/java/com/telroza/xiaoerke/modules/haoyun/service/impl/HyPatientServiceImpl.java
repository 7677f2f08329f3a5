/*
 * Saves and looks up patients and their medical and pregnancy histories. Reads go to HyPatientDao,
 * while histories are written through the two history services. savePatientInfo,
 * saveSickHistoryInfo and savePregnantHistory each insert when the incoming record has no id and
 * update otherwise, stamping a create or update date. Patient updates merge only non-null fields
 * into the stored record; medical-history updates copy the listed fields as given, nulls included;
 * pregnancy-history updates save the incoming object as is.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.haoyun.beans.FamilyPatient;
import com.telroza.xiaoerke.modules.haoyun.beans.HyPatientCondition;
import com.telroza.xiaoerke.modules.haoyun.dao.HyPatientDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyGravidityHistory;
import com.telroza.xiaoerke.modules.haoyun.entity.HyMedicalHistory;
import com.telroza.xiaoerke.modules.haoyun.entity.HyPatient;
import com.telroza.xiaoerke.modules.haoyun.service.HyGravidityHistoryService;
import com.telroza.xiaoerke.modules.haoyun.service.HyMedicalHistoryService;
import com.telroza.xiaoerke.modules.haoyun.service.HyPatientService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HyPatientServiceImpl implements HyPatientService {
    @Autowired
    private HyPatientDao hyPatientDao;

    @Autowired
    private HyMedicalHistoryService hyMedicalHistoryService;
    @Autowired
    private HyGravidityHistoryService hyGravidityHistoryService;

    /**
     * Pairs patients the same way findFamilyMedicalHistory pairs histories: one query over the
     * non-null ids, with rows assigned to slots by id. Returns null when both ids are null or
     * nothing matches, and the last matching row wins a slot.
     */
    @Override
    public FamilyPatient<HyPatient> findFamilyPatients(String maleId, String femaleId) {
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
        HyPatientCondition condition = new HyPatientCondition();
        condition.setIdIn(idIn);
        List<HyPatient> list = hyPatientDao.findListByCondition(condition);
        if (list == null || list.size() == 0) {
            return null;
        } else {
            FamilyPatient<HyPatient> result = new FamilyPatient<HyPatient>();
            for (HyPatient hyPatient : list) {
                if (maleId != null && maleId.equals(hyPatient.getId())) {
                    result.setMale(hyPatient);
                }
                if (femaleId != null && femaleId.equals(hyPatient.getId())) {
                    result.setFemale(hyPatient);
                }
            }
            return result;
        }
    }

    /**
     * Filters on a single id and returns the first row. A null id or no rows gives null.
     */
    @Override
    public HyPatient findPatients(String patientId) {
        if (patientId == null) {
            return null;
        }
        HyPatientCondition condition = new HyPatientCondition();
        condition.setId(patientId);
        List<HyPatient> list = hyPatientDao.findListByCondition(condition);
        if (list == null || list.size() == 0) {
            return null;
        } else {
            return list.get(0);
        }
    }

    public HyPatient selectByPrimaryKey(String id) {
        return hyPatientDao.selectByPrimaryKey(id);
    }

    public void insert(HyPatient hyPatient) {
        hyPatientDao.insert(hyPatient);
    }

    public void update(HyPatient hyPatient) {
        hyPatientDao.updateByPrimaryKey(hyPatient);
    }

    /**
     * A null or empty id means a new patient: it gets a UUID and a create date, is inserted, and
     * hp itself is returned. Otherwise the stored patient must exist, since it is used without a
     * null check. Only the non-null fields listed here are copied onto it, so a field cannot be
     * cleared to null this way. Example: hp {id p1, weight 55} keeps the stored name and sets the
     * weight to 55.
     */
    public HyPatient savePatientInfo(HyPatient hp) {
        HyPatient patient = null;
        if (hp.getId() == null || hp.getId().equals("")) {
            hp.setId(IdGen.uuid());
            hp.setCreateDate(new Date());
            this.insert(hp);
            patient = hp;
        } else {
            patient = this.findPatients(hp.getId());
            if (hp.getName() != null) {
                patient.setName(hp.getName());
            }
            if (hp.getIdNo() != null) {
                patient.setIdNo(hp.getIdNo());
            }
            if (hp.getHeight() != null) {
                patient.setHeight(hp.getHeight());
            }
            if (hp.getWeight() != null) {
                patient.setWeight(hp.getWeight());
            }
            if (hp.getPeriodDays() != null) {
                patient.setPeriodDays(hp.getPeriodDays());
            }
            if (hp.getPeriodInterval() != null) {
                patient.setPeriodInterval(hp.getPeriodInterval());
            }
            if (hp.getPeriodAmount() != null) {
                patient.setPeriodAmount(hp.getPeriodAmount());
            }
            if (hp.getPeriodIsPain() != null) {
                patient.setPeriodIsPain(hp.getPeriodIsPain());
            }
            if (hp.getPeriodFirstAge() != null) {
                patient.setPeriodFirstAge(hp.getPeriodFirstAge());
            }
            // The update date is set on every update, even when no field changed.
            patient.setUpdateDate(new Date());
            this.update(patient);
        }
        return patient;
    }

    /**
     * The id is trimmed before the check, so a whitespace-only id counts as new and is replaced.
     * On update, the stored record must exist and the listed fields are overwritten with the
     * incoming values, nulls included; unlisted fields keep their stored values. In both paths
     * getMedicalHistory must be non-null, since replaceAll is called on it.
     */
    public void saveSickHistoryInfo(HyMedicalHistory hyMedicalHistory) {
        if (hyMedicalHistory.getId() != null && hyMedicalHistory.getId().trim().length() > 0) {
            HyMedicalHistory temp = hyMedicalHistoryService.findMedicalHistoryById(hyMedicalHistory.getId());
            temp.setUpdateDate(new Date());
            // Removes every literal &nbsp; from the text before saving.
            temp.setMedicalHistory(hyMedicalHistory.getMedicalHistory().replaceAll("&nbsp;",""));
            temp.setSmokeNumber(hyMedicalHistory.getSmokeNumber());
            temp.setDrinkFrequency(hyMedicalHistory.getDrinkFrequency());
            temp.setIndustry(hyMedicalHistory.getIndustry());
            temp.setOperatedHistory(hyMedicalHistory.getOperatedHistory());
            temp.setAllergyHistory(hyMedicalHistory.getAllergyHistory());
            temp.setAllergyHistoryDescribe(hyMedicalHistory.getAllergyHistoryDescribe());
            temp.setHasIvf(hyMedicalHistory.getHasIvf());
            temp.setHasAi(hyMedicalHistory.getHasAi());
            temp.setHasCnDoctor(hyMedicalHistory.getHasCnDoctor());
            temp.setHasOtherTreat(hyMedicalHistory.getHasOtherTreat());
            temp.setFamilyHeredityStd(hyMedicalHistory.getFamilyHeredityStd());
            temp.setFamilyTherioma(hyMedicalHistory.getFamilyTherioma());
            temp.setFamilyOtherIll(hyMedicalHistory.getFamilyOtherIll());
            hyMedicalHistoryService.update(temp);
        } else {
            hyMedicalHistory.setId(IdGen.uuid());
            hyMedicalHistory.setCreateDate(new Date());
            hyMedicalHistory.setMedicalHistory(hyMedicalHistory.getMedicalHistory().replaceAll("&nbsp;",""));
            hyMedicalHistoryService.insert(hyMedicalHistory);
        }
    }

    /**
     * Unlike the other two save methods, the update path does not load the stored record. The
     * incoming object is saved as given, with only the update date added. A whitespace-only id
     * takes the update path.
     */
    public void savePregnantHistory(HyGravidityHistory hyGravidityHistory) {
        if (hyGravidityHistory.getId() == null || hyGravidityHistory.getId().equals("")) {
            hyGravidityHistory.setId(IdGen.uuid());
            hyGravidityHistory.setCreateDate(new Date());
            hyGravidityHistoryService.insert(hyGravidityHistory);
        } else {
            hyGravidityHistory.setUpdateDate(new Date());
            hyGravidityHistoryService.update(hyGravidityHistory);
        }
    }

    public Page<HyPatient> findPageByCondition(Page<HyPatient> page, HyPatientCondition condition) {
        return hyPatientDao.findPageByCondition(page, condition);
    }

    /**
     * Which rows count as valid is decided by the DAO query.
     */
    public List<HyPatient> findValidListByCondition(HyPatientCondition condition) {
        return hyPatientDao.findValidListByCondition(condition);
    }
}
