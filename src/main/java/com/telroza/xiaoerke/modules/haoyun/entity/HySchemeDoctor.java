/*
 * Sets one doctor's price for a service package, joining a HyScheme and a DoctorVo. It adds a list
 * price, a discount price, an expiry date for the price-change cooldown, a text field and a
 * fastjson JSONArray of introductions. The package and doctor are held as whole objects, and
 * reference-type values are stored and returned as the same instances.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.alibaba.fastjson.JSONArray;
import com.telroza.xiaoerke.common.persistence.DataEntity;
import com.telroza.xiaoerke.modules.sys.entity.DoctorVo;
import java.util.Date;

/**
 * 医生的服务包定价
 */
public class HySchemeDoctor extends DataEntity<HySchemeDoctor> {
    private HyScheme hyScheme;
    private DoctorVo doctorVo;
    /**
     * Double list price; nothing here requires discountPrice to be at or below price, or either
     * one to be non-null.
     */
    private Double price;
    private Double discountPrice;
    /**
     * Stored as given; the code that refuses a price change while the date is in the future is not
     * in this class.
     */
    private Date updateExpireDate;//改价冷却到期时间
    private String whatText;
    /**
     * The same JSONArray instance is stored and returned, so a caller that adds to or removes from
     * it changes this entity's data.
     */
    private JSONArray introductions;

    public HyScheme getHyScheme() {
        return hyScheme;
    }

    public void setHyScheme(HyScheme hyScheme) {
        this.hyScheme = hyScheme;
    }

    public DoctorVo getDoctorVo() {
        return doctorVo;
    }

    public void setDoctorVo(DoctorVo doctorVo) {
        this.doctorVo = doctorVo;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(Double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public Date getUpdateExpireDate() {
        return updateExpireDate;
    }

    public void setUpdateExpireDate(Date updateExpireDate) {
        this.updateExpireDate = updateExpireDate;
    }

    public String getWhatText() {
        return whatText;
    }

    public void setWhatText(String whatText) {
        this.whatText = whatText;
    }

    public JSONArray getIntroductions() {
        return introductions;
    }

    public void setIntroductions(JSONArray introductions) {
        this.introductions = introductions;
    }
}
