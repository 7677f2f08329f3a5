/*
 * Builds a flat, display-ready view of a graphic order. The converting constructor copies each
 * non-null value from the entity, formats the creation time as text and builds a chat-start link
 * from configured base and path values. Nested user, doctor and patient objects are flattened into
 * plain strings, each checked for null at both levels before use. Fields the source leaves empty
 * stay null, and the no-argument constructor plus setters let callers fill the object by hand.
 */
package com.telroza.xiaoerke.modules.haoyun.beans;

import com.telroza.xiaoerke.common.config.Global;
import com.telroza.xiaoerke.common.filter.LoadProjectPath;
import com.telroza.xiaoerke.modules.haoyun.entity.HyGraphicOrder;

import java.text.SimpleDateFormat;

/**
 * 图文订单实体（我的图文订单需要输出到前台的实体）
 *
 */
public class HyGraphicOrderVo {
    private String id;
    private String orderNo;
    private Float orderAmount;
    private Float discountAmount;
    private Integer orderStatus;
    private String orderDate;
    private String docterId;
    private String username;
    /**
     * Filled by the constructor with the patient's name, not with any graphic content.
     */
    private String graphic;
    private String doctor;
    private String doctorHospital;
    private Integer inputStep;
    private String userfirstask;
    /**
     * Holds the chat-start link assembled in the converting constructor.
     */
    private String openCharurl;
    private Integer satisfaction;


    public Integer getInputStep() {
        return inputStep;
    }

    public void setInputStep(Integer inputStep) {
        this.inputStep = inputStep;
    }

    /**
     * Leaves every field null.
     */
    public HyGraphicOrderVo(){}

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * The source order must not be null: the first step calls getId on it, which would throw
     * NullPointerException.
     */
    public HyGraphicOrderVo(HyGraphicOrder hyGraphicOrder){
        // A new formatter is created on each construction, so no SimpleDateFormat instance, which
        // keeps mutable state, is shared between threads.
        SimpleDateFormat sdf2mm=new SimpleDateFormat("yyyy-MM-dd HH:mm");
        if(hyGraphicOrder.getId() != null){
            setId(hyGraphicOrder.getId());
        }
        // The link is built only when an order number exists, but its query value is the order id;
        // a null id is concatenated as the text null.
        if(hyGraphicOrder.getOrderNo() != null){
            setOrderNo(hyGraphicOrder.getOrderNo());
            // Plain concatenation with no separator handling: base B, configured path P and id 42
            // give B + P + "/hychat/startChat.do?orderId=42".
            String url= LoadProjectPath.getBaseurl(null)+ Global.getConfig("haoyun.mweb_path")+"/hychat/startChat.do?";
            url=url+"orderId="+hyGraphicOrder.getId();
            setOpenCharurl(url);
        }
        // Writes the field directly instead of calling the setter; the result is the same.
        if(hyGraphicOrder.getUser() != null){
            if(hyGraphicOrder.getUser().getName() != null){
                username=hyGraphicOrder.getUser().getName();
            }
        }
        if(hyGraphicOrder.getOrderAmount() != null){
            setOrderAmount(hyGraphicOrder.getOrderAmount());
        }
        if(hyGraphicOrder.getCreateDate() != null){
            //获取订单生成时间，格式为yyyy-MM-dd HH:mm
            setOrderDate(sdf2mm.format(hyGraphicOrder.getCreateDate()));
        }
        // The doctor's id, name and hospital are copied in three separate checks, so any one can
        // be missing without affecting the others.
        if(hyGraphicOrder.getDoctor() != null){
            if(hyGraphicOrder.getDoctor().getId() != null){
                setDocterId(hyGraphicOrder.getDoctor().getId());
            }
        }
        if(hyGraphicOrder.getOrderStatus() != null){
            setOrderStatus(hyGraphicOrder.getOrderStatus());
        }
        if(hyGraphicOrder.getDoctor() != null){
            if(hyGraphicOrder.getDoctor().getName()!=null){
                setDoctor(hyGraphicOrder.getDoctor().getName());
            }
        }
        if(hyGraphicOrder.getDoctor() != null){
            if(hyGraphicOrder.getDoctor().getHospital() != null){
                setDoctorHospital(hyGraphicOrder.getDoctor().getHospital());
            }
        }
        // The patient's name is stored in the graphic field.
        if(hyGraphicOrder.getPatient() != null){
            if(hyGraphicOrder.getPatient().getName()!=null){
                setGraphic(hyGraphicOrder.getPatient().getName());
            }
        }
        if(hyGraphicOrder.getInputStep()!=null){
            setInputStep(hyGraphicOrder.getInputStep());
        }
        if(hyGraphicOrder.getUserfirstask()!=null){
            setUserfirstask(hyGraphicOrder.getUserfirstask());
        }
        if(hyGraphicOrder.getDiscountAmount()!=null){
            setDiscountAmount(hyGraphicOrder.getDiscountAmount());
        }
        if(hyGraphicOrder.getSatisfaction()!=null){
            setSatisfaction(hyGraphicOrder.getSatisfaction());
        }

    }

    public Integer getSatisfaction() {
        return satisfaction;
    }

    public void setSatisfaction(Integer satisfaction) {
        this.satisfaction = satisfaction;
    }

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

    /**
     * Returns the doctor's name string, not a doctor object.
     */
    public String getDoctor() {
        return doctor;
    }

    public void setDoctor(String doctor) {
        this.doctor = doctor;
    }

    public String getGraphic() {
        return graphic;
    }

    public void setGraphic(String graphic) {
        this.graphic = graphic;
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

    public Float getOrderAmount() {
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

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getDocterId() {
        return docterId;
    }

    public void setDocterId(String docterId) {
        this.docterId = docterId;
    }

    public String getOpenCharurl() {
        return openCharurl;
    }

    public void setOpenCharurl(String openCharurl) {
        this.openCharurl = openCharurl;
    }

    public String getDoctorHospital() {
        return doctorHospital;
    }

    public void setDoctorHospital(String doctorHospital) {
        this.doctorHospital = doctorHospital;
    }
}
