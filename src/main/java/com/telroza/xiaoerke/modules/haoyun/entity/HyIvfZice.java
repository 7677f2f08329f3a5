/*
 * Holds one user's self-assessment record: body figures, several free-text condition fields,
 * pregnancy and treatment counts, city and budget choices, and estimate fields. Every member is a
 * private field with a plain getter and setter, so nothing here validates, computes or
 * cross-checks a value. Whatever code fills the setters decides what each field contains. Numeric
 * fields are boxed types, so each one reads as null until it is set.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

/**
 * 试管婴儿自测
 */
public class HyIvfZice extends DataEntity<HyIvfZice> {
    /**
     * The user is linked by id string only; no User object is held, so a caller that needs the
     * user must load it separately.
     */
    private String userId;
    /**
     * Age, height and weight are boxed Integers; no unit or range is enforced here, so negative or
     * zero values are accepted.
     */
    private Integer age;
    private Integer height;
    private Integer weight;
    /**
     * Stored, not derived: setHeight and setWeight never touch this field. If height changes from
     * 160 to 170, bmi keeps its old value until setBmi is called, so any caller that edits height
     * or weight must set bmi again itself.
     */
    private Float bmi;
    private String beiyunnanti;//备孕难题
    private String jingziqingkuang;//精子情况
    private String luanchaogongneng;//卵巢功能
    private String luanchaoqingkuang;//卵巢情况
    private String shuluanguanqingkuang;//输卵管情况
    private String zigongqingkuang;//子宫情况
    /**
     * Counts are nullable Integers; unboxing an unset one, as in int n = getHuaiyunCishu(), throws
     * NullPointerException, so check for null first.
     */
    private Integer huaiyunCishu;//怀孕次数
    private Integer babyCount;
    private Integer ivfCishu;
    private String suozaiChengshi;//所在城市
    private String ivfYiyuan;
    private String ivfChengshi;
    /**
     * Kept as a String rather than a number, so budget values can't be compared or summed without
     * parsing them first.
     */
    private String ivfYusuan;//预算
    /**
     * A nullable Float; code that unboxes it to a primitive float when it is unset throws
     * NullPointerException.
     */
    private Float chenggonglv;//成功率
    /**
     * Both estimate fields are plain text, so they are not tied to the numeric chenggonglv field
     * and no value here is computed from another.
     */
    private String zhouqiyugu;//周期预估
    private String feiyongyugu;//费用预估

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getWeight() {
        return weight;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    public Float getBmi() {
        return bmi;
    }

    public void setBmi(Float bmi) {
        this.bmi = bmi;
    }

    public String getBeiyunnanti() {
        return beiyunnanti;
    }

    public void setBeiyunnanti(String beiyunnanti) {
        this.beiyunnanti = beiyunnanti;
    }

    public String getJingziqingkuang() {
        return jingziqingkuang;
    }

    public void setJingziqingkuang(String jingziqingkuang) {
        this.jingziqingkuang = jingziqingkuang;
    }

    public String getLuanchaogongneng() {
        return luanchaogongneng;
    }

    public void setLuanchaogongneng(String luanchaogongneng) {
        this.luanchaogongneng = luanchaogongneng;
    }

    public String getLuanchaoqingkuang() {
        return luanchaoqingkuang;
    }

    public void setLuanchaoqingkuang(String luanchaoqingkuang) {
        this.luanchaoqingkuang = luanchaoqingkuang;
    }

    public String getShuluanguanqingkuang() {
        return shuluanguanqingkuang;
    }

    public void setShuluanguanqingkuang(String shuluanguanqingkuang) {
        this.shuluanguanqingkuang = shuluanguanqingkuang;
    }

    public String getZigongqingkuang() {
        return zigongqingkuang;
    }

    public void setZigongqingkuang(String zigongqingkuang) {
        this.zigongqingkuang = zigongqingkuang;
    }

    public Integer getHuaiyunCishu() {
        return huaiyunCishu;
    }

    public void setHuaiyunCishu(Integer huaiyunCishu) {
        this.huaiyunCishu = huaiyunCishu;
    }

    public Integer getBabyCount() {
        return babyCount;
    }

    public void setBabyCount(Integer babyCount) {
        this.babyCount = babyCount;
    }

    public Integer getIvfCishu() {
        return ivfCishu;
    }

    public void setIvfCishu(Integer ivfCishu) {
        this.ivfCishu = ivfCishu;
    }

    public String getSuozaiChengshi() {
        return suozaiChengshi;
    }

    public void setSuozaiChengshi(String suozaiChengshi) {
        this.suozaiChengshi = suozaiChengshi;
    }

    public String getIvfYiyuan() {
        return ivfYiyuan;
    }

    public void setIvfYiyuan(String ivfYiyuan) {
        this.ivfYiyuan = ivfYiyuan;
    }

    public String getIvfChengshi() {
        return ivfChengshi;
    }

    public void setIvfChengshi(String ivfChengshi) {
        this.ivfChengshi = ivfChengshi;
    }

    public String getIvfYusuan() {
        return ivfYusuan;
    }

    public void setIvfYusuan(String ivfYusuan) {
        this.ivfYusuan = ivfYusuan;
    }

    public Float getChenggonglv() {
        return chenggonglv;
    }

    public void setChenggonglv(Float chenggonglv) {
        this.chenggonglv = chenggonglv;
    }

    public String getZhouqiyugu() {
        return zhouqiyugu;
    }

    public void setZhouqiyugu(String zhouqiyugu) {
        this.zhouqiyugu = zhouqiyugu;
    }

    public String getFeiyongyugu() {
        return feiyongyugu;
    }

    public void setFeiyongyugu(String feiyongyugu) {
        this.feiyongyugu = feiyongyugu;
    }
}
