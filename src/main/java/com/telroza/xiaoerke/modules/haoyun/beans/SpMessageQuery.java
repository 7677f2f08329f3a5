/*
 * Every filter field is a reference type, so any unset one is null; the two status filters are
 * arrays of strings.
 */
package com.telroza.xiaoerke.modules.haoyun.beans;

import lombok.Getter;
import lombok.Setter;

import java.util.Date;

/**
 * 小程序消息/订单查询条件.
 */
@Getter
@Setter
public class SpMessageQuery {
    private String doctorId;
    private String userId;
    private Integer orderSource;
    private String[] orderStatus;
    private String[] status;
    private Date startDate;
    private Date endDate;
}
