/*
 * Carries an offline chat message to push. It builds the link that opens the right chat page and a
 * display text in which media are replaced by labels.
 */
package com.telroza.xiaoerke.modules.consult.entity;

import com.telroza.xiaoerke.common.config.Global;
import com.telroza.xiaoerke.common.filter.LoadProjectPath;

import java.io.Serializable;

/**
 * 图文咨询离线消息：sendname(sendusertype 为 user 或 doctor) 发给 userId 的消息，
 * feedcount 为该订单的未读数，pushcount 为接收人的未读总数
 */
public class Message implements Serializable {

    private String sendname;
    private String msg;
    private Integer orderSource;
    private String userId;
    private String fromAccount;
    private String userHeard;
    private String orderid;
    private String sendusertype;
    private String feedcount;
    private String pushcount;

    public String getSendname() {
        return sendname;
    }

    public void setSendname(String sendname) {
        this.sendname = sendname;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Integer getOrderSource() {
        return orderSource;
    }

    public void setOrderSource(Integer orderSource) {
        this.orderSource = orderSource;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public String getUserHeard() {
        return userHeard;
    }

    public void setUserHeard(String userHeard) {
        this.userHeard = userHeard;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getSendusertype() {
        return sendusertype;
    }

    public void setSendusertype(String sendusertype) {
        this.sendusertype = sendusertype;
    }

    public String getFeedcount() {
        return feedcount;
    }

    public void setFeedcount(String feedcount) {
        this.feedcount = feedcount;
    }

    public String getPushcount() {
        return pushcount;
    }

    public void setPushcount(String pushcount) {
        this.pushcount = pushcount;
    }

    /**
     * Has no plain setter; it is set only through the two builders below, which take an order id.
     */
    private String openurl;

    public String getOpenurl() {
        return openurl;
    }

    /**
     * 用户发给医生的消息：打开医生端的聊天页
     */
    public void setOpenurl(String orderId) {
        // Defaults fromUser to true, so the link opens the doctor-side page.
        setOpenurl(orderId, true);
    }

    /**
     * @param fromUser 发送者是用户时打开医生端的聊天页，否则打开用户端的
     */
    public void setOpenurl(String orderId, boolean fromUser) {
        // Example: fromUser true and orderId "A1" give baseurl + haoyun.dmweb_path +
        // "/hychat/dstartChat.do?orderId=A1"; false uses haoyun.mweb_path and
        // "/hychat/startChat.do".
        this.openurl = LoadProjectPath.getBaseurl(null) + Global.getConfig(fromUser ? "haoyun.dmweb_path" : "haoyun.mweb_path")
                + (fromUser ? "/hychat/dstartChat.do" : "/hychat/startChat.do") + "?orderId=" + orderId;
    }

    /**
     * 用户确认了病历资料
     */
    public void setBinglxq() {
        // Replaces any existing msg text.
        this.msg = "[病历详情]";
    }

    /**
     * 用于推送展示的消息：图片、语音以文字代替
     */
    public String getEscapeMsgImg() {
        // A null msg shows as empty, not "null".
        if (msg == null) {
            return "";
        }
        // Pictures are checked before voice, so a msg holding both "repic[" and "spvoice[" shows
        // as "[图片]".
        if (msg.startsWith("loadpic") || msg.contains("repic[")) {
            return "[图片]";
        }
        // Voice marker: a "wxvoice" prefix or "spvoice[" anywhere in the text.
        if (msg.startsWith("wxvoice") || msg.contains("spvoice[")) {
            return "[语音]";
        }
        // Text with no marker passes through unchanged.
        return msg;
    }
}
