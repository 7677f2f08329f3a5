package com.telroza.xiaoerke.modules.haoyun.beans;

import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;
import java.util.Date;

/**
 * 账户明细记账消息, 经 redis 队列异步写入用户账户; price 单位分, type 见 AccountDetailEnum.
 */
@Getter
@Setter
public class AccountDetailVo implements Serializable {
    private String userId;
    private Integer price;
    private String type;
    private String thisSource;
    private Date thisTime;
    private String spare1;
    private String spare2;
    private String spare3;
}
