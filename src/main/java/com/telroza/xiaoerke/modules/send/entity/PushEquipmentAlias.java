/*
 * Entity that links a device id to an alias, with the push module, a code and the time the alias
 * was last registered. The id, the creation and update dates and the creator are inherited fields
 * that some constructors fill. Each constructor fills a different subset, so which fields are null
 * depends on how the object was built.
 */
package com.telroza.xiaoerke.modules.send.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;
import com.telroza.xiaoerke.modules.sys.entity.User;

import java.io.Serializable;
import java.util.Date;

/**
 * 设备与别名关联映射实体
 */
public class PushEquipmentAlias extends DataEntity<PushEquipmentAlias> implements Serializable{

    /**
     * alias (剂量编码)
     */
    private String alias;

    /**
     * deviceId (设备号)
     */
    private String deviceId;

    /**
     * module (推送模块)
     */
    private String module;
    
    /**
     * Set by each constructor that takes arguments.
     */
    private String code;
    /**
     * 别名最后注册时间
     */
    private Date lastRegisterDate;

    /**
     * Leaves every field null until setters run.
     */
    public PushEquipmentAlias() {
    }

    /**
     * Sets the inherited id and dates and is the only constructor that sets lastRegisterDate;
     * module and createBy stay null.
     */
    public PushEquipmentAlias(String id, String deviceId, String alias, String code, Date lastRegisterDate, Date createDate, Date updateDate) {
        this.id = id;
        this.deviceId = deviceId;
        this.alias = alias;
        this.code = code;
        this.lastRegisterDate = lastRegisterDate;
        this.createDate = createDate;
        this.updateDate = updateDate;
    }
    /**
     * Leaves id, the dates and lastRegisterDate null.
     */
    public PushEquipmentAlias(String deviceId, String alias, String code, String module) {
    	this.deviceId = deviceId;
        this.alias = alias;
        this.code = code;
        this.module = module;
    }
    /**
     * Same as the four-argument constructor, but also sets the inherited createBy.
     */
    public PushEquipmentAlias(String deviceId, String alias, String code, String module, User createBy) {
    	this.deviceId = deviceId;
        this.alias = alias;
        this.code = code;
        this.module = module;
        this.createBy = createBy;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
    
    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }
    
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Date getLastRegisterDate() {
        return lastRegisterDate;
    }

    public void setLastRegisterDate(Date lastRegisterDate) {
        this.lastRegisterDate = lastRegisterDate;
    }
}
