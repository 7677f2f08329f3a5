package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

/**
 * 试管成功率
 */
public class HyTCgl extends DataEntity<HyTCgl> {

}
