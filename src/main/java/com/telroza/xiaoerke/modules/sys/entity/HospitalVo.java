/*
 * Holds one hospital's id, name, city, description and images, as returned by
 * HospitalDao.getHospitalById and findHospitalList. It is also the filter findHospitalList takes.
 */
package com.telroza.xiaoerke.modules.sys.entity;

/**
 * 医院信息
 */
public class HospitalVo {

    private String id;  // 医院id
    private String name;  // 医院名称
    /**
     * Acts as the city filter for HospitalDao.findHospitalList; left null or empty, that query
     * returns every hospital.
     */
    private String cityName;  // 城市
    private String details;  // 医院介绍
    /**
     * All of the hospital's images are held in this one String field.
     */
    private String images;  // 医院图片

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }
}
