/*
 * Keeps the latest message of an image-text consultation order: the order id, the sender's user
 * id, the text and its time. HyGraphicLastmsgExample builds queries on this record by order id.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;
import java.util.Date;

/**
 * 图文咨询订单的最后一条消息
 */
public class HyGraphicLastmsg extends DataEntity<HyGraphicLastmsg> {
    /**
     * The all-lowercase orderid matches the column name "orderid" used by HyGraphicLastmsgExample.
     */
    private String orderid;
    private String senduserid;
    private String message;
    private Date lasttime;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getSenduserid() {
        return senduserid;
    }

    public void setSenduserid(String senduserid) {
        this.senduserid = senduserid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Date getLasttime() {
        return lasttime;
    }

    public void setLasttime(Date lasttime) {
        this.lasttime = lasttime;
    }
}
