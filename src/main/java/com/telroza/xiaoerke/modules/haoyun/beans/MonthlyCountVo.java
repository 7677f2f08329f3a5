/*
 * Year and month come as strings and count is boxed, so any of them can be null.
 */
package com.telroza.xiaoerke.modules.haoyun.beans;

import lombok.Getter;
import lombok.Setter;

/**
 * 某年某月的日记条数.
 */
@Getter
@Setter
public class MonthlyCountVo {
    private String dyear;
    private String dmonth;
    private Integer count;
}
