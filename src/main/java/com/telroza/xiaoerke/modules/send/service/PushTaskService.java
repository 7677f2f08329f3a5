/*
 * Saves and updates push tasks, copies values between PushTask, PushBeans and PushRetryBeans,
 * updates task status, and runs pushes chosen by code, module and status.
 */
package com.telroza.xiaoerke.modules.send.service;

import com.telroza.xiaoerke.modules.send.beans.PushBeans;
import com.telroza.xiaoerke.modules.send.beans.PushRetryBeans;
import com.telroza.xiaoerke.modules.send.entity.PushTask;

public interface PushTaskService {

    /**
     * 保存任务信息
     *
     * @param pushTask
     */
    void savePushTaskByBean(PushTask pushTask);

    /**
     * 更新记录
     *
     * @param pushTask
     */
    void updatePushTaskByBean(PushTask pushTask);

    /**
     * 将推送任务信息设置到推送beans值
     *
     * @param pushTask
     * @param pushBeans
     */
    void setPushTasByBeans(PushTask pushTask, PushBeans pushBeans);

    /**
     * PushRetryBeans extends PushBeans, so a retry bean is also accepted as the second argument.
     */
    void setRetryBeansByBeans(PushRetryBeans pushRetryBeans, PushBeans pushBeans);

    /**
     * Takes the same two types as setRetryBeansByBeans in the opposite parameter order.
     */
    void setBeansByRetryBeans(PushBeans pushBeans, PushRetryBeans pushRetryBeans);


    /**
     * Takes a whole PushTask rather than a status value alone.
     */
    public void updateStatus(PushTask pushTask);

    /**
     * 根据（dosecode,doseModule,status）推送任务
     * @param dosecode
     * @param doseModule
     * @param status
     */
    void pushNumberTask(String dosecode, String doseModule,String status);
}
