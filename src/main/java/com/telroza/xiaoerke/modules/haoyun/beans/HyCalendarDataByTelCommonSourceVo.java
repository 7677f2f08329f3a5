package com.telroza.xiaoerke.modules.haoyun.beans;

import lombok.Getter;
import lombok.Setter;

import java.util.Date;

/**
 * 日历中的一个号源时段; overdue 为 1 表示已过期.
 */
@Getter
@Setter
public class HyCalendarDataByTelCommonSourceVo {
    private String id;
    private String title;
    private Date date;
    private Date startTime;
    private Date endTime;
    private Integer sort;
    private Integer price;
    private Integer optPrice1;
    private Integer allowance;
    private String centerDoctorRelationId;
    private String subHospitalId;
    private int overdue;
}
