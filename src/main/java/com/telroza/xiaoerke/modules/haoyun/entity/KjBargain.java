/*
 * One participant in a bargain, identified by openid and shown with a name and photo. This class
 * holds no link to an invitation or an activity.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

/**
 * 砍价参与人
 */
public class KjBargain extends DataEntity<KjBargain> {
    private String openid;
    private String name;
    private String photo;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
