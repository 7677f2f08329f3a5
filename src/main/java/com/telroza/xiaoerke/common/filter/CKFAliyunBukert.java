/*
 * Holds a storage bucket key per instance and one user id shared by the whole class, since userId
 * is static; the paired getters and setters read or write those two fields.
 */
package com.telroza.xiaoerke.common.filter;

import org.springframework.stereotype.Service;

/**
 * @description: 阿里云存储
 */
@Service
public class CKFAliyunBukert {
    private String buketKey;
    private static String userId;
    public String getAliyunBuketKey() {
        return buketKey;
    }
    public String getAliyunUserId(){
        return userId;
    }

    /**
     * Goes through the static setter, so every instance then sees the new user id.
     */
    public void setAliyunUserId(String userId){
        this.setUserId(userId);
    }

    public String getBuketKey() {
        return buketKey;
    }

    public void setBuketKey(String buketKey) {
        this.buketKey = buketKey;
    }

    public static String getUserId() {
        return userId;
    }

    public static void setUserId(String userId) {
        CKFAliyunBukert.userId = userId;
    }
}
