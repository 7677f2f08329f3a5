/*
 * Codes are non-contiguous strings, so "20" and "21" follow "5". There is no lookup method, so
 * finding a constant from a stored code means looping over values() and comparing with equals.
 */
package com.telroza.xiaoerke.modules.haoyun.enums;

/**
 * 账户明细变动类型, code 存于 sys_user_account_detail.type, value 为筛选项名称.
 */
public enum AccountDetailEnum {
    INTERLOCUTION("1", "问答收入"),

    MANAGE("2", "管理收入"),

    EDITION_FEE("4", "文章打赏"),

    PUT_FORWARD("5", "提现"),

    INTERLOCUTION_REFUND("20", "问答退款"),

    MANAGE_REFUND("21", "管理退款");

    private String code;

    private String value;

    AccountDetailEnum(String code, String value) {
        this.code = code;
        this.value = value;
    }

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }
}
