/*
 * Holds one user's menstrual-cycle profile as a persistence entity: the owning User, whether the
 * cycle is regular, whether there is period pain, the cycle and period lengths, and the date of
 * the last period. Id and other common fields come from DataEntity, and this class adds only plain
 * accessors with no checks or conversions.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;
import com.telroza.xiaoerke.modules.sys.entity.User;
import java.util.Date;

/**
 * 用户经期
 */
public class HyUserPeriod extends DataEntity<HyUserPeriod> {
    /**
     * Kept as a whole User object rather than the plain userId string that HyUserTubeData and
     * others here use, so callers reach the id through this reference.
     */
    private User sysUser;
    private String isCycleRegularity;
    private String isDysmenorrhea;
    /**
     * Day counts are stored as text, so callers must parse them and cope with null or non-numeric
     * values; nothing here validates them.
     */
    private String menstruationCycleDays;
    private String menstruationDays;
    private Date lastMenstrualTime;

    public User getSysUser() {
        return sysUser;
    }

    public void setSysUser(User sysUser) {
        this.sysUser = sysUser;
    }

    public String getIsCycleRegularity() {
        return isCycleRegularity;
    }

    public void setIsCycleRegularity(String isCycleRegularity) {
        this.isCycleRegularity = isCycleRegularity;
    }

    public String getIsDysmenorrhea() {
        return isDysmenorrhea;
    }

    public void setIsDysmenorrhea(String isDysmenorrhea) {
        this.isDysmenorrhea = isDysmenorrhea;
    }

    public String getMenstruationCycleDays() {
        return menstruationCycleDays;
    }

    public void setMenstruationCycleDays(String menstruationCycleDays) {
        this.menstruationCycleDays = menstruationCycleDays;
    }

    public String getMenstruationDays() {
        return menstruationDays;
    }

    public void setMenstruationDays(String menstruationDays) {
        this.menstruationDays = menstruationDays;
    }

    public Date getLastMenstrualTime() {
        return lastMenstrualTime;
    }

    public void setLastMenstrualTime(Date lastMenstrualTime) {
        this.lastMenstrualTime = lastMenstrualTime;
    }
}
