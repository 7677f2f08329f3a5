package com.telroza.xiaoerke.modules.send.beans;

import com.telroza.xiaoerke.modules.send.entity.PushEquipment;

/**
 * 设备查询条件
 */
public class PushEquipmentCondition extends PushEquipment {
}
