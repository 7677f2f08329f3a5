/*
 * Describes a family member record that pairs a male and a female user with two stored documents,
 * each held as an object key plus a storage bucket, and an integer status. The two generate
 * methods build a document URL from a key and its bucket through OSSObjectTool, while the url
 * fields are plain holders. Computing a URL does not store it, so a caller must pass the result to
 * the matching setter to keep it.
 */
package com.telroza.xiaoerke.modules.sxzz.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;
import com.telroza.xiaoerke.common.utils.OSSObjectTool;
import com.telroza.xiaoerke.modules.sys.entity.User;

import java.io.Serializable;

/**
 * 家庭成员实体
 */
public class SxFamilyMember extends DataEntity<SxFamilyMember> implements Serializable{

    private User maleUser;

    private User femaleUser;

    private String marryCert;

    private String marryCertBucket;

    private String certificatesCert;

    private String certificatesCertBucket;

    /**
     * Stays null until set; no values are checked or mapped here.
     */
    private Integer status;

    public User getMaleUser() {
        return maleUser;
    }

    public void setMaleUser(User maleUser) {
        this.maleUser = maleUser;
    }

    public User getFemaleUser() {
        return femaleUser;
    }

    public void setFemaleUser(User femaleUser) {
        this.femaleUser = femaleUser;
    }

    public String getMarryCert() {
        return marryCert;
    }

    public void setMarryCert(String marryCert) {
        this.marryCert = marryCert;
    }

    public String getMarryCertBucket() {
        return marryCertBucket;
    }

    public void setMarryCertBucket(String marryCertBucket) {
        this.marryCertBucket = marryCertBucket;
    }

    public String getCertificatesCert() {
        return certificatesCert;
    }

    public void setCertificatesCert(String certificatesCert) {
        this.certificatesCert = certificatesCert;
    }

    public String getCertificatesCertBucket() {
        return certificatesCertBucket;
    }

    public void setCertificatesCertBucket(String certificatesCertBucket) {
        this.certificatesCertBucket = certificatesCertBucket;
    }

    /**
     * Not filled by the generate methods; it changes only through setMarryCertUrl.
     */
    private String marryCertUrl;

    private String certificatesCertUrl;

    public String getMarryCertUrl() {
        return marryCertUrl;
    }

    public void setMarryCertUrl(String marryCertUrl) {
        this.marryCertUrl = marryCertUrl;
    }

    public String getCertificatesCertUrl() {
        return certificatesCertUrl;
    }

    public void setCertificatesCertUrl(String certificatesCertUrl) {
        this.certificatesCertUrl = certificatesCertUrl;
    }

    /**
     * 生成结婚证的URL
     */
    public String generateMarryCertUrl(){
        // Both the key and the bucket must be non-null; if either is missing the result is null
        // and no URL is built.
        if(this.marryCert != null && this.marryCertBucket != null){
            return OSSObjectTool.getUrl(this.marryCert, this.marryCertBucket);
        } else {
            return null;
        }
    }

    /**
     * 生成证件的URL
     */
    public String generateCertificatesCertUrl(){
        // Same rule for the second document: its key and bucket must both be set, or the result is
        // null.
        if(this.certificatesCert != null && this.certificatesCertBucket != null){
            return OSSObjectTool.getUrl(this.certificatesCert, this.certificatesCertBucket);
        } else {
            return null;
        }
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
