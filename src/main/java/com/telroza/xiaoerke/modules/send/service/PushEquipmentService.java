package com.telroza.xiaoerke.modules.send.service;

import com.telroza.xiaoerke.modules.send.beans.PushEquipmentCondition;
import com.telroza.xiaoerke.modules.send.entity.PushEquipment;

import java.util.List;

/**
 * Saves and queries push equipment records; both save methods return the resulting PushEquipment.
 */
public interface PushEquipmentService {

    /**
     * 保存设备信息
     * @param clientId
     * @param deviceId
     * @param module
     * @param productionStatus
     */
    PushEquipment saveOrUpdatePushExitEquipment(String clientId, String deviceId, String module, Integer productionStatus);

    /**
     * 保存设备版本信息
     * @param deviceId
     * @param versionCode
     */
    PushEquipment saveVersion(String deviceId, String versionCode);

    /**
     * 根据条件查询
     * @param pushEquipment
     * @return
     */
    List<PushEquipment> findPushEquipment(PushEquipmentCondition pushEquipment);
}
