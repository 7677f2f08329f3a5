/*
 * Holds the sending doctor's name, the user's name and the hospital name for a check-in text
 * message. The inherited getContent fills the configured template with these values, so that
 * template needs exactly three %s placeholders in this order.
 */
package com.telroza.xiaoerke.modules.sxzz.nemsg;

import java.io.Serializable;

public class SXNEMsgCheckIn extends SXNEMsgTemplate implements Serializable {

    private static final long serialVersionUID = 415229522706710884L;

    private String fromDoctorName;

    private String userName;

    private String hospitalName;

    /**
     * Leaves all three fields null; the setters fill them afterwards.
     */
    public SXNEMsgCheckIn(){

    }

    public SXNEMsgCheckIn(String fromDoctorName, String userName, String hospitalName){
        this.fromDoctorName = fromDoctorName;
        this.userName = userName;
        this.hospitalName = hospitalName;
    }

    public String getFromDoctorName() {
        return fromDoctorName;
    }

    public void setFromDoctorName(String fromDoctorName) {
        this.fromDoctorName = fromDoctorName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    /**
     * This order fixes which %s each value fills: doctor first, user second, hospital third. Null
     * fields are passed on unchanged, and String.format prints them as "null".
     */
    @Override
    public String[] getTemplateParams() {
        return new String[]{fromDoctorName,userName,hospitalName};
    }
}
