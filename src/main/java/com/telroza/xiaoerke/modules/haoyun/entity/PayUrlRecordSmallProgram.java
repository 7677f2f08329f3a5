/*
 * Records, for one order in a given module, the URL to use after mini-program payment, together
 * with the order number WeChat assigned and the raw text WeChat returned. All fields are plain
 * strings with no checks, so the pairing of orderNo and wxOrderNo is kept only by the code that
 * fills them.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

/**
 * 小程序支付回调地址记录
 */
public class PayUrlRecordSmallProgram extends DataEntity<PayUrlRecordSmallProgram> {
    private String module;
    private String orderNo;
    private String url;
    private String wxOrderNo;
    private String wechatReturn;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWxOrderNo() {
        return wxOrderNo;
    }

    public void setWxOrderNo(String wxOrderNo) {
        this.wxOrderNo = wxOrderNo;
    }

    public String getWechatReturn() {
        return wechatReturn;
    }

    public void setWechatReturn(String wechatReturn) {
        this.wechatReturn = wechatReturn;
    }
}
