package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

/**
 * 医生
 */
public class HyDoctor extends DataEntity<HyDoctor> {

}
