package com.telroza.xiaoerke.modules.haoyun.beans;

import lombok.Getter;
import lombok.Setter;

/**
 * 邀请记录: 被邀请人、电话和时间.
 */
@Getter
@Setter
public class HuodonginvitaVo {
    private String name;
    private String phone;
    private String time;
}
