/*
 * Records an uploaded package for a project as a persisted row: the project code, latest version,
 * package size, upload time, download location and remarks. It also carries a pair of string-typed
 * upload times alongside the Date field. Every member is a plain field with a getter and setter,
 * with no logic between them.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

import java.util.Date;

public class HyProjectHistory extends DataEntity<HyProjectHistory> {

    /**
     * 项目code
     */
    private String projectCode;

    /**
     * 最新版本
     */
    private String latestVersion;

    /**
     * 包大小
     */
    private String packSize;

    /**
     * 上传时间
     */
    private Date uploadTime;

    /**
     * Where the uploaded package can be fetched; it is stored as given, with no format check.
     */
    private String packUrl;

    /**
     * Declared here alongside DataEntity; this class's own getRemarks and setRemarks read and
     * write this field.
     */
    private String remarks;

    /**
     * Kept as a String, unlike the Date uploadTime; nothing in this class parses it or relates it
     * to uploadEndTime.
     */
    private String uploadStartTime;

    private String uploadEndTime;

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getUploadEndTime() {
        return uploadEndTime;
    }

    public void setUploadEndTime(String uploadEndTime) {
        this.uploadEndTime = uploadEndTime;
    }

    public String getUploadStartTime() {
        return uploadStartTime;
    }

    public void setUploadStartTime(String uploadStartTime) {
        this.uploadStartTime = uploadStartTime;
    }

    public String getPackUrl() {
        return packUrl;
    }

    public void setPackUrl(String packUrl) {
        this.packUrl = packUrl;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getPackSize() {
        return packSize;
    }

    public void setPackSize(String packSize) {
        this.packSize = packSize;
    }

    public Date getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(Date uploadTime) {
        this.uploadTime = uploadTime;
    }
}
