/*
 * Holds one chat pairing: an order id, a user and a doctor, each with the Netty channel that
 * reaches them. It is plain mutable state with no checks. Every field starts null until set, so a
 * room can have a user or doctor whose channel is still null.
 */
package com.telroza.xiaoerke.modules.haoyun.service.doctormanageentity;

import com.telroza.xiaoerke.modules.sys.entity.User;

import io.netty.channel.Channel;

public class ManageChatRoom {
    private String orderId;
    private User user;
    private Channel userChannel;
    private User doctor;
    private Channel doctorChannel;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Channel getUserChannel() {
        return userChannel;
    }

    public void setUserChannel(Channel userChannel) {
        this.userChannel = userChannel;
    }

    public User getDoctor() {
        return doctor;
    }

    public void setDoctor(User doctor) {
        this.doctor = doctor;
    }

    public Channel getDoctorChannel() {
        return doctorChannel;
    }

    public void setDoctorChannel(Channel doctorChannel) {
        this.doctorChannel = doctorChannel;
    }
}
