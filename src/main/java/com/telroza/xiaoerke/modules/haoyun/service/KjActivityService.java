/*
 * Declares loading a bargain activity by id and checking it, reporting the outcome as a
 * KjHuoDongEnum value.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.modules.haoyun.entity.KjActivity;
import com.telroza.xiaoerke.modules.haoyun.enums.KjHuoDongEnum;

public interface KjActivityService {

    KjActivity selectById(String kjActivityId);

    KjHuoDongEnum checkInvalid(KjActivity kjActivity);
}
