/*
 * Relates one user to one hospital and also carries a list of hospital id strings; all members are
 * plain accessors.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;
import com.telroza.xiaoerke.modules.sys.entity.HospitalVo;
import com.telroza.xiaoerke.modules.sys.entity.User;

import java.util.List;

public class HyDochelperHospitalRelation extends DataEntity<HyDochelperHospitalRelation> {
    private User user;
    private HospitalVo hospital;
    /**
     * Held next to hospital with no link between them; the setter keeps the caller's list
     * reference rather than a copy.
     */
    private List<String> hospitalIdIn;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public HospitalVo getHospital() {
        return hospital;
    }

    public void setHospital(HospitalVo hospital) {
        this.hospital = hospital;
    }

    public List<String> getHospitalIdIn() {
        return hospitalIdIn;
    }

    public void setHospitalIdIn(List<String> hospitalIdIn) {
        this.hospitalIdIn = hospitalIdIn;
    }
}
