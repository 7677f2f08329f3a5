package com.telroza.xiaoerke.modules.push.service;

import java.util.List;
import java.util.Map;

/**
 * 推送
 */
public interface PushNetService {

    /**
     * 保存UserId和设备号
     */
    boolean saveEquipment(String userId,String equipmentId,String channelId,String deviceType,String appId,Integer type);

    /**
     * 推送
     * @param title  标题
     * @param content 内容
     * @param alias  设备号
     * @param param 其他参数
     * @param goUrl 跳转的Url
     */
    void push(String title, String content, String pushType, String alias, List<String> equipmentIds, Map<String,Object> param,String goUrl, String pushObject, String appId);

    /**
     * 清除设备号
     */
    void clearEquipment(String userId,String terminalCode,String appId);

    /**
     * Identifies the device by userId and terminalCode, the same pair clearEquipment takes, but
     * without an appId.
     */
    void pushNumber(String userId,String terminalCode);
}
