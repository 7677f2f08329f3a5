/*
 * Describes one doctor's reminder: the doctor as a DoctorVo, the text, the time to remind, a task
 * id and the patients it goes to.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;
import com.telroza.xiaoerke.modules.sys.entity.DoctorVo;
import java.util.Date;
import java.util.List;

/**
 * 医生提醒
 */
public class HyDoctorReminding extends DataEntity<HyDoctorReminding> {
    private DoctorVo remindingDoctor;
    private String remindingContent;
    private Date remindingTime;
    /**
     * taskId is a plain string with nothing here tying it to remindingTime, so changing the time
     * leaves the id as it was.
     */
    private String taskId;
    /**
     * setPatientList keeps the caller's list rather than a copy; HyDoctorSendPatients holds the
     * same reminder to patient link one patient per row.
     */
    private List<HyPatient> patientList;

    public DoctorVo getRemindingDoctor() {
        return remindingDoctor;
    }

    public void setRemindingDoctor(DoctorVo remindingDoctor) {
        this.remindingDoctor = remindingDoctor;
    }

    public String getRemindingContent() {
        return remindingContent;
    }

    public void setRemindingContent(String remindingContent) {
        this.remindingContent = remindingContent;
    }

    public Date getRemindingTime() {
        return remindingTime;
    }

    public void setRemindingTime(Date remindingTime) {
        this.remindingTime = remindingTime;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public List<HyPatient> getPatientList() {
        return patientList;
    }

    public void setPatientList(List<HyPatient> patientList) {
        this.patientList = patientList;
    }
}
