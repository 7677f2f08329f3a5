/*
 * Carries the five values of a referral-result message to a user: the user's name, the referring
 * hospital and doctor, and the receiving hospital and doctor. The inherited getContent looks up a
 * template under this class's simple name and substitutes these values, so that template needs
 * exactly five %s placeholders.
 */
package com.telroza.xiaoerke.modules.sxzz.nemsg;

import java.io.Serializable;

public class SXNEMsgReferralReponse4User extends SXNEMsgTemplate implements Serializable {

    private static final long serialVersionUID = 5967985123671010817L;

    private String userName;

    private String fromHospital;

    private String fromDoctor;

    private String toHospital;

    private String toDoctor;


    /**
     * Leaves every field null until the setters are called.
     */
    public SXNEMsgReferralReponse4User() {

    }

    public SXNEMsgReferralReponse4User(String userName, String fromHospital, String fromDoctor, String toHospital, String toDoctor) {
        this.userName = userName;
        this.fromHospital = fromHospital;
        this.fromDoctor = fromDoctor;
        this.toHospital = toHospital;
        this.toDoctor = toDoctor;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFromHospital() {
        return fromHospital;
    }

    public void setFromHospital(String fromHospital) {
        this.fromHospital = fromHospital;
    }

    public String getFromDoctor() {
        return fromDoctor;
    }

    public void setFromDoctor(String fromDoctor) {
        this.fromDoctor = fromDoctor;
    }

    public String getToHospital() {
        return toHospital;
    }

    public void setToHospital(String toHospital) {
        this.toHospital = toHospital;
    }

    public String getToDoctor() {
        return toDoctor;
    }

    public void setToDoctor(String toDoctor) {
        this.toDoctor = toDoctor;
    }

    /**
     * Returns the values as user, from-hospital, from-doctor, to-hospital, to-doctor, which is
     * also the constructor's argument order. Reordering either one changes which placeholder
     * receives which name.
     */
    @Override
    public String[] getTemplateParams() {
        return new String[]{userName, fromHospital, fromDoctor, toHospital, toDoctor};
    }
}
