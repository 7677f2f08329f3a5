/*
 * Keeps one user's IVF treatment timeline, linked by a plain userId string: a planned date, the
 * dates of three procedure stages, and tubeStepId, a comma-separated list of the step ids already
 * passed. To test whether step 1 was passed, split on commas, because a substring test on "11,12"
 * would wrongly match "1". Adding a step means rewriting the whole string.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;
import java.util.Date;

/**
 * 用户试管数据
 */
public class HyUserTubeData extends DataEntity<HyUserTubeData> {
    private String userId;
    private Date planTime;
    private Date promoteFallDate;
    private Date takeEggDate;
    private Date embryoTransplantDate;
    /** 已走过的步骤id, 逗号分隔 */
    private String tubeStepId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Date getPlanTime() {
        return planTime;
    }

    public void setPlanTime(Date planTime) {
        this.planTime = planTime;
    }

    public Date getPromoteFallDate() {
        return promoteFallDate;
    }

    public void setPromoteFallDate(Date promoteFallDate) {
        this.promoteFallDate = promoteFallDate;
    }

    public Date getTakeEggDate() {
        return takeEggDate;
    }

    public void setTakeEggDate(Date takeEggDate) {
        this.takeEggDate = takeEggDate;
    }

    public Date getEmbryoTransplantDate() {
        return embryoTransplantDate;
    }

    public void setEmbryoTransplantDate(Date embryoTransplantDate) {
        this.embryoTransplantDate = embryoTransplantDate;
    }

    public String getTubeStepId() {
        return tubeStepId;
    }

    public void setTubeStepId(String tubeStepId) {
        this.tubeStepId = tubeStepId;
    }
}
