/*
 * Carries one consultation order: its number, amounts and status, the ordering user, a male and a
 * female patient, a center hospital and two doctor relations, payment and refund details, and the
 * fields of a chat room tied to the order. Nearly every member is a plain field with a getter and
 * setter. Three setters trim text on the way in. Two getters derive values instead of reading a
 * field: one turns the nullable room flag into a boolean, and the other builds a room key from the
 * inherited id. No call order is needed between any of them.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;
import com.telroza.xiaoerke.modules.sys.entity.DoctorHospitalRelationVo;
import com.telroza.xiaoerke.modules.sys.entity.HospitalVo;
import com.telroza.xiaoerke.modules.sys.entity.User;

import java.util.Date;

public class HyConsultationOrder extends DataEntity<HyConsultationOrder> {
    private String orderNo;
    /**
     * Whole-number Long, while payAmount and refundAmount are Double; no method here converts or
     * compares these amounts, so any relation between them lives outside this class.
     */
    private Long orderAmount;
    /**
     * Status is kept as a Long code with no checks; the class gives its values no meaning and
     * accepts null.
     */
    private Long orderStatus;
    private User user;
    /**
     * The two patient references are filled independently; either may be null, since nothing here
     * requires both.
     */
    private HyPatient malePatient;
    private HyPatient femalePatient;
    private HospitalVo centerHospital;
    /**
     * Two relations of the same type, one for the sub side and one for the center side; the
     * setters do not check that they differ or that either matches centerHospital.
     */
    private DoctorHospitalRelationVo subDoctorRelation;
    private DoctorHospitalRelationVo centerDoctorRelation;
    private Date consultationStarttime;
    private Date consultationEndtime;
    private String consultationSummary;
    private Double payAmount;
    private Date payTime;
    /**
     * The refund fields (status, amount, reason, commit and examine times) are stored
     * independently; nothing here keeps them consistent with each other or with payAmount.
     */
    private Integer refundStatus;
    private Double refundAmount;
    private String refundReason;
    private HySubShiftSchedule subShift;
    private HyTelereferenceCommonSource commonSource;
    /**
     * The room fields below are plain values. Only roomDisabled feeds a derived getter, and
     * getChatRoomid builds its key from the entity id, not from roomId.
     */
    private String roomId;//流水ID
    private Integer roomStatus;//流水状态1：在线 其他：关闭
    private String roomCreateBy;//流水创建者ID
    private String roomCreateByAccid;//网易云信账户accid
    private Date roomCreateTime;//流水创建时间
    private Date roomExpiredTime;//流水过期时间
    /**
     * Read by getRoomIsDisabled, which treats null the same as 0.
     */
    private Integer roomDisabled;//流水可用状态,0可用
    private String name; //姓名
    private String mobile; //联系方式
    private String proposalRemark; //项目
    /**
     * Plain copies; nothing ties doctorName or doctorId to the two doctor relations above.
     */
    private String doctorName;//会诊专家医生姓名
    private String doctorId;
    private String examineRemark;//审核备注
    private Date refundCommitTime; //退款申请时间
    private Date refundExamineTime; //退款审核时间
    private String dateName;

    /**
     * Stored as given; nothing in this class computes it from consultationStarttime and
     * consultationEndtime.
     */
    private Long meetingSecond;

     /**
      * Kept as a String rather than a Date, unlike the other time fields, and nothing here parses
      * it.
      */
     private String  time;

     private String proposalName;

     /**
      * The underscore carries into getIs_cancel and setIs_cancel, so JavaBeans introspection
      * exposes the property as is_cancel. Renaming the field or its accessors changes that name
      * for anything bound to it.
      */
     private String is_cancel;
     private String wechatReturnPayNo;
    private Date inHospitalDate;//入院时间
    public String getDateName() {
        return dateName;
    }

    public void setDateName(String dateName) {
        this.dateName = dateName;
    }


    public Long getMeetingSecond() {
        return meetingSecond;
    }

    public void setMeetingSecond(Long meetingSecond) {
        this.meetingSecond = meetingSecond;
    }

    public String getWechatReturnPayNo() {
        return wechatReturnPayNo;
    }

    public void setWechatReturnPayNo(String wechatReturnPayNo) {
        this.wechatReturnPayNo = wechatReturnPayNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        // Trims surrounding whitespace, so " A100 " becomes "A100". Null is passed through instead
        // of calling trim on it, and a string of only spaces becomes empty, not null.
        this.orderNo = orderNo == null ? null : orderNo.trim();
    }

    public Long getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(Long orderAmount) {
        this.orderAmount = orderAmount;
    }

    public Long getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(Long orderStatus) {
        this.orderStatus = orderStatus;
    }

    public HospitalVo getCenterHospital() {
        return centerHospital;
    }

    public void setCenterHospital(HospitalVo centerHospital) {
        this.centerHospital = centerHospital;
    }

    public DoctorHospitalRelationVo getSubDoctorRelation() {
        return subDoctorRelation;
    }

    public void setSubDoctorRelation(DoctorHospitalRelationVo subDoctorRelation) {
        this.subDoctorRelation = subDoctorRelation;
    }

    public String getRoomCreateByAccid() {
        return roomCreateByAccid;
    }

    public void setRoomCreateByAccid(String roomCreateByAccid) {
        this.roomCreateByAccid = roomCreateByAccid;
    }

    public Date getRoomExpiredTime() {
        return roomExpiredTime;
    }

    public void setRoomExpiredTime(Date roomExpiredTime) {
        this.roomExpiredTime = roomExpiredTime;
    }
    public Date getConsultationStarttime() {
        return consultationStarttime;
    }

    public void setConsultationStarttime(Date consultationStarttime) {
        this.consultationStarttime = consultationStarttime;
    }

    public Date getConsultationEndtime() {
        return consultationEndtime;
    }

    public void setConsultationEndtime(Date consultationEndtime) {
        this.consultationEndtime = consultationEndtime;
    }

    public String getConsultationSummary() {
        return consultationSummary;
    }

    public void setConsultationSummary(String consultationSummary) {
        // Same trimming rule as setOrderNo: null stays null, and other text loses its leading and
        // trailing whitespace.
        this.consultationSummary = consultationSummary == null ? null : consultationSummary.trim();
    }

    public Double getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(Double payAmount) {
        this.payAmount = payAmount;
    }

    public Date getPayTime() {
        return payTime;
    }

    public void setPayTime(Date payTime) {
        this.payTime = payTime;
    }

    public Integer getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(Integer refundStatus) {
        this.refundStatus = refundStatus;
    }

    public Double getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(Double refundAmount) {
        this.refundAmount = refundAmount;
    }

    public String getRefundReason() {
        return refundReason;
    }

    public void setRefundReason(String refundReason) {
        // Trimmed like setOrderNo; a reason made only of spaces is kept as an empty string.
        this.refundReason = refundReason == null ? null : refundReason.trim();
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public HyPatient getMalePatient() {
        return malePatient;
    }

    public void setMalePatient(HyPatient malePatient) {
        this.malePatient = malePatient;
    }

    public HyPatient getFemalePatient() {
        return femalePatient;
    }

    public void setFemalePatient(HyPatient femalePatient) {
        this.femalePatient = femalePatient;
    }

    public HySubShiftSchedule getSubShift() {
        return subShift;
    }

    public void setSubShift(HySubShiftSchedule subShift) {
        this.subShift = subShift;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public Integer getRoomStatus() {
        return roomStatus;
    }

    public void setRoomStatus(Integer roomStatus) {
        this.roomStatus = roomStatus;
    }

    public String getRoomCreateBy() {
        return roomCreateBy;
    }

    public void setRoomCreateBy(String roomCreateBy) {
        this.roomCreateBy = roomCreateBy;
    }

    public Date getRoomCreateTime() {
        return roomCreateTime;
    }

    public void setRoomCreateTime(Date roomCreateTime) {
        this.roomCreateTime = roomCreateTime;
    }

    public Integer getRoomDisabled() {
        return roomDisabled;
    }

    public void setRoomDisabled(Integer roomDisabled) {
        this.roomDisabled = roomDisabled;
    }
    /**
     * Derives a boolean from roomDisabled: null gives false, 0 gives false, and any other value,
     * such as 1 or -1, gives true. The null check must come first, because comparing a null
     * Integer with 0 unboxes it and throws NullPointerException. As a boolean getX method with no
     * setter, it shows up as a read-only property named roomIsDisabled.
     */
    public boolean getRoomIsDisabled(){
        if(getRoomDisabled()==null)return false;
        if(getRoomDisabled()==0)return false;
        return true;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Builds the chat room key from the inherited id, so id abc gives HYZH_abc. The null check
     * returns null instead of letting string concatenation produce HYZH_null. The key ignores
     * roomId entirely.
     */
    public String getChatRoomid(){
        if(getId()==null){
            return null;
        }
        return "HYZH_"+getId();
    }

    public String getProposalRemark() {
        return proposalRemark;
    }

    public void setProposalRemark(String proposalRemark) {
        this.proposalRemark = proposalRemark;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getProposalName() {
        return proposalName;
    }

    public void setProposalName(String proposalName) {
        this.proposalName = proposalName;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getExamineRemark() {
        return examineRemark;
    }

    public void setExamineRemark(String examineRemark) {
        this.examineRemark = examineRemark;
    }

    public Date getRefundCommitTime() {
        return refundCommitTime;
    }

    public void setRefundCommitTime(Date refundCommitTime) {
        this.refundCommitTime = refundCommitTime;
    }

    public Date getRefundExamineTime() {
        return refundExamineTime;
    }

    public void setRefundExamineTime(Date refundExamineTime) {
        this.refundExamineTime = refundExamineTime;
    }

    public String getIs_cancel() {
        return is_cancel;
    }

    public void setIs_cancel(String is_cancel) {
        this.is_cancel = is_cancel;
    }

    public DoctorHospitalRelationVo getCenterDoctorRelation() {
        return centerDoctorRelation;
    }

    public void setCenterDoctorRelation(DoctorHospitalRelationVo centerDoctorRelation) {
        this.centerDoctorRelation = centerDoctorRelation;
    }

    public HyTelereferenceCommonSource getCommonSource() {
        return commonSource;
    }

    public void setCommonSource(HyTelereferenceCommonSource commonSource) {
        this.commonSource = commonSource;
    }

    public Date getInHospitalDate() {
        return inHospitalDate;
    }

    public void setInHospitalDate(Date inHospitalDate) {
        this.inHospitalDate = inHospitalDate;
    }
}
