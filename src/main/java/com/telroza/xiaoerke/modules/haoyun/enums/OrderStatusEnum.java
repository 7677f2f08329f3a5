/*
 * Order states are stored as Long codes 10, 40, 60 and 70, with gaps between them, each with a
 * display text; parseStatus reads a stored code back into its constant.
 */
package com.telroza.xiaoerke.modules.haoyun.enums;

public enum OrderStatusEnum {

    WAIT_PAY(10L, "待支付"),

    PAYED(40L, "已支付"),

    END(60L, "结束"),

    CANCELED(70L, "已取消");

    private Long value;

    private String text;

    OrderStatusEnum(Long value, String text) {
        this.value = value;
        this.text = text;
    }

    public Long getValue() {
        return value;
    }

    public String getText() {
        return text;
    }

    /**
     * Returns null for null input or for a gap value such as 20, so a caller must not assume that
     * every code from 10 to 70 resolves.
     */
    public static OrderStatusEnum parseStatus(Long value){
        if(value == null){
            return null;
        }
        for(OrderStatusEnum orderStatusEnum : OrderStatusEnum.values()){
            if(orderStatusEnum.getValue() == value){
                return orderStatusEnum;
            }
        }
        return null;
    }
}
