/*
 * Links one doctor reminder to one patient it was sent to, so a reminder reaching three patients
 * takes three rows sharing the same HyDoctorReminding; both sides are held as objects rather than
 * id strings.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

/**
 * 医生提醒发送的患者
 */
public class HyDoctorSendPatients extends DataEntity<HyDoctorSendPatients> {
    private HyDoctorReminding hyDoctorReminding;
    private HyPatient patient;

    public HyDoctorReminding getHyDoctorReminding() {
        return hyDoctorReminding;
    }

    public void setHyDoctorReminding(HyDoctorReminding hyDoctorReminding) {
        this.hyDoctorReminding = hyDoctorReminding;
    }

    public HyPatient getPatient() {
        return patient;
    }

    public void setPatient(HyPatient patient) {
        this.patient = patient;
    }
}
