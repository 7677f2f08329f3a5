/*
 * A plain list item for the mini-program's consultation message list. Unlike the other classes
 * here it does not extend DataEntity, so it has no inherited id or persistence fields and is
 * filled by hand. It carries the order id, doctor display fields, evaluation scores, the latest
 * message text and its time, and an unread count.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

/**
 * 小程序图文咨询消息列表项
 */
public class SpMessage {
    private String orderId;
    private String photo;
    private String buckter;
    private String doctorZiwei;//医生职位
    /**
     * The three scores and allStart are nullable Integers, so an unset score stays null rather
     * than 0, and unboxing it into an int throws NullPointerException.
     */
    private Integer evaluateFuwu;
    private Integer evaluateHuifu;
    private Integer evaluateZhuanye;
    private Integer allStart;
    private Integer isPingjia;
    private String messageDesc;
    /**
     * Kept as a Long rather than a Date, so it travels as a plain number; its unit is whatever the
     * code that fills it uses.
     */
    private Long lastTime;
    /**
     * A nullable count, so check it for null before adding to it or comparing it with 0.
     */
    private Integer unread;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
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

    public String getDoctorZiwei() {
        return doctorZiwei;
    }

    public void setDoctorZiwei(String doctorZiwei) {
        this.doctorZiwei = doctorZiwei;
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
        this.evaluateHuifu = evaluateHuifu;
    }

    public Integer getEvaluateZhuanye() {
        return evaluateZhuanye;
    }

    public void setEvaluateZhuanye(Integer evaluateZhuanye) {
        this.evaluateZhuanye = evaluateZhuanye;
    }

    public Integer getAllStart() {
        return allStart;
    }

    public void setAllStart(Integer allStart) {
        this.allStart = allStart;
    }

    public Integer getIsPingjia() {
        return isPingjia;
    }

    public void setIsPingjia(Integer isPingjia) {
        this.isPingjia = isPingjia;
    }

    public String getMessageDesc() {
        return messageDesc;
    }

    public void setMessageDesc(String messageDesc) {
        this.messageDesc = messageDesc;
    }

    public Long getLastTime() {
        return lastTime;
    }

    public void setLastTime(Long lastTime) {
        this.lastTime = lastTime;
    }

    public Integer getUnread() {
        return unread;
    }

    public void setUnread(Integer unread) {
        this.unread = unread;
    }
}
