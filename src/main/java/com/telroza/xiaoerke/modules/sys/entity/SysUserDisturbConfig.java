/*
 * Per-user do-not-disturb settings record: an on/off flag plus a start and end time, all nullable.
 */
package com.telroza.xiaoerke.modules.sys.entity;

/**
 * 用户免打扰设置
 */
public class SysUserDisturbConfig {

    /**
     * Set by SysUserDisturbConfigServiceImpl.saveOrUdpate: a new uuid on insert, or the existing
     * row's id on update.
     */
    private String id;
    private String sysUserId;  // 用户id
    private Integer isOpen;  // 是否开启免打扰 0:关闭 1:开启
    /**
     * Kept as text. Nothing here parses or orders the two times, so a start later than the end is
     * stored as given.
     */
    private String startTime;  // 开始时间 HH:mm
    private String endTime;  // 结束时间 HH:mm

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSysUserId() {
        return sysUserId;
    }

    public void setSysUserId(String sysUserId) {
        this.sysUserId = sysUserId;
    }

    public Integer getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(Integer isOpen) {
        this.isOpen = isOpen;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
