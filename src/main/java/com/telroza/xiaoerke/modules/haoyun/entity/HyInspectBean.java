/*
 * Adds to the inspection item's code and name one nullable Integer flag, so a single object can
 * carry both the item and that flag.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

/**
 * 化验检查项及当前用户是否已有该项记录
 */
public class HyInspectBean extends HyInspect {
    private Integer userHaveInspect;

    public Integer getUserHaveInspect() {
        return userHaveInspect;
    }

    public void setUserHaveInspect(Integer userHaveInspect) {
        this.userHaveInspect = userHaveInspect;
    }
}
