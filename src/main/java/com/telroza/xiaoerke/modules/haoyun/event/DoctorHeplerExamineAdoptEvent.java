package com.telroza.xiaoerke.modules.haoyun.event;

import com.telroza.xiaoerke.modules.sys.entity.User;

import org.springframework.context.ApplicationEvent;

/**
 * Carries the approved User as source plus string fields. Fields the chosen constructor does not
 * set stay null.
 */
public class DoctorHeplerExamineAdoptEvent extends ApplicationEvent{
    private String userId;
    private String beenUserId;
    private String spare;
    private String code;
    private String createBy;
    private String doctorId;
    private String regionName;
    private String hospitalId;


    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public DoctorHeplerExamineAdoptEvent(User user) {
        super(user);
    }

    /**
     * Leaves doctorId and regionName null, so DoctorHeplerAdoptSaveInfoListener returns without
     * updating the district.
     */
    public DoctorHeplerExamineAdoptEvent(User user,String userId,String beenUserId,String code,String createBy,String spare) {
        super(user);
        this.userId=userId;
        this.beenUserId=beenUserId;
        this.spare=spare;
        this.code=code;
        this.createBy=createBy;
    }

    /**
     * Only this form sets doctorId and regionName, which the district update needs. All three
     * adopt listeners receive the same event.
     */
    public DoctorHeplerExamineAdoptEvent(User user,String userId,String beenUserId,String code,String createBy,String spare,
                                         String doctorId,String regionName) {
        super(user);
        this.userId=userId;
        this.beenUserId=beenUserId;
        this.spare=spare;
        this.code=code;
        this.createBy=createBy;
        this.doctorId=doctorId;
        this.regionName=regionName;
    }

    /**
     * The form above plus the hospital the doctor was approved for.
     */
    public DoctorHeplerExamineAdoptEvent(User user,String userId,String beenUserId,String code,String createBy,String spare,
                                         String doctorId,String regionName,String hospitalId) {
        this(user,userId,beenUserId,code,createBy,spare,doctorId,regionName);
        this.hospitalId=hospitalId;
    }

    public String getUserId() {
        return userId;
    }

    public String getBeenUserId() {
        return beenUserId;
    }

    public String getSpare() {
        return spare;
    }

    public String getCode() {
        return code;
    }

    public String getCreateBy() {
        return createBy;
    }
}
