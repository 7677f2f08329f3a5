package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

/**
 * 中心医院排班
 */
public class HyCthsptShiftSchedule extends DataEntity<HyCthsptShiftSchedule> {

}
