/*
 * Extends the referral-relations entity with an attached user record and hospital record, so one
 * object carries the relation plus both related records together.
 */
package com.telroza.xiaoerke.modules.sxzz.beans;

import com.telroza.xiaoerke.modules.sxzz.entity.SXHospital;
import com.telroza.xiaoerke.modules.sxzz.entity.SxReferralRelations;
import com.telroza.xiaoerke.modules.sxzz.entity.SxSysUserInfo;

public class SxReferralRelationsCondition extends SxReferralRelations {

    /**
     * Both added fields start null and are filled only through their setters; nothing here derives
     * them from the inherited fields.
     */
    private SxSysUserInfo user;
    private SXHospital sxHospital;

    public SxSysUserInfo getUser() {
        return user;
    }

    public void setUser(SxSysUserInfo user) {
        this.user = user;
    }

    public SXHospital getSxHospital() {
        return sxHospital;
    }

    public void setSxHospital(SXHospital sxHospital) {
        this.sxHospital = sxHospital;
    }
    
}
