/*
 * Stores one course management plan set by a doctor: title, place, content, points to note, a
 * start and end time, an Integer status and the ids of two delayed reminder tasks, one for the
 * start and one for the end.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;
import java.util.Date;

/**
 * 病程管理计划
 */
public class HyDoctorManagePlan extends DataEntity<HyDoctorManagePlan> {
    private String doctorUserId;
    private String title;
    private String address;
    private String content;
    private String considerations;
    /**
     * Nothing here checks that startTime comes before endTime; a plan with them reversed is stored
     * as given.
     */
    private Date startTime;
    private Date endTime;
    /**
     * planStatus is a boxed Integer with no values defined in this class.
     */
    private Integer planStatus;
    /**
     * Each setter changes one field only, so code that moves startTime or endTime has to deal with
     * the matching stored task id itself.
     */
    private String startTaskId;//开始提醒延时任务id
    private String endTaskId;//结束提醒延时任务id

    public String getDoctorUserId() {
        return doctorUserId;
    }

    public void setDoctorUserId(String doctorUserId) {
        this.doctorUserId = doctorUserId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getConsiderations() {
        return considerations;
    }

    public void setConsiderations(String considerations) {
        this.considerations = considerations;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public Integer getPlanStatus() {
        return planStatus;
    }

    public void setPlanStatus(Integer planStatus) {
        this.planStatus = planStatus;
    }

    public String getStartTaskId() {
        return startTaskId;
    }

    public void setStartTaskId(String startTaskId) {
        this.startTaskId = startTaskId;
    }

    public String getEndTaskId() {
        return endTaskId;
    }

    public void setEndTaskId(String endTaskId) {
        this.endTaskId = endTaskId;
    }
}
