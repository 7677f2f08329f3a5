package com.telroza.xiaoerke.modules.haoyun.entity;

/**
 * 快速问诊订单
 */
public class QuickGraphic extends HyGraphicOrder {

}
