package com.telroza.xiaoerke.modules.haoyun.beans;

import lombok.Getter;
import lombok.Setter;

/**
 * 砍价记录: 砍价人、时间和金额(分).
 */
@Getter
@Setter
public class HuodongKjVo {
    private String name;
    private String time;
    private Integer price;
}
