/*
 * One movement on an account, linked by sysUserAccountId: a type, an amount in fen, a source, the
 * time, and three spare strings. type holds an AccountDetailEnum code string, such as "5" for a
 * withdrawal, as that enum's own comment describes.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;
import java.util.Date;

/**
 * 账户明细
 */
public class SysUserAccountDetail extends DataEntity<SysUserAccountDetail> {
    private String sysUserAccountId;
    private String type;
    private Integer price;//分
    /**
     * Free text with no enum behind it, so its values are whatever the writers chose.
     */
    private String thisSource;
    private Date thisTime;
    /**
     * spare1 and spare2 have no meaning defined here, so check the code that writes them before
     * relying on their contents.
     */
    private String spare1;
    private String spare2;
    private String spare3;//关联订单id

    public String getSysUserAccountId() {
        return sysUserAccountId;
    }

    public void setSysUserAccountId(String sysUserAccountId) {
        this.sysUserAccountId = sysUserAccountId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public String getThisSource() {
        return thisSource;
    }

    public void setThisSource(String thisSource) {
        this.thisSource = thisSource;
    }

    public Date getThisTime() {
        return thisTime;
    }

    public void setThisTime(Date thisTime) {
        this.thisTime = thisTime;
    }

    public String getSpare1() {
        return spare1;
    }

    public void setSpare1(String spare1) {
        this.spare1 = spare1;
    }

    public String getSpare2() {
        return spare2;
    }

    public void setSpare2(String spare2) {
        this.spare2 = spare2;
    }

    public String getSpare3() {
        return spare3;
    }

    public void setSpare3(String spare3) {
        this.spare3 = spare3;
    }
}
