/*
 * Price is a boxed Double, so an absent price stays null rather than 0.
 */
package com.telroza.xiaoerke.modules.haoyun.beans;

import lombok.Getter;
import lombok.Setter;

/**
 * 医生为服务方案设置的价格.
 */
@Getter
@Setter
public class SetAccountSchemePriceBean {
    private String schemeId;
    private Double price;
}
