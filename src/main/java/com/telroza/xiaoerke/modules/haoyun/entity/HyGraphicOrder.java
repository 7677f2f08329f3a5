/*
 * Holds the state of one graphic consultation order as a mutable bean: each field is written by
 * its setter and read back by its getter, with no validation or range checks. The one method that
 * transforms its input is setCaseInfo(String[]), which joins the non-empty entries into the single
 * caseInfo text. setCaseInfo(String) writes the same field verbatim, so whichever overload runs
 * last decides the stored value. Doctor, user and patient objects are held by reference, and every
 * amount, status, flag and score is boxed, so each may be null until it is set.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;
import com.telroza.xiaoerke.modules.sys.entity.DoctorVo;
import com.telroza.xiaoerke.modules.sys.entity.User;

import java.util.Date;

/**
 * Graphic consultation order for one doctor, user and patient, covering the question text,
 * payment, refund and evaluation.
 */
public class HyGraphicOrder extends DataEntity<HyGraphicOrder> {
    /**
     * Stored exactly as passed to setOrderNo, with surrounding spaces kept, so " A1 " and "A1" are
     * different values here.
     */
    private String orderNo;
    /**
     * Amounts are Float, so sums and comparisons carry binary rounding: 0.1f + 0.2f is not exactly
     * 0.3f.
     */
    private Float orderAmount;//现价
    /**
     * Nothing here relates this Float to orderAmount: neither is derived from the other, and no
     * check compares them.
     */
    private Float discountAmount; //原价
    /**
     * Boxed, so it is null until set; unboxing a null into an int throws, so test for null or
     * compare with equals.
     */
    private Integer orderStatus;//1：待支付：无子状态、2：已取消：1手动取消、2支付超时取消
    /**
     * Set independently of orderAmount and discountAmount; no code here computes it from them.
     */
    private Float payAmount;
    private Date payTime;

    /**
     * The setters for these three fields store the passed reference without copying, so later
     * changes to that object show through this order.
     */
    private DoctorVo doctor;
    private User user;
    private HyPatient patient;
    private String questionTitle;
    private String relatedDiseases;

    private String questionDesc;
    private String hopeDesc;
    private Date startTime;
    private Date endTime;
    /**
     * Entries are joined without escaping, so an entry that itself contains ";" reads back the
     * same as two separate entries.
     */
    private String caseInfo;//病例信息：使用分号分隔
    /**
     * Boxed, so it stays null until some step sets it.
     */
    private Integer inputStep;

    private Date refundCommitTime; //退款申请时间
    private Date refundExamineTime; //退款审核时间
    private String examineRemark;//审核备注
    /**
     * Boxed like orderStatus: null until set, so guard before unboxing.
     */
    private Integer refundStatus;
    /**
     * A Float with the same rounding as the other amounts, and no check against payAmount.
     */
    private Float refundAmount;
    private String refundReason;
    private String wechatRefundNo;
    /**
     * No range is enforced here for this score or for the three evaluate scores below; any
     * Integer, or null, is stored.
     */
    private Integer satisfaction;//满意度
    private String evaluateRemark;
    private String evaluateText;
    private String docterfirstreplyid;//医生首次回复ID
    /**
     * Besides the documented 0 and 1, null is a third state that the field holds until it is set.
     */
    private Integer isConfirm;//是否已确认订单：0、未确认，1、已确认。
    private String userfirstask;
    private Integer isFastGraphic;//是否快速问诊：1是
    /**
     * The three prices are independent fields. Nothing here chooses one of them from minuteMax;
     * that choice is left to the caller.
     */
    private Float minute15price;//快速问诊15/30/60分钟价格
    private Float minute30price;
    private Float minute60price;
    private Integer minuteMax;//快速问诊时长（分钟）
    private Integer unreceipt;//未接单时是否退回
    /**
     * Holds only an id string, so nothing here loads or checks the original order it names.
     */
    private String oldOrderId;//续问的原订单
    private Integer orderSource;//1公众号 2小程序
    private Integer publicYinSi;//是否公开资料
    private Integer wentiSiMi;//问题是否私密
    private Integer evaluateZhuanye;//专业、服务、回复速度评分
    private Integer evaluateFuwu;
    private Integer evaluateHuifu;

