package com.telroza.xiaoerke.modules.haoyun.beans;

import lombok.Getter;
import lombok.Setter;

import java.util.Date;

/**
 * 某天记录的体重.
 */
@Getter
@Setter
public class CountWeightDayVo {
    private Date recordDate;
    private String weight;
}
