package com.telroza.xiaoerke.modules.send.service;

/**
 * Per-id push counters: success and failure counts, plus a total set by setSumTimes from the list
 * size.
 */
public interface PushRedisService {


    /**
     *推送成功次数+1
     * @param id
     */
    void successTimesPlus1(String id);

    /**
     * 推送失败次数+1
     * @param id
     */
    void failedTimesPlus1(String id);

    /**
     * 得到推送成功次数
     * @param id
     * @return
     */
    Long getSuccessTimes(String id);

    /**
     * 得到推送失败次数
     * @param id
     * @return
     */
    Long getFailedTimes(String id);

    /**
     * 获取推送总次数
     * @param id
     * @return
     */
    Long getSumTimes(String id);

    /**
     * 设置推送总次数 列表个数
     * @param id
     * @param size
     */
    void setSumTimes(String id,Long size);

    /**
     * 标记推送完成
     * @param id
     */
    void clearById(String id);

    /**
     * 判断推送是否正常执行完成
     */
    boolean isFinish(String id);
}
