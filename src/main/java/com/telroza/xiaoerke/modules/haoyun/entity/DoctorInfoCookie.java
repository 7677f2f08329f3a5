/*
 * Extends User with one extra string, zhyDoctorId, stored and returned unchanged beside the
 * inherited user fields.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.modules.sys.entity.User;

public class DoctorInfoCookie extends User {
    private String zhyDoctorId;

    public String getZhyDoctorId() {
        return zhyDoctorId;
    }

    public void setZhyDoctorId(String zhyDoctorId) {
        this.zhyDoctorId = zhyDoctorId;
    }
}
