/*
 * Carries the fields of one template push and prints them for logging.
 */
package com.telroza.xiaoerke.modules.consult.entity;

/**
 * 公众号模版消息：type 10 推给医生，0 推给用户；miniprogram_path 非空时跳转小程序
 */
public class PushWxMsg {

    private String userId;
    /**
     * Primitive int, so an unset type is 0 and the message is pushed to a user.
     */
    private int type;
    private String openurl;
    /**
     * Snake-case names are kept on the five text fields as well.
     */
    private String miniprogram_path;
    /**
     * first, keyword1 to keyword3 and remark are the template's text slots, in display order.
     */
    private String first_text;
    private String keyword1_text;
    private String keyword2_text;
    private String keyword3_text;
    private String remark_text;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOpenurl() {
        return openurl;
    }

    public void setOpenurl(String openurl) {
        this.openurl = openurl;
    }

    public String getMiniprogram_path() {
        return miniprogram_path;
    }

    public void setMiniprogram_path(String miniprogram_path) {
        this.miniprogram_path = miniprogram_path;
    }

    public String getFirst_text() {
        return first_text;
    }

    public void setFirst_text(String first_text) {
        this.first_text = first_text;
    }

    public String getKeyword1_text() {
        return keyword1_text;
    }

    public void setKeyword1_text(String keyword1_text) {
        this.keyword1_text = keyword1_text;
    }

    public String getKeyword2_text() {
        return keyword2_text;
    }

    public void setKeyword2_text(String keyword2_text) {
        this.keyword2_text = keyword2_text;
    }

    public String getKeyword3_text() {
        return keyword3_text;
    }

    public void setKeyword3_text(String keyword3_text) {
        this.keyword3_text = keyword3_text;
    }

    public String getRemark_text() {
        return remark_text;
    }

    public void setRemark_text(String remark_text) {
        this.remark_text = remark_text;
    }

    @Override
    public String toString() {
        // Prints every field, labelling the text slots without their "_text" suffix; null fields
        // print as "null".
        return "PushWxMsg{userId=" + userId + ", type=" + type + ", openurl=" + openurl + ", miniprogram_path=" + miniprogram_path
                + ", first=" + first_text + ", keyword1=" + keyword1_text + ", keyword2=" + keyword2_text
                + ", keyword3=" + keyword3_text + ", remark=" + remark_text + "}";
    }
}
