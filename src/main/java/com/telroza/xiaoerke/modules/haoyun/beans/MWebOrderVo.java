/*
 * Turns a consultation order entity into a text-oriented view for the mobile page. Ids, amounts
 * and status are copied, the status code is mapped to display text, times are formatted as
 * strings, and nested hospital and doctor-relation objects are flattened into names. A null order
 * yields an object with every field null. For a non-null order, the planned date comes from a
 * mobile shift or a common source section, the section winning when both exist because it is
 * written second, and the refund status always ends non-null. Refund time, reason, amount and user
 * type are never set by the constructor and must be filled through setters.
 */
package com.telroza.xiaoerke.modules.haoyun.beans;

import com.telroza.xiaoerke.modules.haoyun.entity.HyConsultationOrder;
import com.telroza.xiaoerke.modules.haoyun.enums.OrderStatusEnum;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 会诊去的生成订单会诊手机端展示信息
 *
 */
public class MWebOrderVo {
    private String id;
    private String orderNo;
    /**
     * The order amount is a Long while the paid and refund amounts are Doubles, so the two kinds
     * of amount are not directly comparable without conversion.
     */
    private Long orderAmount;
    private Long orderStatus;
    private String orderStatusText;
    private String planDate;//计划会诊时间
    private String orderDate;//下单时间
    private String planHospital;//会诊医院
    private String planHospitalId;
    private String requestDoctor;//请求专家

    private Double payAmount;
    private String planDoctor;//被请求专家
    private String requestHospital;//请求专家医院
    /**
     * Defaults to 0 in the converting constructor when the source has no refund status.
     */
    private Integer refundStatus;//退款状态
    private Date  refundExamineTime;//退款审核时间
    private String  refundReanson;//拒绝退款原因
    private Double  refundAmount;//返还金额
    private String userType;

    public MWebOrderVo(){}

    public MWebOrderVo(HyConsultationOrder order){
        // Returning early leaves every field, including refundStatus, null.
        if(order ==null){
            return;
        }
        // Two formatters: minute precision for the order time and day-only for planned dates.
        SimpleDateFormat sdf2mm=new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat sdf2dd=new SimpleDateFormat("yyyy-MM-dd");
        if(order.getId()!=null){
            setId(order.getId());
        }
        if(order.getOrderNo()!=null){
            setOrderNo(order.getOrderNo());
        }
        if(order.getOrderAmount()!=null){
            setOrderAmount(order.getOrderAmount());
        }
        if(order.getPayAmount()!=null){
            setPayAmount(order.getPayAmount());
        }
        if(order.getOrderStatus()!=null){
            setOrderStatus(order.getOrderStatus());
            // If parseStatus finds no match and returns null, orderStatusText stays null while
            // orderStatus still holds the raw code.
            OrderStatusEnum statusEnum=OrderStatusEnum.parseStatus(order.getOrderStatus().longValue());
                if (statusEnum!=null) {
                    setOrderStatusText(statusEnum.getText());
                }
        }
        //如果存在移动端预约排班的会诊单
        if (order.getSubShift() != null && order.getSubShift().getShiftDate() != null) {
            String shiftTime =order.getSubShift().getShiftTime();
            // A shift time is appended after one space when present: day D with time T gives "D
            // T", and a null time gives just "D".
            setPlanDate(sdf2dd.format(order.getSubShift().getShiftDate()) + (shiftTime == null ? "" : " " + shiftTime));
        }

        //获取预约时间 格式yyyy-MM-dd HH:mm
        if(order.getCommonSource()!=null && order.getCommonSource().getSection()!=null && order.getCommonSource().getSection().getDate()!=null){
            Date startTime = order.getCommonSource().getSection().getStartTime();
            // Joins the section day, an optional start time formatted as HH:mm, and the source
            // code in full-width parentheses, e.g. D + " 09:30" + "（A3）"; a null start time drops
            // the time part.
            setPlanDate(sdf2dd.format(order.getCommonSource().getSection().getDate())+(startTime==null?"":" "+new SimpleDateFormat("HH:mm").format(startTime))+"（"+order.getCommonSource().getCode()+"）");
        }
        if(order.getCreateDate()!=null){
            //获取订单生成时间，格式为yyyy-MM-dd HH:mm
            setOrderDate(sdf2mm.format(order.getCreateDate()));
        }
        // The center hospital's name and id are copied independently, so either may be missing.
        if(order.getCenterHospital()!=null){
            if(order.getCenterHospital().getName()!=null){
                setPlanHospital(order.getCenterHospital().getName());
            }
            if(order.getCenterHospital().getId()!=null){
                setPlanHospitalId(order.getCenterHospital().getId());
            }
        }
        // The sub-side relation supplies the requesting doctor and hospital; the center-side
        // relation below supplies only the planned doctor's name.
        if(order.getSubDoctorRelation()!=null){
            if(order.getSubDoctorRelation().getDoctorName()!=null){
                setRequestDoctor(order.getSubDoctorRelation().getDoctorName());
            }
            if(order.getSubDoctorRelation().getHospitalName()!=null){
                setRequestHospital(order.getSubDoctorRelation().getHospitalName());
            }
        }

        if(order.getCenterDoctorRelation()!=null){
            if(order.getCenterDoctorRelation().getDoctorName()!=null){
                setPlanDoctor(order.getCenterDoctorRelation().getDoctorName());
            }
        }

        if (order.getRefundStatus()!=null){
            setRefundStatus(order.getRefundStatus());
        }else
        {
            setRefundStatus(0);
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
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

    public String getOrderStatusText() {
        return orderStatusText;
    }

    public void setOrderStatusText(String orderStatusText) {
        this.orderStatusText = orderStatusText;
    }

    public String getPlanDate() {
        return planDate;
    }

    public void setPlanDate(String planDate) {
        this.planDate = planDate;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getPlanHospital() {
        return planHospital;
    }

    public void setPlanHospital(String planHospital) {
        this.planHospital = planHospital;
    }

    public String getRequestDoctor() {
        return requestDoctor;
    }

    public void setRequestDoctor(String requestDoctor) {
        this.requestDoctor = requestDoctor;
    }

    public String getRequestHospital() {
        return requestHospital;
    }

    public void setRequestHospital(String requestHospital) {
        this.requestHospital = requestHospital;
    }

    public String getPlanHospitalId() {
        return planHospitalId;
    }

    public void setPlanHospitalId(String planHospitalId) {
        this.planHospitalId = planHospitalId;
    }

    public Integer getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(Integer refundStatus) {
        this.refundStatus = refundStatus;
    }

    public Date getRefundExamineTime() {
        return refundExamineTime;
    }

    public void setRefundExamineTime(Date refundExamineTime) {
        this.refundExamineTime = refundExamineTime;
    }

    public String getRefundReanson() {
        return refundReanson;
    }

    public void setRefundReanson(String refundReanson) {
        this.refundReanson = refundReanson;
    }

    public Double getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(Double refundAmount) {
        this.refundAmount = refundAmount;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getPlanDoctor() {
        return planDoctor;
    }

    public void setPlanDoctor(String planDoctor) {
        this.planDoctor = planDoctor;
    }

    public Double getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(Double payAmount) {
        this.payAmount = payAmount;
    }
}
