/*
 * Temporary QR code row; unlike WechatQrcodeForever, it adds an expiry time to the shared QR
 * fields.
 */
package com.telroza.xiaoerke.wechat.entity;

import java.util.Date;

/**
 * 微信临时二维码，activeTime 为失效时间
 */
public class WechatQrcodeTemp extends WechatQrcode {

    private Date activeTime;

    public Date getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(Date activeTime) {
        this.activeTime = activeTime;
    }
}
