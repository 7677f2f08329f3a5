/*
 * Declares doctor lookups whose results come back as string-keyed maps.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import java.util.Map;

public interface HyDoctorService {

    Map<String, Object> queryDetailBySysUserId(String sysUserId);

    /**
     * Page size comes before page number here, both as strings.
     */
    Map<String, Object> queryDoctorChatOrder(String pageSize, String pageNo);

}
