package com.telroza.xiaoerke.modules.haoyun.enums;

/**
 * Order status codes: 10 to 40 cover payment and closing, 50 to 70 the doctors taking a quick
 * order, while 100 and 101 record whether a template was confirmed.
 */
public enum GraphicOrderStatusEnum {

    WAIT_PAY(10, "待支付"),

    PAYED(20, "已支付"),

    CANCELED(30, "已取消"),

    END(40, "结束"),

    ORDER(50, "待接单"),

    RECEIPT(60, "已接单"),

    KEFU(70, "转客服"),

    CONFIRMTMP(100, "已确认模版"),

    UNCONFIRMTMP(101, "未确认模版");

    private Integer value;

    private String text;

    GraphicOrderStatusEnum(Integer value, String text) {
        this.value = value;
        this.text = text;
    }

    public Integer getValue() {
        return value;
    }

    public String getText() {
        return text;
    }

    /**
     * Null or unmatched codes give null; no constant is picked by default.
     */
    public static GraphicOrderStatusEnum parseStatus(Integer value){
        if(value == null){
            return null;
        }
        for(GraphicOrderStatusEnum orderStatusEnum : GraphicOrderStatusEnum.values()){
            if(orderStatusEnum.getValue() == value){
                return orderStatusEnum;
            }
        }
        return null;
    }
}
