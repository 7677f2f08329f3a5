/*
 * Tracks a room's creation through the codes 10, 20 and 30 (waiting, in progress, created), each
 * with a display text; parseStatus turns a stored code back into its constant.
 */
package com.telroza.xiaoerke.modules.haoyun.enums;

public enum RoomStatusEnum {

    WAIT_CREATE(10, "等待创建"),

    CREATEING(20, "创建中"),

    READY(30, "已创建");

    private Integer value;

    private String text;

    RoomStatusEnum(Integer value, String text) {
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
     * A null or unknown code returns null rather than throwing, so callers must check the result
     * before using it.
     */
    public static RoomStatusEnum parseStatus(Integer value){
        if(value == null){
            return null;
        }
        for(RoomStatusEnum roomStatusEnum : RoomStatusEnum.values()){
            if(roomStatusEnum.getValue() == value){
                return roomStatusEnum;
            }
        }
        return null;
    }
}
