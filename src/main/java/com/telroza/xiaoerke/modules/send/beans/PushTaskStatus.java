/*
 * Push task states: 0 waiting to be sent, 1 already sent, each with a display text.
 */
package com.telroza.xiaoerke.modules.send.beans;

public enum PushTaskStatus {

    WAIT_PUSH(0, "待发送"),

    ALREADY_PUSH(1, "已发送");

    private Integer value;

    private String text;

    PushTaskStatus(Integer value, String text) {
        this.value = value;
        this.text = text;
    }

    public Integer getValue() {
        return value;
    }

    public String getText() { return text; }

    /**
     * Maps a stored value back to its state, e.g. 0 gives WAIT_PUSH; null or an unknown value
     * gives null.
     */
    public static PushTaskStatus parseStatus(Integer value) {
        if (value == null)
            return null;
        for (PushTaskStatus ps : PushTaskStatus.values()) {
            if (ps.getValue() == value) {
                return ps;
            }
        }
        return null;
    }
}
