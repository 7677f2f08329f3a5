/*
 * Ties one HyDoctor to two strings, photo and buckter, through plain accessors; no method checks
 * or combines them.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

public class HyDoctorIdPhone extends DataEntity<HyDoctorIdPhone> {
    private HyDoctor hyDoctor;
    /**
     * Both strings are stored exactly as given, with no trimming or null checks.
     */
    private String photo;
    private String buckter;

    public HyDoctor getHyDoctor() {
        return hyDoctor;
    }

    public void setHyDoctor(HyDoctor hyDoctor) {
        this.hyDoctor = hyDoctor;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getBuckter() {
        return buckter;
    }

    public void setBuckter(String buckter) {
        this.buckter = buckter;
    }
}