    public Float getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(Float discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getUserfirstask() {
        return userfirstask;
    }

    public void setUserfirstask(String userfirstask) {
        this.userfirstask = userfirstask;
    }

    public Integer getIsConfirm() {
        return isConfirm;
    }

    public void setIsConfirm(Integer isConfirm) {
        this.isConfirm = isConfirm;
    }

    public String getDocterfirstreplyid() {
        return docterfirstreplyid;
    }

    public void setDocterfirstreplyid(String docterfirstreplyid) {
        this.docterfirstreplyid = docterfirstreplyid;
    }

    public Integer getInputStep() {
        return inputStep;
    }

    public void setInputStep(Integer inputStep) {
        this.inputStep = inputStep;
    }

    public String getCaseInfo() {
        return caseInfo;
    }

    /**
     * Stores the joined text as given. A literal setCaseInfo(null) does not compile, because both
     * the String and the String[] overloads fit it equally well.
     */
    public void setCaseInfo(String caseInfo) {
        // Unlike the array overload, null stays null and an empty string stays empty, and text
        // that was not joined with ";" is kept as given.
        this.caseInfo = caseInfo;
    }

    /**
     * Joins the entries with ";", skipping null and empty ones, e.g. {"a", null, "b"} becomes
     * "a;b".
     */
    public void setCaseInfo(String[] caseInfos){
        // A null or empty array clears the field to "" rather than to null.
        if(caseInfos!=null && caseInfos.length>0) {
            // An array whose entries are all null or empty also ends as "", because no entry is
            // ever added to this local string.
            String caseinfo = "";
            for (int i = 0; i < caseInfos.length; i++) {
                // Null is tested before length() so that a null entry is skipped instead of
                // throwing.
                if (caseInfos[i] == null || caseInfos[i].length() <= 0)
                {

                }else {
                    // Only the first kept entry gets no separator before it.
                    if (caseinfo.length() <= 0) {
                        caseinfo = caseinfo + caseInfos[i];
                    } else {
                        // For example, {"", "x", "y"} skips "", adds "x" with no separator because
                        // the local string is still empty, and then appends ";y", giving "x;y".
                        caseinfo = caseinfo + ";" + caseInfos[i];
                    }
                }
            }
            // The field is replaced, not appended to, so earlier case info is lost.
            caseInfo = caseinfo;
        }else{
            caseInfo="";
        }
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        // No trimming or null handling, so the value is stored as given.
        this.orderNo = orderNo;
    }

    public Float getOrderAmount() {
        // Returns the boxed Float, which may be null; assigning it to a float unboxes it and
        // throws on null.
        return orderAmount;
    }

    public void setOrderAmount(Float orderAmount) {
        this.orderAmount = orderAmount;
    }

    public Integer getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(Integer orderStatus) {
        this.orderStatus = orderStatus;
    }

    public Float getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(Float payAmount) {
        // Any Float is accepted here, including null and negative values.
        this.payAmount = payAmount;
    }

    public Date getPayTime() {
        return payTime;
    }

    public void setPayTime(Date payTime) {
        this.payTime = payTime;
    }

    public DoctorVo getDoctor() {
        return doctor;
    }

    public void setDoctor(DoctorVo doctor) {
        this.doctor = doctor;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public HyPatient getPatient() {
        return patient;
    }

    public void setPatient(HyPatient patient) {
        this.patient = patient;
    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }

    public String getRelatedDiseases() {
        return relatedDiseases;
    }

    public void setRelatedDiseases(String relatedDiseases) {
        this.relatedDiseases = relatedDiseases;
    }

    public String getQuestionDesc() {
        return questionDesc;
    }

    public void setQuestionDesc(String questionDesc) {
        this.questionDesc = questionDesc;
    }

    public String getHopeDesc() {
        return hopeDesc;
    }

    public void setHopeDesc(String hopeDesc) {
        this.hopeDesc = hopeDesc;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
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

    public String getExamineRemark() {
        return examineRemark;
    }

    public void setExamineRemark(String examineRemark) {
        this.examineRemark = examineRemark;
    }
    public Integer getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(Integer refundStatus) {
        this.refundStatus = refundStatus;
    }

    public Float getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(Float refundAmount) {
        this.refundAmount = refundAmount;
    }

    public String getRefundReason() {
        return refundReason;
    }

    public void setRefundReason(String refundReason) {
        this.refundReason = refundReason;
    }

    public String getWechatRefundNo() {
        return wechatRefundNo;
    }

    public void setWechatRefundNo(String wechatRefundNo) {
        // Stored as given; nothing here ties it to refundStatus or refundAmount.
        this.wechatRefundNo = wechatRefundNo;
    }

    public Integer getSatisfaction() {
        return satisfaction;
    }

    public void setSatisfaction(Integer satisfaction) {
        this.satisfaction = satisfaction;
    }

    public String getEvaluateRemark() {
        return evaluateRemark;
    }

    public void setEvaluateRemark(String evaluateRemark) {
        this.evaluateRemark = evaluateRemark;
    }

    public String getEvaluateText() {
        return evaluateText;
    }

    public void setEvaluateText(String evaluateText) {
        this.evaluateText = evaluateText;
    }

    public Integer getIsFastGraphic() {
        return isFastGraphic;
    }

    public void setIsFastGraphic(Integer isFastGraphic) {
        // Stored as given, so any Integer or null may be read back, not only the documented 1.
        this.isFastGraphic = isFastGraphic;
    }

    public Float getMinute15price() {
        return minute15price;
    }

    public void setMinute15price(Float minute15price) {
        this.minute15price = minute15price;
    }

    public Float getMinute30price() {
        return minute30price;
    }

    public void setMinute30price(Float minute30price) {
        this.minute30price = minute30price;
    }

    public Float getMinute60price() {
        return minute60price;
    }

    public void setMinute60price(Float minute60price) {
        this.minute60price = minute60price;
    }

    public Integer getMinuteMax() {
        return minuteMax;
    }

    public void setMinuteMax(Integer minuteMax) {
        // Kept separately from the three minute prices, so changing it leaves them unchanged.
        this.minuteMax = minuteMax;
    }

    public Integer getUnreceipt() {
        return unreceipt;
    }

    public void setUnreceipt(Integer unreceipt) {
        this.unreceipt = unreceipt;
    }

    public String getOldOrderId() {
        return oldOrderId;
    }

    public void setOldOrderId(String oldOrderId) {
        this.oldOrderId = oldOrderId;
    }

    public Integer getOrderSource() {
        return orderSource;
    }

    public void setOrderSource(Integer orderSource) {
        // Any Integer is accepted, not only the two documented source codes.
        this.orderSource = orderSource;
    }

    public Integer getPublicYinSi() {
        return publicYinSi;
    }

    public void setPublicYinSi(Integer publicYinSi) {
        this.publicYinSi = publicYinSi;
    }

    public Integer getWentiSiMi() {
        return wentiSiMi;
    }

    public void setWentiSiMi(Integer wentiSiMi) {
        this.wentiSiMi = wentiSiMi;
    }

    public Integer getEvaluateZhuanye() {
        return evaluateZhuanye;
    }

    public void setEvaluateZhuanye(Integer evaluateZhuanye) {
        // Like the other evaluation scores, stored without a range check, so null means not yet
        // scored.
        this.evaluateZhuanye = evaluateZhuanye;
    }

    public Integer getEvaluateFuwu() {
        return evaluateFuwu;
    }

    public void setEvaluateFuwu(Integer evaluateFuwu) {
        this.evaluateFuwu = evaluateFuwu;
    }

    public Integer getEvaluateHuifu() {
        return evaluateHuifu;
    }

    public void setEvaluateHuifu(Integer evaluateHuifu) {
        // The last of the three evaluation scores; nothing here combines them into the
        // satisfaction value.
        this.evaluateHuifu = evaluateHuifu;
    }
}
