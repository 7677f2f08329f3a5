/*
 * Lists status codes 0 to 8 with message texts: 0 means in effect, 1 to 4 are invitation outcomes
 * and 5 to 8 are activity outcomes.
 */
package com.telroza.xiaoerke.modules.haoyun.enums;

public enum KjHuoDongEnum {
    EFFECTIVE(0,"生效中"),
    INVITATION_NULL(1,"邀请失效-这个邀请为空"),
    INVITATION_STATUS(2,"邀请失效-这个邀请状态未开启"),
    INVITATION_TIMEOUT(3,"邀请超过最大时间，无法砍价！"),
    INVITATION_FINISH(4,"已经砍价到顶格了，不需要您帮忙砍价了！"),
    ACTIVITY_NULL(5,"活动失效-这个邀请所属活动为空"),
    ACTIVITY_STATUS(6,"活动失效-这个邀请所属活动状态未开启"),
    ACTIVITY_STARTTIMEOUT(7,"活动失效-这个邀请所属活动未到达开启日期"),
    ACTIVITY_ENDTIMEOUT(8,"活动失效-这个邀请所属活动已超过结束时间");

    private Integer value;

    private String text;

    KjHuoDongEnum(Integer value, String text) {
        this.value = value;
        this.text = text;
    }

    public Integer getValue() {
        return value;
    }

    /**
     * Each constant is one shared instance, so this setter changes the code seen by every user of
     * that constant for the rest of the run.
     */
    public void setValue(Integer value) {
        this.value = value;
    }

    public String getText() {
        return text;
    }

    /**
     * Likewise rewrites the message for all callers; there is no parse method, so any lookup by
     * code is left to callers.
     */
    public void setText(String text) {
        this.text = text;
    }

}
