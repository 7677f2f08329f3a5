/*
 * Bundles one patient's case data: the patient entity, gravidity history, medical history and a
 * list of packaged materials. Each is stored by reference exactly as the caller sets it, with no
 * checks between them. The case link is derived from the patient rather than stored, so it
 * reflects whichever patient was set last.
 */
package com.telroza.xiaoerke.modules.haoyun.beans;

import com.telroza.xiaoerke.modules.haoyun.entity.HyGravidityHistory;
import com.telroza.xiaoerke.modules.haoyun.entity.HyMedicalHistory;
import com.telroza.xiaoerke.modules.haoyun.entity.HyPatient;

import java.util.List;

/**
 * 患者病例封装Vo
 */
public class CasePackageVo {


    private HyPatient patient;

    private HyGravidityHistory gravidityHistory;

    private HyMedicalHistory medicalHistory;

    private List<MaterialPackageVo> materials;

    /**
     * Returns null when no patient is set. Otherwise it passes the patient's id, even a null one,
     * to HyPatient.getCaseUrl.
     */
    public String getCaseUrl() {

        if(patient == null) {
            return null;
        }
        return HyPatient.getCaseUrl(patient.getId());
    }

    public HyPatient getPatient() {
        return patient;
    }

    public void setPatient(HyPatient patient) {
        this.patient = patient;
    }

    public HyGravidityHistory getGravidityHistory() {
        return gravidityHistory;
    }

    public void setGravidityHistory(HyGravidityHistory gravidityHistory) {
        this.gravidityHistory = gravidityHistory;
    }

    public HyMedicalHistory getMedicalHistory() {
        return medicalHistory;
    }

    public void setMedicalHistory(HyMedicalHistory medicalHistory) {
        this.medicalHistory = medicalHistory;
    }

    public List<MaterialPackageVo> getMaterials() {
        return materials;
    }

    public void setMaterials(List<MaterialPackageVo> materials) {
        this.materials = materials;
    }
}
