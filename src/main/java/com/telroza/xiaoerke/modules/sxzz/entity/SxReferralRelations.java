/*
 * Links a source (outside) hospital to the hospital it refers to here, with a flag for whether a
 * doctor can be booked along that route; it is a plain holder with getter/setter pairs.
 */
package com.telroza.xiaoerke.modules.sxzz.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

import java.io.Serializable;

/**
 * <p>File：SxReferralRelations.java</p>
 * <p>Title: </p>
 * <p>Description:转诊关系表 </p>
 */
public class SxReferralRelations extends DataEntity<SxReferralRelations> implements Serializable{

    private static final long serialVersionUID = 1549071522115430953L;

    private SXHospital fromSxHospital;   // 源医院 | 外院

    private SXHospital toSxHospital;   // 经转医院 | 本院

    /**
     * A primitive int, so an unset flag reads 0 (not allowed); no check keeps it to 0 or 1.
     */
    private int enableAppointDoctor;   // 是否可以预约医生 0:不可以 1:可以


    public SXHospital getFromSxHospital() {
        return fromSxHospital;
    }

    public void setFromSxHospital(SXHospital fromSxHospital) {
        this.fromSxHospital = fromSxHospital;
    }

    public SXHospital getToSxHospital() {
        return toSxHospital;
    }

    public void setToSxHospital(SXHospital toSxHospital) {
        this.toSxHospital = toSxHospital;
    }

    public int getEnableAppointDoctor() {
        return enableAppointDoctor;
    }

    public void setEnableAppointDoctor(int enableAppointDoctor) {
        this.enableAppointDoctor = enableAppointDoctor;
    }
}
