/*
 * Stores one calendar entry for a user: a title, content, a start and end time, and a separate
 * reminder time. taskId holds the id of the delayed reminder task for this entry, but this class
 * does not create, move or cancel that task.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;
import com.telroza.xiaoerke.modules.sys.entity.User;
import java.util.Date;

/**
 * 用户日程
 */
public class HyUserSchedule extends DataEntity<HyUserSchedule> {
    private User sysUser;
    private String scheduleTitle;
    private String scheduleContent;
    /**
     * No ordering is enforced among startTime, endTime and remindTime; any such rule must be kept
     * by the code that fills them.
     */
    private Date startTime;
    private Date endTime;
    private Date remindTime;
    private String taskId;//提醒延时任务id

    public User getSysUser() {
        return sysUser;
    }

    public void setSysUser(User sysUser) {
        this.sysUser = sysUser;
    }

    public String getScheduleTitle() {
        return scheduleTitle;
    }

    public void setScheduleTitle(String scheduleTitle) {
        this.scheduleTitle = scheduleTitle;
    }

    public String getScheduleContent() {
        return scheduleContent;
    }

    public void setScheduleContent(String scheduleContent) {
        this.scheduleContent = scheduleContent;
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

    public Date getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(Date remindTime) {
        this.remindTime = remindTime;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
