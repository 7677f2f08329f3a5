package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

/**
 * 小程序轮播图
 */
public class HySpBroadcastPic extends DataEntity<HySpBroadcastPic> {

}
