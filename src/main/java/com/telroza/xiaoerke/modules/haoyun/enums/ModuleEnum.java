package com.telroza.xiaoerke.modules.haoyun.enums;

/**
 * 带参二维码的业务编码, 即扫码事件场景值中的模块名.
 */
public enum ModuleEnum {
    YDJ_FOLLOW_MODULE("YdjFollow", "预登记关注"),

    YDJ_RECOMMEND_MODULE("YdjRecommend", "预登记推荐");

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
