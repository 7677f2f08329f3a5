/*
 * Read-only lookups of HyYunSubStatus records: one for a given user id, and two list queries that
 * take no parameters.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.modules.haoyun.entity.HyYunSubStatus;

import java.util.List;

public interface HyYunSubStatusService {

    HyYunSubStatus queryStatusByUserId(String userId);

    List<HyYunSubStatus> queryStatusList();

    List<HyYunSubStatus> queryStatusSGList();
}
