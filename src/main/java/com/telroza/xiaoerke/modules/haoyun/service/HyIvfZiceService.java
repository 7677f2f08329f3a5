/*
 * Declares HyIvfZice handling per user id, with creation and updates that take a String author,
 * and a HyTCgl lookup by lcgn, bmi and age.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.modules.haoyun.entity.HyIvfZice;
import com.telroza.xiaoerke.modules.haoyun.entity.HyTCgl;

public interface HyIvfZiceService {

    HyIvfZice getLastZiceNotFinish(String userId);

    HyIvfZice createZice(String userId, String createBy);

    /**
     * Age is an Integer wrapper, so it may be null, unlike a primitive int.
     */
    HyTCgl queryHyTCglByCodes(String lcgn, String bmi, Integer age);

    HyIvfZice updateZiceOnlyInParam(HyIvfZice hyIvfZice, String updateBy);
}
