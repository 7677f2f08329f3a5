/*
 * A search-criteria bean that extends the consultation order entity, so one object can carry
 * entity columns plus extra filters, sort settings, time windows and related doctors to a query.
 * All state is plain fields with paired getters and setters, and no method checks or links values
 * to each other. The doctor id and cancel flag are redeclared here and their accessors overridden,
 * so values set through this class live only in this class's fields.
 */
package com.telroza.xiaoerke.modules.haoyun.beans;

import com.telroza.xiaoerke.modules.haoyun.entity.HyConsultationOrder;
import com.telroza.xiaoerke.modules.haoyun.enums.OrderStatusEnum;
import com.telroza.xiaoerke.modules.sys.entity.DoctorVo;

import java.util.Date;
import java.util.List;

/**
 * 会诊单复合类
 *
 */
public class HyConsultationOrderCondition extends HyConsultationOrder {

    /**
     * Backs the overridden getDoctorId/setDoctorId below; neither calls super, so setting it here
     * never reaches any state the parent keeps for the same property.
     */
    private String doctorId;
    private String doctorHelperId;
    private String patientId;
    private Long afterOrderStatus;
    /**
     * Stored and returned unchanged; nothing here checks or restricts its content, so its meaning
     * and validity depend entirely on the code that reads it.
     */
    private String orderByCondition;
    /**
     * The setter keeps the caller's list reference rather than a copy, so later changes to that
     * list show through this getter.
     */
    private List<String> orderItem;
    /**
     * Held as text, unlike the Date time fields, and no format is fixed or checked in this class.
     */
    private String currentDate;
    /**
     * Backs the overridden getIs_cancel/setIs_cancel below, shadowing the parent property the same
     * way as doctorId.
     */
    private String is_cancel;
    /**
     * Like orderItem, the list reference is stored as given; a null list and an empty list are not
     * told apart here.
     */
    private List<OrderStatusEnum> orderStatusEnums;
    private Integer queryAllNotExamineOrder; //查询所有订单（不只是我的订单
    /**
     * A Long, while the meeting limit below is a Date, so the two expiry filters must be filled
     * with different types.
     */
    private Long createExpiredTime; //创建时间
    private Date meetingExpiredTime; //会面时间

    private String userType;

    private String hyDochelperId;

    /**
     * Nothing here requires startTime to come before endTime, and either may be left null
     * independently.
     */
    private Date startTime; //我的专家脸上查询开始时间
    private Date endTime; //我的专家脸上查询结束时间

    private Integer showFinishEvenGoing; //是否显示已完成的专家号 已完成专家号是指，在线时长大于设置时长的专家号

    /**
     * Two separate doctor objects, one for the sub side and one for the center side; the spelling
     * centerDorctor is the actual property name that callers must use.
     */
    private DoctorVo subDoctor;
    private DoctorVo centerDorctor;

    public Integer getShowFinishEvenGoing() {
        return showFinishEvenGoing;
    }

    public void setShowFinishEvenGoing(Integer showFinishEvenGoing) {
        this.showFinishEvenGoing = showFinishEvenGoing;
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

    public Date getMeetingExpiredTime() {
        return meetingExpiredTime;
    }

    public void setMeetingExpiredTime(Date meetingExpiredTime) {
        this.meetingExpiredTime = meetingExpiredTime;
    }

    public Long getCreateExpiredTime() {
        return createExpiredTime;
    }

    public void setCreateExpiredTime(Long createExpiredTime) {
        this.createExpiredTime = createExpiredTime;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public List<String> getOrderItem() {
        return orderItem;
    }

    public void setOrderItem(List<String> orderItem) {
        this.orderItem = orderItem;
    }

    /**
     * Returns this class's own field, not the parent's value, because the override does not
     * delegate to super.
     */
    @Override
    public String getDoctorId() {
        return doctorId;
    }

    @Override
    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorHelperId() {
        return doctorHelperId;
    }

    public void setDoctorHelperId(String doctorHelperId) {
        this.doctorHelperId = doctorHelperId;
    }

    public Long getAfterOrderStatus() {
        return afterOrderStatus;
    }

    public void setAfterOrderStatus(Long afterOrderStatus) {
        this.afterOrderStatus = afterOrderStatus;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getOrderByCondition() {
        return orderByCondition;
    }

    public void setOrderByCondition(String orderByCondition) {
        this.orderByCondition = orderByCondition;
    }

    public List<OrderStatusEnum> getOrderStatusEnums() {
        return orderStatusEnums;
    }

    public void setOrderStatusEnums(List<OrderStatusEnum> orderStatusEnums) {
        this.orderStatusEnums = orderStatusEnums;
    }

    /**
     * Same shadowing as getDoctorId: the parent's own value is not consulted.
     */
    @Override
    public String getIs_cancel() {
        return is_cancel;
    }

    @Override
    public void setIs_cancel(String is_cancel) {
        this.is_cancel = is_cancel;
    }

    public Integer getQueryAllNotExamineOrder() {
        return queryAllNotExamineOrder;
    }

    public void setQueryAllNotExamineOrder(Integer queryAllNotExamineOrder) {
        this.queryAllNotExamineOrder = queryAllNotExamineOrder;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getHyDochelperId() {
        return hyDochelperId;
    }

    public void setHyDochelperId(String hyDochelperId) {
        this.hyDochelperId = hyDochelperId;
    }

    public DoctorVo getSubDoctor() {
        return subDoctor;
    }

    public void setSubDoctor(DoctorVo subDoctor) {
        this.subDoctor = subDoctor;
    }

    public DoctorVo getCenterDorctor() {
        return centerDorctor;
    }

    public void setCenterDorctor(DoctorVo centerDorctor) {
        this.centerDorctor = centerDorctor;
    }
}
