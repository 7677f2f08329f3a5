/*
 * Names two scene codes with their labels; getValue returns the whole code with its '@' separator
 * intact, so a caller that wants either part must split it.
 */
package com.telroza.xiaoerke.modules.haoyun.enums;

/**
 * 带参二维码的业务编码, 即扫码事件场景值中的 {模块}@{项目}（扫码回复按项目分支）.
 */
public enum ModuleEnum {
    YDJ_FOLLOW_MODULE("ydj@YdjFollow", "预登记关注"),

    YDJ_RECOMMEND_MODULE("ydj@YdjRecommend", "预登记推荐");

    private String value;

    private String text;

    ModuleEnum(String value, String text) {
        this.value = value;
        this.text = text;
    }

    public String getValue() {
        return value;
    }

    public String getText() {
        return text;
    }
}
